/*
 * Tests TransactionService against a real InMemoryTransactionStore. They cover per-realm expiry,
 * the CREATED, IN_PROGRESS and COMPLETED lifecycle, deletion, null and wrong-state rejection, and
 * a stale update leaving the store untouched. JUnit makes a new instance for each test method, so
 * each test gets a fresh store and service. State is checked through store.read, so those checks
 * do not depend on the service's own read path.
 */
package org.braledex.openam.transactions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import org.braledex.openam.audit.context.AuditRequestContext;
import org.braledex.openam.transactions.core.config.TransactionServiceConfig;
import org.braledex.openam.transactions.core.exceptions.TransactionException;
import org.junit.jupiter.api.Test;

class TransactionServiceTest {

    /** Stands in for the server's configuration service: realm "/short" lives 60 seconds, others the default. */
    private static final TransactionServiceConfig CONFIG = realm -> "/short".equals(realm)
            ? new TransactionServiceConfig.Realm() {
                @Override
                public String timeToLive() {
                    return "60";
                }
            }
            : new TransactionServiceConfig.Realm() { };

    private final InMemoryTransactionStore store = new InMemoryTransactionStore();
    private final TransactionService service = new TransactionService(store, CONFIG);

    private Transaction create(String realm) throws TransactionException {
        return service.createTransaction(realm, "alice", "/doc", "push", "device");
    }

    /**
     * The clock is read on both sides of creation so the check allows for time passing. For
     * example, before 1000 and after 1005 with 60 seconds allows an expiry from 61000 to 61005 ms.
     */
    private void assertExpiresAfter(String realm, long seconds) throws TransactionException {
        long before = System.currentTimeMillis();
        Transaction transaction = create(realm);
        long after = System.currentTimeMillis();
        assertTrue(transaction.getExpirationTime() >= before + seconds * 1000
                && transaction.getExpirationTime() <= after + seconds * 1000);
    }

    @Test
    void createStoresANewTransactionExpiringAfterTheRealmsTimeToLive() throws TransactionException {
        assertExpiresAfter("/short", 60);
        // CONFIG gives "/" no override, so 180 seconds is the default time to live this test
        // expects.
        assertExpiresAfter("/", 180);
        Transaction transaction = create("/");
        assertEquals(TransactionState.CREATED, transaction.getState());
        assertEquals(TransactionResult.UNKNOWN, transaction.getResult());
        // The thread-local id list grows across tests run on the same thread, so the test checks
        // only that it holds the id, not its size.
        assertTrue(AuditRequestContext.getAuditRequestContext().getTrackingIds()
                .contains(transaction.getAuditTrackingId()));
        // Equality here requires the transaction to survive the store's JSON round trip unchanged.
        assertEquals(transaction, service.readTransaction(transaction.getId()));
        assertNull(service.readTransaction("unknown"));
    }

    @Test
    void startThenApproveOrDenyCompletesTheStoredTransaction() throws TransactionException {
        Transaction approved = create("/");
        service.startTransaction(approved);
        assertEquals(TransactionState.IN_PROGRESS, store.read(approved.getId()).getState());
        service.approveTransaction(approved.getId());
        assertEquals(TransactionState.COMPLETED, store.read(approved.getId()).getState());
        assertEquals(TransactionResult.APPROVED, store.read(approved.getId()).getResult());

        Transaction denied = create("/");
        service.startTransaction(denied);
        service.denyTransaction(denied.getId());
        assertEquals(TransactionResult.DENIED, store.read(denied.getId()).getResult());
    }

    @Test
    void deleteRemovesTheTransaction() throws TransactionException {
        Transaction transaction = create("/");
        service.deleteTransaction(transaction);
        assertNull(store.read(transaction.getId()));
    }

    @Test
    void createRejectsANullArgumentBeforeStoring() {
        // The create of this anonymous store fails the test, so the null resource must be rejected
        // before anything is stored.
        TransactionService rejecting = new TransactionService(new InMemoryTransactionStore() {
            @Override
            public void create(Transaction transaction) {
                fail("stored");
            }
        }, CONFIG);
        assertThrows(NullPointerException.class,
                () -> rejecting.createTransaction("/", "alice", null, "push", "device"));
    }

    @Test
    void transitionsFromTheWrongStateThrow() throws TransactionException {
        Transaction transaction = create("/");
        // A CREATED transaction can be neither approved nor denied, and an unknown id throws
        // instead of being ignored.
        assertThrows(TransactionException.class, () -> service.approveTransaction(transaction.getId()));
        assertThrows(TransactionException.class, () -> service.denyTransaction(transaction.getId()));
        assertThrows(TransactionException.class, () -> service.approveTransaction("unknown"));
        assertThrows(TransactionException.class, () -> service.denyTransaction("unknown"));
        service.startTransaction(transaction);
        // The transaction is read again so the second start sees IN_PROGRESS, and starting from
        // that state throws.
        assertThrows(TransactionException.class,
                () -> service.startTransaction(service.readTransaction(transaction.getId())));
    }

    @Test
    void staleUpdateLeavesTheStoredTransactionAsItWas() throws TransactionException {
        Transaction transaction = create("/");
        service.startTransaction(transaction);
        service.approveTransaction(transaction.getId());
        Transaction completed = store.read(transaction.getId());

        // The original object is started again after completion. No exception is expected, yet the
        // completed copy in the store must stay as it was.
        service.startTransaction(transaction);
        assertEquals(completed, store.read(transaction.getId()));
    }
}
