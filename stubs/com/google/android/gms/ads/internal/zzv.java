// Stand-in for play-services-ads' com.google.android.gms.ads.internal.zzv (shrunk build;
// play-services-ads is not rebuilt): zzC(), the clock ScheduleHelpers reads. It answers the
// system time through play-services-basement's DefaultClock.
package com.google.android.gms.ads.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class zzv {

    public static Clock zzC() {
        return DefaultClock.getInstance();
    }
}
