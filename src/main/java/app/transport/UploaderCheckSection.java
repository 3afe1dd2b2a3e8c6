/*
 * Inside a synchronization guard, reads upload state for one transport context through uploader.c,
 * choosing between the pending-events check and the batch load by kind.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderCheckSection implements
    SynchronizationGuard.CriticalSection {

  /**
   * Only 0 is tested, so every other value selects the batch load.
   */
  public final int kind;
  public final Uploader uploader;
  public final TransportContext context;

  // Kind 0 checks for pending events, any other kind loads the batch.
  @Override
  public Object execute() {
    switch (kind) {
      case 0:
        // The boolean result leaves through the Object return type as a boxed Boolean.
        return uploader.c.hasPendingEventsFor(context);
      default:
        return uploader.c.loadBatch(context);
    }
  }

  public UploaderCheckSection(Uploader uploader, TransportContext context, int kind) {
    this.kind = kind;
    this.uploader = uploader;
    this.context = context;
  }
}
