/*
 * Tests Transaction on its own: builder validation, start and complete transitions, expiry against
 * the clock and a Jackson round trip, plus TransactionAdvice's string form and null checks. The
 * shared builder fills every required field with a one-minute expiry, so each test changes only
 * the field it probes.
 */
package org.braledex.openam.transactions.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.braledex.openam.transactions.core.exceptions.TransactionException;
import org.junit.jupiter.api.Test;

class TransactionTest {

    private static Transaction.Builder builder() {
        return Transaction.builder().withRealm("/").withSubject("alice").withResource("/doc")
                .withAuthenticationStrategy("push").withStrategySpecifier("device")
                .withExpirationTime(System.currentTimeMillis() + 60_000);
    }

    @Test
    void builderRejectsMissingFieldsAndGeneratesIdOnlyForCreated() {
        assertThrows(NullPointerException.class, () -> builder().withSubject(null).build());
        // A transaction built straight into IN_PROGRESS, with no id given, must be rejected.
        assertThrows(IllegalArgumentException.class, () -> builder().withState(TransactionState.IN_PROGRESS).build());
        Transaction created = builder().build();
        assertNotNull(created.getId());
        assertNotNull(created.getAuditTrackingId());
        assertEquals(TransactionResult.UNKNOWN, created.getResult());
    }

    @Test
    void startAndCompleteMoveThroughTheLifecycleKeepingIds() throws TransactionException {
        Transaction created = builder().build();
        // complete throws on a CREATED transaction, and also on a COMPLETED one below.
        assertThrows(TransactionException.class, () -> created.complete(TransactionResult.APPROVED));

        Transaction started = created.start();
        assertEquals(TransactionState.IN_PROGRESS, started.getState());
        assertThrows(TransactionException.class, started::start);

        Transaction completed = started.complete(TransactionResult.DENIED);
        assertEquals(TransactionState.COMPLETED, completed.getState());
        assertEquals(TransactionResult.DENIED, completed.getResult());
        // The id and the audit tracking id carry through both transitions.
        assertEquals(created.getId(), completed.getId());
        assertEquals(created.getAuditTrackingId(), completed.getAuditTrackingId());
        assertThrows(TransactionException.class, () -> completed.complete(TransactionResult.APPROVED));
    }

    @Test
    void hasExpiredComparesExpiryWithNow() {
        // An expiry one second in the past counts as expired.
        assertTrue(builder().withExpirationTime(System.currentTimeMillis() - 1_000).build().hasExpired());
        assertFalse(builder().build().hasExpired());
    }

    @Test
    void jsonFormReadsBackEqual() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The transaction is started first so the round trip covers a state other than CREATED.
        Transaction transaction = builder().build().start();
        assertEquals(transaction, mapper.readValue(mapper.writeValueAsString(transaction), Transaction.class));
    }

    @Test
    void adviceCarriesTheTransactionId() {
        Transaction transaction = builder().build();
        // The advice's string form is exactly the id, and the two null checks cover both
        // constructors.
        assertEquals(transaction.getId(), new TransactionAdvice(transaction).toString());
        assertThrows(NullPointerException.class, () -> new TransactionAdvice((Transaction) null));
        assertThrows(NullPointerException.class, () -> new TransactionAdvice((String) null));
    }
}
