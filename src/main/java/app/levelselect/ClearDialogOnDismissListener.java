package app.levelselect;

import android.content.DialogInterface;

import com.torvalin.wordsearch.Home;

public final class ClearDialogOnDismissListener implements DialogInterface.OnDismissListener {
    public final Home home;

    @Override
    public void onDismiss(DialogInterface d) {
        // The field is cleared on every dismissal, so popupDialog is null once the dialog is
        // gone.
        home.popupDialog = null;
    }

    public ClearDialogOnDismissListener(Home home) { this.home = home; }
}
