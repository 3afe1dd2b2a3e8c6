// Stand-in for kotlinx-coroutines-android's kotlinx.coroutines.android.HandlerContext (the shrunk
// build names its Handler field "handler"; kotlinx-coroutines-android is not on the class path):
// only that field, which CallbackDisposable uses.
package kotlinx.coroutines.android;

import android.os.Handler;

public class HandlerContext {
    public final Handler handler;

    public HandlerContext(Handler handler) {
        this.handler = handler;
    }
}
