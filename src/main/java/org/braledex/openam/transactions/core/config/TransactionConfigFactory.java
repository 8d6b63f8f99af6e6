package org.braledex.openam.transactions.core.config;

/**
 * Factory to create TransactionConfig for a realm.
 */
public interface TransactionConfigFactory {
    /**
     * Called on every createTransaction for that realm; its TTL is in seconds.
     */
    TransactionConfig create(String realm);
}
