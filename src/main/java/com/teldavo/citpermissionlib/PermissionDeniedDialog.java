/*
 * Builds and shows a themed dialog from the permission_denied_dialog layout, changing only the
 * texts passed as non-null, and wires its two buttons to an optional
 * PermissionDialogClickListener. The activity given at construction is the dialog's context and is
 * also handed back to the listener on each click.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user a permission is missing. Null texts keep the layout's own; each button calls its
 * listener method and closes the dialog.
 */
public class PermissionDeniedDialog {
    public Activity activity;

    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }

    public void showPermissionErrorDialog(String title, String content, String positive_txt, String negative_txt,
                                          final PermissionDialogClickListener listener) {
        // Each call creates and shows its own Dialog, so two calls put up two dialogs.
        final Dialog dialog = new Dialog(activity, R.style.PermissionDialogTheme);
        dialog.setContentView(R.layout.permission_denied_dialog);
        // A null argument leaves the layout's own text in place, so callers can override any
        // subset of the four texts.
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }
        if (content != null) {
            ((TextView) dialog.findViewById(R.id.message)).setText(content);
        }
        if (positive_txt != null) {
            ((TextView) dialog.findViewById(R.id.positive_txt)).setText(positive_txt);
        }
        if (negative_txt != null) {
            ((TextView) dialog.findViewById(R.id.negative_txt)).setText(negative_txt);
        }
        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss, so it still receives an open dialog; with
                    // a null listener the button only closes the dialog.
                    listener.positiveListener(activity, dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.negativeListener(activity, dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
