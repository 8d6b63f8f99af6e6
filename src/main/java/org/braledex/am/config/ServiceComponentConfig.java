package org.braledex.am.config;

/**
 * Marks the settings of a service component.
 */
public interface ServiceComponentConfig {
}
