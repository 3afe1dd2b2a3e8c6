// Stand-in for transport-runtime's Uploader as the shrunk build names its fields: c (event store),
// d (work scheduler), g (clock), the ones the app's transport callbacks use.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

public class Uploader {
    public final EventStore c;
    public final WorkScheduler d;
    public final Clock g;

    public Uploader(EventStore c, WorkScheduler d, Clock g) {
        this.c = c;
        this.d = d;
        this.g = g;
    }
}
