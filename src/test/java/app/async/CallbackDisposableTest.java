/*
 * Checks that disposing a CallbackDisposable removes only its own runnable from the main looper
 * queue. The disposable is built from a handler-backed HandlerContext and one runnable, and
 * another queued task must stay in place.
 */
package app.async;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.android.HandlerContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackDisposableTest {

    @Test
    public void disposeDropsOnlyItsQueuedTask() {
        List<String> ran = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable mine = () -> ran.add("mine");
        handler.post(mine);
        handler.post(() -> ran.add("other"));
        // Disposed before idleMainLooper drains the queue, so both tasks are still pending at this
        // point.
        new CallbackDisposable(new HandlerContext(handler), mine).dispose();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("other"), ran);
    }
}
