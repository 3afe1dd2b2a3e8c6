// Stand-in for transport-runtime's EventStore (shrunk build): the members the app's transport
// callbacks call on Uploader.c.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.TransportContext;

public interface EventStore {
    void recordFailure(Iterable events);

    void recordNextCallTime(TransportContext context, long timestampMs);

    boolean hasPendingEventsFor(TransportContext context);

    Iterable loadBatch(TransportContext context);
}
