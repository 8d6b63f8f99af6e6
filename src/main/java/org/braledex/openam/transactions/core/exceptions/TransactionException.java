/*
 * Checked exception for transaction failures: the store wraps JSON conversion errors in it with
 * their cause, and the tests expect it for transitions from the wrong state.
 */
package org.braledex.openam.transactions.core.exceptions;

/**
 * Parent class for all transaction errors.
 */
public class TransactionException extends Exception {

    /**
     * Creates an exception with the given message.
     *
     * @param message what went wrong
     */
    public TransactionException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message what went wrong
     * @param cause the error that caused it
     */
    public TransactionException(String message, Throwable cause) {
        super(message, cause);
    }
}
