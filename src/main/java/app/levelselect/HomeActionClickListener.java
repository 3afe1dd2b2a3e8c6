/*
 * Routes clicks on the home screen to an action chosen by kind. Kind 0 logs a paywall view to two
 * analytics sinks and starts the in-app purchase flow. Kinds 1 and 2 hide the popup, kind 3
 * toggles and saves mute, and kind 4 opens a share chooser showing the reached level. Any other
 * kind hides the rating prompt inside a dialog view.
 */
package app.levelselect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.teldavo.citapp.CITScreen;
import com.torvalin.wordsearch.Home;
import com.torvalin.wordsearch.R;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds the Home fragment for kinds 0 to 4 and a View for any other kind. A mismatch fails
     * with ClassCastException at the cast.
     */
    public final Object target;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Home home = (Home) this.target;
                home.trackEvent("Paywall Seen");
                Bundle bundle = new Bundle();
                bundle.putString("Source", "Home");
                home.analytics.logEvent("paywall_seen", bundle);
                ((CITScreen) home.requireActivity()).startPurchaseFlowInApp();
                break;
            }
            case 1: {
                ((Home) this.target).popupView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                ((Home) this.target).popupView.setVisibility(View.GONE);
                break;
            }
            case 3: {
                Home home = (Home) this.target;
                // The flag is flipped first, so the saved preference, the audio call, the icon and
                // the user property all see the new state.
                home.muted = !home.muted;
                SharedPreferences.Editor ed = home.prefs.edit();
                ed.putBoolean("isMuted", home.muted);
                // apply queues the write without blocking the click handler.
                ed.apply();
                home.applyMuteSetting();
                home.updateVolumeIcon();
                if (home.muted) {
                    home.setUserProperty("Audio", "Mute");
                } else {
                    home.setUserProperty("Audio", "Unmute");
                }
                break;
            }
            case 4: {
                Home home = (Home) this.target;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The [Y] placeholder is replaced with currentLevel, so level 12 gives "Level 12",
                // and the store link is appended after the message.
                share.putExtra(Intent.EXTRA_TEXT,
                        "I just completed Level [Y] in this awesome Hidden Words game! \ud83d\udd0d \n\n \u2728The challenges keep getting better, and I\u2019m loving every moment of it.  \n\n\ud83d\ude80 Think you can catch up? \n\n Download the game here \n \ud83d\udc47\ud83d\udc47\ud83d\udc47 \n"
                                .replace("[Y]", String.valueOf(home.currentLevel))
                                + "\nhttps://play.google.com/store/apps/details?id=com.torvalin.wordsearch");
                Intent chooser = Intent.createChooser(share, "Share your score");
                home.context.startActivity(chooser);
                home.trackEvent("Share");
                break;
            }
            default: {
                // In this branch the target must be a View that contains the RATING and
                // IMAGE_VIEW17 children.
                View dlg = (View) this.target;
                // The animation is cleared before hiding, so it does not keep running on a view
                // that is gone.
                dlg.findViewById(R.id.RATING).clearAnimation();
                dlg.findViewById(R.id.RATING).setVisibility(View.GONE);
                Log.d("Tetris", "Later");
                dlg.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
                break;
            }
        }
    }

    public HomeActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
