/*
 * Stand-in for the maker's utility library, which can't be had: the id generator that this project calls.
 */
package org.braledex.util.generator;

import java.util.UUID;

/**
 * Generates unique ids.
 */
public interface IdGenerator {

    /**
     * Generates random UUIDs.
     */
    IdGenerator DEFAULT = () -> UUID.randomUUID().toString();

    /**
     * @return a new unique id.
     */
    String generate();
}
