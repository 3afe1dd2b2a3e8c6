/*
 * Inside a synchronization guard, reschedules upload work for a transport context by passing the
 * attempt number plus one to uploader.d.schedule.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final int attempt;

    @Override
    public Object execute() {
        // The increment makes the call carry the next attempt, so attempt 0 schedules attempt 1.
        // The section always returns null.
        uploader.d.schedule(context, attempt + 1);
        return null;
    }

    public ScheduleSection(Uploader uploader, TransportContext context, int attempt) {
        this.uploader = uploader;
        this.context = context;
        this.attempt = attempt;
    }
}
