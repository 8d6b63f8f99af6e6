package org.braledex.openam.transactions.core.config;

/**
 * Transaction Configuration behaviour.
 */
public interface TransactionConfig {

    /**
     * @return the time to live for a transaction in seconds.
     */
    int getTimeToLive();
}
