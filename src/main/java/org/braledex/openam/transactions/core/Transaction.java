/*
 * Transaction is an immutable record of one transaction, and its state moves forward only by
 * copying. Builder gathers the fields, checks them in build and fills in a random UUID id if none
 * was set. start and complete check the current state, then return a new copy through the copying
 * Builder, so the order is CREATED, then IN_PROGRESS, then COMPLETED. The JSON constructor fills
 * the fields directly and skips every Builder check.
 */
package org.braledex.openam.transactions.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import org.braledex.openam.transactions.core.exceptions.TransactionException;
import org.braledex.openam.utils.Time;
import org.braledex.util.Reject;
import org.braledex.util.generator.IdGenerator;

/**
 * An immutable object that represents a single transaction.
 */
public final class Transaction implements Serializable {

    /**
     * This may be null only while the state is CREATED; build replaces a null id with a random
     * UUID, and copies keep the same id.
     */
    private final String id;
    private final TransactionState state;
    private final TransactionResult result;
    /**
     * This is a millisecond instant on the Time clock, because hasExpired compares it with
     * Time.currentTimeMillis().
     */
    private final long expirationTime;
    private final String realm;
    private final String subject;
    private final String resource;
    private final String authenticationStrategy;
    private final String strategySpecifier;
    /**
     * This is copied unchanged by the copying Builder, so every state transition keeps the same
     * tracking id.
     */
    private final String auditTrackingId;

    /**
     * Used for JSON deserialisation; it stores each value as given and runs none of the checks in
     * Builder.build, so null fields can get through here.
     */
    @JsonCreator
    public Transaction(@JsonProperty(value = "id") String id,
                        @JsonProperty(value = "state") TransactionState state,
                        @JsonProperty(value = "result") TransactionResult result,
                        @JsonProperty(value = "expirationTime") long expirationTime,
                        @JsonProperty(value = "realm") String realm,
                        @JsonProperty(value = "subject") String subject,
                        @JsonProperty(value = "resource") String resource,
                        @JsonProperty(value = "authenticationStrategy") String authenticationStrategy,
                        @JsonProperty(value = "strategySpecifier") String strategySpecifier,
                        @JsonProperty(value = "auditTrackingId") String auditTrackingId) {

        this.id = id;
        this.state = state;
        this.result = result;
        this.expirationTime = expirationTime;
        this.realm = realm;
        this.subject = subject;
        this.resource = resource;
        this.authenticationStrategy = authenticationStrategy;
        this.strategySpecifier = strategySpecifier;
        this.auditTrackingId = auditTrackingId;
    }

    /**
     * Reached only from Builder.build, after its checks have passed.
     */
    private Transaction(Builder builder) {
        this.id = builder.id;
        this.state = builder.state;
        this.result = builder.result;
        this.expirationTime = builder.expirationTime;
        this.subject = builder.subject;
        this.resource = builder.resource;
        this.authenticationStrategy = builder.authenticationStrategy;
        this.strategySpecifier = builder.strategySpecifier;
        this.realm = builder.realm;
        this.auditTrackingId = builder.auditTrackingId;
    }

    public String getId() {
        return id;
    }

    public String getRealm() {
        return realm;
    }

    public String getAuthenticationStrategy() {
        return authenticationStrategy;
    }

    public String getResource() {
        return resource;
    }

    public String getSubject() {
        return subject;
    }

    public String getStrategySpecifier() {
        return strategySpecifier;
    }

    public TransactionState getState() {
        return state;
    }

    public TransactionResult getResult() {
        return result;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    /**
     * The comparison is strict, so an expirationTime of 1000 is not expired when the clock reads
     * 1000 and is expired at 1001.
     */
    public boolean hasExpired() {
        return Time.currentTimeMillis() > expirationTime;
    }

    public String getAuditTrackingId() {
        return auditTrackingId;
    }

    /**
     * Returns a copy of this transaction in the {@code COMPLETED} state with the given result.
     *
     * Only valid if the current state is {@code IN_PROGRESS}.
     *
     * @param result The result of the transaction in the {@code COMPLETED} state
     *
     * @return a copy of this Transaction in the {@code COMPLETED} state
     * @throws TransactionException if the current state is not {@code IN_PROGRESS}
     */
    public Transaction complete(TransactionResult result) throws TransactionException {
        // The check comes before the copy, so a failed call leaves this instance as it was and
        // builds nothing.
        if (this.state != TransactionState.IN_PROGRESS) {
            throw new TransactionException("The transaction must be in IN_PROGRESS state");
        }
        // The copy keeps the id, realm and audit tracking id, and changes only the result and the
        // state. build runs its checks again on the copied values.
        return new Builder(this)
                .withResult(result)
                .withState(TransactionState.COMPLETED)
                .build();
    }

    /**
     * Only CREATED can move to IN_PROGRESS, so starting a transaction that is already started or
     * completed throws.
     */
    public Transaction start() throws TransactionException {
        if (this.state != TransactionState.CREATED) {
            throw new TransactionException("The transaction must be in CREATED state");
        }
        return new Builder(this).withState(TransactionState.IN_PROGRESS).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String id;
        /**
         * These defaults mean a fresh builder yields a CREATED transaction whose result is UNKNOWN
         * until complete sets it.
         */
        private TransactionState state = TransactionState.CREATED;
        private TransactionResult result = TransactionResult.UNKNOWN;
        private String subject;
        private String authenticationStrategy;
        private String strategySpecifier;
        private String resource;
        private String realm;
        /**
         * This stays 0 if withExpirationTime is never called, so such a transaction counts as
         * expired as soon as the clock is past 0.
         */
        private long expirationTime;
        /**
         * Each new Builder generates a tracking id when it is created. The copying constructor
         * overwrites it with the source's value.
         */
        private String auditTrackingId = IdGenerator.DEFAULT.generate();

        /**
         * Create an empty Builder.
         *
         * @see Transaction#builder()
         */
        public Builder() {
        }

        /**
         * Create a new builder using existing values.
         *
         * @param copyFrom source to create the copy from
         */
        private Builder(Transaction copyFrom) {
            // Copies every field, including the id and the audit tracking id, so build on this
            // builder keeps the identity of the source transaction.
            this.id = copyFrom.id;
            this.state = copyFrom.state;
            this.result = copyFrom.result;
            this.expirationTime = copyFrom.expirationTime;
            this.subject = copyFrom.subject;
            this.authenticationStrategy = copyFrom.authenticationStrategy;
            this.strategySpecifier = copyFrom.strategySpecifier;
            this.resource = copyFrom.resource;
            this.realm = copyFrom.realm;
            this.auditTrackingId = copyFrom.auditTrackingId;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withRealm(String realm) {
            this.realm = realm;
            return this;
        }

        public Builder withState(TransactionState state) {
            this.state = state;
            return this;
        }

        public Builder withResult(TransactionResult result) {
            this.result = result;
            return this;
        }

        public Builder withResource(String resource) {
            this.resource = resource;
            return this;
        }

        public Builder withStrategySpecifier(String strategySpecifier) {
            this.strategySpecifier = strategySpecifier;
            return this;
        }

        public Builder withAuthenticationStrategy(String authenticationStrategy) {
            this.authenticationStrategy = authenticationStrategy;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
            return this;
        }

        public Transaction build() {
            // A null id is accepted only for a new CREATED transaction. A builder that was moved
            // to another state with no id is rejected here.
            Reject.ifTrue(id == null && state != TransactionState.CREATED, "Transaction ID must not be null");
            // These five values come from the caller and have no default in the Builder, unlike
            // the state, result and tracking id.
            Reject.ifNull(subject, authenticationStrategy, strategySpecifier, resource, realm);
            // The id is generated only when none was given, so copies made by start and complete
            // keep their original id.
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            return new Transaction(this);
        }
    }

    @Override
    public String toString() {
        // The expirationTime field is printed under the label expiryTimestamp.
        return "Transaction{ "
                + "id=" + id
                + ", state=" + state
                + ", result=" + result
                + ", expiryTimestamp=" + expirationTime
                + ", realm=" + realm
                + ", subject=" + subject
                + ", resource=" + resource
                + ", authenticationStrategy=" + authenticationStrategy
                + ", strategySpecifier=" + strategySpecifier
                + ", auditTrackingId=" + auditTrackingId
                + " }";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Transaction that = (Transaction) o;
        // All ten fields are compared, so two copies of one transaction that differ only in state
        // or result are not equal. The long expirationTime is boxed for Objects.equals.
        return Objects.equals(id, that.id)
                && Objects.equals(state, that.state)
                && Objects.equals(result, that.result)
                && Objects.equals(expirationTime, that.expirationTime)
                && Objects.equals(realm, that.realm)
                && Objects.equals(subject, that.subject)
                && Objects.equals(resource, that.resource)
                && Objects.equals(authenticationStrategy, that.authenticationStrategy)
                && Objects.equals(strategySpecifier, that.strategySpecifier)
                && Objects.equals(auditTrackingId, that.auditTrackingId);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, so equal transactions have the same hash code.
        return Objects.hash(
                id,
                state,
                result,
                expirationTime,
                realm,
                subject,
                resource,
                authenticationStrategy,
                strategySpecifier,
                auditTrackingId);
    }
}
