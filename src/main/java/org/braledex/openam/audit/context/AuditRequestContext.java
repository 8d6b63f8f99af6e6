/*
 * Gives each thread its own list of audit tracking ids, made on first use and reached from
 * anywhere on that thread through the static getter.
 */
package org.braledex.openam.audit.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The audit details of the request being handled on the current thread.
 */
public final class AuditRequestContext {

    /**
     * withInitial makes the first get on a thread create an instance, so the getter never returns
     * null.
     */
    private static final ThreadLocal<AuditRequestContext> CURRENT = ThreadLocal.withInitial(AuditRequestContext::new);

    private final List<String> trackingIds = new ArrayList<>();

    private AuditRequestContext() {
    }

    /**
     * @return the audit context of the current request (thread).
     */
    public static AuditRequestContext getAuditRequestContext() {
        return CURRENT.get();
    }

    /**
     * Records a tracking id against the current request.
     *
     * @param trackingId the tracking id to record
     */
    public void addTrackingId(String trackingId) {
        // Duplicates and nulls are kept as given.
        trackingIds.add(trackingId);
    }

    /**
     * @return the tracking ids recorded so far, in the order they were added.
     */
    public List<String> getTrackingIds() {
        // The view is read-only but live, so later additions show through it.
        return Collections.unmodifiableList(trackingIds);
    }
}
