package org.braledex.openam.transactions.core;

/**
 * The state of a transaction. See {@link Transaction} for the allowed transitions between states.
 *
 * This enum object's natural ordering describes the flow through the lifecycle.
 */
public enum TransactionState {

    /**
     * Created status represents a transaction that has been set up but not yet used to verify an end user
     * authentication. It is the default state of a newly built {@link Transaction}.
     */
    CREATED,

    /**
     * A user verification process has been started and is awaiting completion. The transaction is then completed
     * with a {@link TransactionResult}.
     */
    IN_PROGRESS,

    /**
     * Given a {@link TransactionResult} the state moves to completed.
     */
    COMPLETED
}
