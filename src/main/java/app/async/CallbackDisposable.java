/*
 * Wraps a runnable posted to a HandlerContext's Android handler, so that disposing it removes the
 * callback if it is still pending.
 */
package app.async;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class CallbackDisposable implements DisposableHandle {
   public final HandlerContext handler;
   public final Runnable task;

   public CallbackDisposable(HandlerContext handlerContext, Runnable task) {
      super();
      this.handler = handlerContext;
      this.task = task;
   }

   @Override
   public void dispose() {
      // Removal matches this exact Runnable instance; a callback that has already run or been
      // removed is unaffected.
      this.handler.handler.removeCallbacks(this.task);
   }
}
