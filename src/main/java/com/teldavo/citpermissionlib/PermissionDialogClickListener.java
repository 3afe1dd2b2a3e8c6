/*
 * Callback contract for the two buttons of PermissionDeniedDialog; each method gets the dialog's
 * activity and the dialog itself, which is dismissed right after the call returns.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;

/**
 * The buttons of the permission denied dialog.
 */
public interface PermissionDialogClickListener {
    void positiveListener(Activity activity, Dialog dialog);

    void negativeListener(Activity activity, Dialog dialog);
}
