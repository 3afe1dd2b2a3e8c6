/*
 * Builds, shows and updates a single loading dialog that every caller reaches through the static
 * progressHUD field. show() closes any current dialog, assembles a padded vertical box holding the
 * message and a bar, and stores the new dialog in the field. The static setters act on whatever is
 * stored and do nothing when it is null; setBar swaps the bar kind in place, and dismisss() closes
 * the dialog and clears the field.
 */
package com.renmetra.lib.dialogbox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The framework's loading view: one dialog at a time, built in code from a progress bar above a
 * message. It starts as a spinner; setProgressView turns it into a 0-100 bar.
 */
public class ProgressHUD extends Dialog {

    public static ProgressHUD progressHUD;
    public LinearLayout container;
    public ProgressBar progressBar;
    public TextView messageView;
    /**
     * Tracks the kind of bar now shown: true for the horizontal 0-100 bar, false for the spinner.
     */
    public boolean progressView = false;

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * Shows a new HUD in place of any shown one. Empty colours keep the defaults (white text on
     * a dark grey box).
     */
    public static ProgressHUD show(Context context, String message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener, String textColor, String bgColor) {
        // Closing the previous dialog first keeps the static field pointing at the only visible
        // HUD.
        dismisss();
        ProgressHUD hud = new ProgressHUD(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hud.container = new LinearLayout(context);
        hud.container.setOrientation(LinearLayout.VERTICAL);
        hud.container.setGravity(Gravity.CENTER);
        // Padding is 20 density-independent pixels; on a screen with density 2.0 that is 40 px on
        // each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        hud.container.setPadding(padding, padding, padding, padding);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as "#12".
        hud.container.setBackgroundColor(TextUtils.isEmpty(bgColor) ? Color.DKGRAY : Color.parseColor(bgColor));
        hud.messageView = new TextView(context);
        hud.messageView.setText(message);
        hud.messageView.setTextColor(TextUtils.isEmpty(textColor) ? Color.WHITE : Color.parseColor(textColor));
        hud.container.addView(hud.messageView);
        // The message is added first and setBar inserts at index 0, so the bar ends up above the
        // text.
        hud.setBar(context, indeterminate);
        hud.setContentView(hud.container);
        if (hud.getWindow() != null) {
            hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        hud.setCancelable(cancelable);
        hud.setOnCancelListener(cancelListener);
        progressHUD = hud;
        hud.show();
        return hud;
    }

    // Puts a spinner (indeterminate) or a 0-100 bar above the message.
    public void setBar(Context context, boolean indeterminate) {
        // Removing the old bar first means repeated calls swap the bar instead of stacking a
        // second one.
        if (progressBar != null) {
            container.removeView(progressBar);
        }
        if (indeterminate) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
        } else {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            // With a maximum of 100, setProgressValue(40) fills 40 percent of the bar.
            progressBar.setMax(100);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(progressBar, 0);
        progressView = !indeterminate;
    }

    public static void setProgressTintColor(String color) {
        if (progressHUD != null && !TextUtils.isEmpty(color)) {
            ColorStateList tint = ColorStateList.valueOf(Color.parseColor(color));
            progressHUD.progressBar.setIndeterminateTintList(tint);
            progressHUD.progressBar.setProgressTintList(tint);
        }
    }

    // True once the shown HUD has its 0-100 bar.
    public static boolean isSetProgressView() {
        return progressHUD != null && progressHUD.progressView;
    }

    /**
     * Turns the shown HUD into a 0-100 bar with this message, showing a new one when none is
     * shown.
     */
    public static void setProgressView(Context context, String message, String textColor, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener) {
        if (progressHUD == null) {
            // With no HUD, a new one starts directly with the horizontal bar and the default
            // background.
            show(context, message, false, cancelable, cancelListener, textColor, null);
            return;
        }
        progressHUD.messageView.setText(message);
        // On an existing HUD only the message and the bar change; cancelable, the listener and
        // textColor are used only when a new HUD is shown.
        progressHUD.setBar(context, false);
    }

    public static void setProgressValue(int value) {
        if (progressHUD != null) {
            progressHUD.progressBar.setProgress(value);
        }
    }

    public static void dismisss() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
            // The field is cleared even when the dialog was no longer showing, so the static
            // setters stop acting on it.
            progressHUD = null;
        }
    }
}
