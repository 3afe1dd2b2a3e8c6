/*
 * Supplies button listeners that close the dialog they are attached to. Both shared instances take
 * the same path, since every kind calls dismiss.
 */
package app.levelselect;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener DISMISS_HOME = new DismissDialogListener(0);
    public static final DismissDialogListener DISMISS_LEVEL = new DismissDialogListener(1);
    /**
     * Only 0 is matched. It and every other value dismiss in the same way.
     */
    public final int kind;

    @Override
    public void onClick(DialogInterface d, int w) {
        switch (kind) {
            case 0: {
                d.dismiss();
                break;
            }
            default: {
                d.dismiss();
                break;
            }
        }
    }

    public DismissDialogListener(int kind) { this.kind = kind; }
}
