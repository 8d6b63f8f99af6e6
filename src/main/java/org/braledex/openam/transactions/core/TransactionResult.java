package org.braledex.openam.transactions.core;

/**
 * Represents the result of a multi-party auth transaction.
 */
public enum TransactionResult {
    /**
     * Default until complete() replaces it with APPROVED or DENIED.
     */
    UNKNOWN,
    APPROVED,
    DENIED
}
