/*
 * Provides one shared cancel listener whose callback does nothing when a dialog is cancelled.
 */
package app.levelselect;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    @Override
    public void onCancel(DialogInterface d) {
        // No-op
    }
}
