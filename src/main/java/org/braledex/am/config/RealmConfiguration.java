package org.braledex.am.config;

/**
 * Settings that differ per realm.
 *
 * @param <T> the type of one realm's settings
 */
public interface RealmConfiguration<T> {

    /**
     * @param realm the realm's name
     * @return the settings of that realm.
     */
    T realm(String realm);
}
