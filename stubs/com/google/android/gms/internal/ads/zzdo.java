// Stand-in for play-services-ads' com.google.android.gms.internal.ads.zzdo (shrunk build;
// play-services-ads is not rebuilt): zzf(tag, message), a log line, as ScheduleHelpers uses it.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzdo {

    public static void zzf(String tag, String message) {
        Log.i(tag, message);
    }
}
