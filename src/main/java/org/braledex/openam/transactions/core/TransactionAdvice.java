package org.braledex.openam.transactions.core;

import org.braledex.util.Reject;

/**
 * Conveys the result of a multi-party transaction permitting a grant or denial of access.
 */
public class TransactionAdvice {

    private final String transactionId;

    /**
     * Constructor which will throw if any of the fields are null.
     *
     * @param transactionId The transaction id this advice is for
     */
    public TransactionAdvice(String transactionId) {
        // Rejects a null id up front, so getTransactionId() never returns null for advice built
        // this way.
        Reject.ifNull(transactionId, "All fields required.");
        this.transactionId = transactionId;
    }

    /**
     * Constructor which will throw if transaction is null.
     *
     * @param transaction the transaction
     */
    public TransactionAdvice(Transaction transaction) {
        Reject.ifNull(transaction, "Transaction required.");
        // Only the transaction is null-checked; its id is taken as is.
        this.transactionId = transaction.getId();
    }

    @Override
    public String toString() {
        // Yields the bare id, so string concatenation of the advice carries only the id.
        return transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
