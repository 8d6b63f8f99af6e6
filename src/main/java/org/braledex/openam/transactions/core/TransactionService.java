package org.braledex.openam.transactions.core;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.braledex.openam.audit.context.AuditRequestContext;
import org.braledex.openam.transactions.core.config.TransactionConfig;
import org.braledex.openam.transactions.core.config.TransactionConfigFactory;
import org.braledex.openam.transactions.core.exceptions.TransactionException;
import org.braledex.openam.utils.Time;
import org.braledex.util.Reject;

/**
 * Provides methods to create/delete a transaction.
 */
@Singleton
public class TransactionService {

    private final TransactionStore transactionStore;
    private final TransactionConfigFactory transactionConfigFactory;

    @Inject
    public TransactionService(TransactionStore transactionStore,
                                TransactionConfigFactory transactionConfigFactory) {
        this.transactionStore = transactionStore;
        this.transactionConfigFactory = transactionConfigFactory;
    }

    /**
     * Creates a transaction. The realm is recorded against the transaction. The expiration time is taken from the
     * realm's transaction configuration.
     *
     * @param realm - Realm in which transaction is performed.
     * @param subject - The subject of the transaction.
     * @param resource - The resource that requires authentication for the transaction.
     * @param authenticationStrategy - The authentication module instance to use for the transaction.
     * @param strategySpecifier - Finer detail for the authentication strategy.
     * @return the created transaction.
     * @throws TransactionException - Parent class for all transaction errors.
     */
    public Transaction createTransaction(String realm, String subject, String resource,
                                         String authenticationStrategy, String strategySpecifier)
            throws TransactionException {
        // Rejects missing arguments before the realm configuration is looked up; build() would
        // also reject them.
        Reject.ifNull(realm, subject, resource, authenticationStrategy, strategySpecifier);
        TransactionConfig config = transactionConfigFactory.create(realm);
        // Expiry is now plus the realm TTL in seconds. For example, a TTL of 120 taken at 10:00:00
        // expires at 10:02:00, stored as epoch millis.
        Calendar expirationTime = Time.getCalendarInstance();
        expirationTime.add(Calendar.SECOND, config.getTimeToLive());
        Transaction transaction = Transaction.builder()
                .withExpirationTime(expirationTime.getTimeInMillis())
                .withResource(resource)
                .withSubject(subject)
                .withAuthenticationStrategy(authenticationStrategy)
                .withStrategySpecifier(strategySpecifier)
                .withRealm(realm)
                .build();
        // The tracking id is added before the store call, so it is in the audit context even if
        // create() throws.
        addTrackingIdToAuditRequestContext(transaction);
        transactionStore.create(transaction);
        return transaction;
    }

    /**
     * Retrieve a transaction.
     *
     * @param transactionId - The id of the transaction to return.
     * @return The transaction.
     */
    public Transaction readTransaction(String transactionId) throws TransactionException {
        // A null result skips the tracking id and is passed straight back to the caller.
        Transaction transaction = transactionStore.read(transactionId);
        addTrackingIdToAuditRequestContext(transaction);
        return transaction;
    }

    /**
     * Start the user verification process. Sets state to in progress.
     *
     * @param transaction the transaction to start
     * @throws TransactionException on transaction error
     */
    public void startTransaction(Transaction transaction) throws TransactionException {
        addTrackingIdToAuditRequestContext(transaction);
        // start() throws unless the state is CREATED. The store applies the update only if the
        // stored state is still CREATED, so of two concurrent starts only one takes effect.
        transactionStore.update(transaction.start(), TransactionState.CREATED);
    }

    /**
     * Approve a transaction.
     * @param transactionId - The id of the transaction to approve.
     * @throws TransactionException - Parent class for all transaction errors.
     */
    public void approveTransaction(String transactionId) throws TransactionException  {
        updateTransaction(transactionId, TransactionResult.APPROVED);
    }

    /**
     * Deny a transaction.
     * @param transactionId - The id of the transaction to deny.
     * @throws TransactionException - Parent class for all transaction errors.
     */
    public void denyTransaction(String transactionId) throws TransactionException  {
        updateTransaction(transactionId, TransactionResult.DENIED);
    }

    /**
     * Updates the transaction and persists it in the store.
     *
     * @param transactionId the transaction id to be updated
     * @param result the result of the verification
     * @throws TransactionException on error
     */
    private void updateTransaction(String transactionId, TransactionResult result) throws TransactionException {
        // Reads the current stored state rather than trusting a caller's copy, so the IN_PROGRESS
        // check in complete() sees persisted data.
        Transaction transaction = readTransaction(transactionId);
        if (transaction == null) {
            throw new TransactionException("Transaction not found: " + transactionId);
        }
        transaction = transaction.complete(result);
        // Conditional on the stored state still being IN_PROGRESS, so an approve and a deny racing
        // each other cannot both be written.
        transactionStore.update(transaction, TransactionState.IN_PROGRESS);
    }

    /**
     * Delete a transaction.
     * @param transaction The transaction to delete.
     * @throws TransactionException - Parent class for all transaction errors.
     */
    public void deleteTransaction(Transaction transaction) throws TransactionException {
        addTrackingIdToAuditRequestContext(transaction);
        transactionStore.delete(transaction);
    }

    private void addTrackingIdToAuditRequestContext(Transaction transaction) {
        // Guards against a null transaction, for example a null read result.
        if (transaction != null) {
            AuditRequestContext.getAuditRequestContext().addTrackingId(transaction.getAuditTrackingId());
        }
    }
}
