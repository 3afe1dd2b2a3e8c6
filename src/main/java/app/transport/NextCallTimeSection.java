/*
 * Inside a synchronization guard, sets the next allowed call time for one transport context to
 * uploader.g's current time plus delayMillis, without recording any failure.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class NextCallTimeSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final long delayMillis;

    @Override
    public Object execute() {
        // For example, a time of 10000 with a delayMillis of 3000 stores 13000. A very large delay
        // overflows the long sum.
        uploader.c.recordNextCallTime(context, uploader.g.getTime() + delayMillis);
        return null;
    }

    public NextCallTimeSection(Uploader uploader, TransportContext context, long delayMillis) {
        this.uploader = uploader;
        this.context = context;
        this.delayMillis = delayMillis;
    }
}
