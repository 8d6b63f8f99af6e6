/*
 * Keeps transactions as Jackson JSON strings in a map keyed by id. Every read builds a new object,
 * so callers never share the stored copy. All methods lock the store, which makes update's read,
 * compare and write one atomic step.
 */
package org.braledex.openam.transactions.core;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.braledex.openam.transactions.core.exceptions.TransactionException;

/**
 * A {@link TransactionStore} that keeps each transaction's JSON form in memory, by id.
 */
public class InMemoryTransactionStore implements TransactionStore {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> transactions = new HashMap<>();

    @Override
    public synchronized void create(Transaction transaction) throws TransactionException {
        // Put replaces any entry with the same id without a check.
        transactions.put(transaction.getId(), toJson(transaction));
    }

    /**
     * @return the stored transaction, or null if none has the given id.
     */
    @Override
    public synchronized Transaction read(String transactionId) throws TransactionException {
        String json = transactions.get(transactionId);
        if (json == null) {
            return null;
        }
        try {
            // Changes made to the returned object do not reach the store unless they are written
            // back.
            return mapper.readValue(json, Transaction.class);
        } catch (JsonProcessingException e) {
            throw new TransactionException("Could not read transaction " + transactionId, e);
        }
    }

    @Override
    public synchronized void update(Transaction transaction, TransactionState state) throws TransactionException {
        // The nested call to read is allowed because synchronized locks are re-entrant.
        Transaction stored = read(transaction.getId());
        // The write goes ahead only if the stored copy is still in the expected state. An unknown
        // id or another state drops it silently. For example, a stored COMPLETED transaction stays
        // as it is when update expects IN_PROGRESS.
        if (stored != null && stored.getState() == state) {
            transactions.put(transaction.getId(), toJson(transaction));
        }
    }

    @Override
    public synchronized void delete(Transaction transaction) {
        // Removing an unknown id does nothing.
        transactions.remove(transaction.getId());
    }

    private String toJson(Transaction transaction) throws TransactionException {
        try {
            return mapper.writeValueAsString(transaction);
        } catch (JsonProcessingException e) {
            throw new TransactionException("Could not write transaction " + transaction.getId(), e);
        }
    }
}
