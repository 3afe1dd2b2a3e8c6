// Stand-in for transport-runtime's WorkScheduler (shrunk build): schedule, which the app's
// ScheduleSection calls on Uploader.d.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext context, int attemptNumber);
}
