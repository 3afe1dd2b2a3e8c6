/*
 * Inside a synchronization guard, records a set of failed events and moves the next upload time
 * for one transport context to the current time of uploader.g plus delayMillis.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class FailureSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final Iterable failures;
    public final TransportContext context;
    public final long delayMillis;

    @Override
    public Object execute() {
        uploader.c.recordFailure(failures);
        // Both writes happen in one critical section. For example, a time of 1000 with a delay of
        // 500 stores 1500 as the next call time.
        uploader.c.recordNextCallTime(context, uploader.g.getTime() + delayMillis);
        return null;
    }

    public FailureSection(Uploader uploader, Iterable failures, TransportContext context, long delayMillis) {
        this.uploader = uploader;
        this.failures = failures;
        this.context = context;
        this.delayMillis = delayMillis;
    }
}
