// Stand-in for transport-runtime's Clock (shrunk build): getTime, which the app's transport
// callbacks call on Uploader.g.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
