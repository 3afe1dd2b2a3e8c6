/*
 * Opens the support web page in a viewing activity when the dialog button is clicked. Which dialog
 * or button triggered it is ignored.
 */
package app.levelselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvalin.wordsearch.Home;

public final class SupportLinkListener implements DialogInterface.OnClickListener {
    public final Home home;

    @Override
    public void onClick(DialogInterface d, int w) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://games.example/word-support/"));
        home.context.startActivity(intent);
    }

    public SupportLinkListener(Home home) { this.home = home; }
}
