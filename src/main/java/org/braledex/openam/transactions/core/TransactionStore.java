package org.braledex.openam.transactions.core;

import org.braledex.openam.transactions.core.exceptions.TransactionException;

/**
 * Persistence layer for {@link Transaction} objects.
 *
 */
public interface TransactionStore {

    /**
     * Persists a new transaction in the store. This is used to save the created transaction.
     *
     * @param transaction - Transaction to persist.
     * @throws TransactionException If error accessing store.
     */
    void create(Transaction transaction) throws TransactionException;

    /**
     * Retrieves a transaction from the store.
     *
     * @param transactionId - The identifier of the transaction to retrieve.
     * @return The Transaction.
     * @throws TransactionException If error accessing store.
     */
    Transaction read(String transactionId) throws TransactionException;

    /**
     * Update the transaction in the data store. The transaction is not updated if the state of the transaction does
     * not match the passed in state.
     *
     * @param transaction The transaction to update.
     * @param state The expected state of the transaction in the data store.
     * @throws TransactionException If there is an error accessing the store.
     */
    void update(Transaction transaction, TransactionState state) throws TransactionException;

    /**
     * Removes the transaction from the data store.
     *
     * @param transaction - The transaction to delete.
     * @throws TransactionException If there is an error accessing the store.
     */
    void delete(Transaction transaction) throws TransactionException;
}
