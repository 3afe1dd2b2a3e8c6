/*
 * Handles button clicks in the rating, feedback and level-complete dialogs, with kind choosing the
 * branch. Kind 1 records a store visit, hides the prompt and opens the store page. Kind 0 records
 * a dislike, hides the feedback panel and opens an alert asking for feedback. Any other kind
 * closes the level dialog, then either advances a level or shows a completion toast, and after
 * that asks for an interstitial ad.
 */
package app.levelselect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.teldavo.citapp.CITScreen;
import com.torvalin.wordsearch.Home;
import com.torvalin.wordsearch.R;

public final class HomeDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Home home;
    /**
     * Holds the prompt's View for kinds 0 and 1 and a Dialog otherwise. A mismatch throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                View dlg = (View) this.target;
                home.setUserProperty("GoToPlayStore", "Go");
                // The animation is cleared before the view is set to GONE, so it stops running on
                // the hidden view.
                dlg.findViewById(R.id.RATING).clearAnimation();
                dlg.findViewById(R.id.RATING).setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.torvalin.wordsearch"));
                home.context.startActivity(intent);
                dlg.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
                break;
            }
            case 0: {
                View dlg = (View) this.target;
                home.setUserProperty("Like", "Dislike");
                dlg.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.GONE);
                dlg.findViewById(R.id.Feedback).clearAnimation();
                dlg.findViewById(R.id.Feedback).setVisibility(View.GONE);
                AlertDialog.Builder fb = new AlertDialog.Builder(home.context);
                // The positive button opens the support page through SupportLinkListener. The
                // negative button only dismisses the alert, and back-press can also cancel it.
                fb.setMessage(home.context.getResources().getString(R.string.feedback)).setPositiveButton(home.context.getResources().getString(R.string.give_feedback), new SupportLinkListener(home)).setNegativeButton(home.context.getResources().getString(R.string.later), DismissDialogListener.DISMISS_HOME).setCancelable(true);
                fb.create().show();
                break;
            }
            default: {
                Dialog levelDlg = (Dialog) this.target;
                levelDlg.dismiss();
                // The comparison uses the value before the pre-increment, and the incremented
                // value is stored back before loadLevel runs. For example, with 10 levels, a
                // currentLevel of 9 loads 10, and a currentLevel of 10 shows the toast.
                if (home.currentLevel < home.levels.size()) {
                    home.loadLevel(++home.currentLevel);
                } else {
                    Toast.makeText(home.context, "Congratulations! You've completed all levels!", Toast.LENGTH_LONG).show();
                }
                // getActivity is null once the fragment is detached, and in that case the ad
                // request is skipped.
                if (home.getActivity() != null) {
                    ((CITScreen) home.getActivity()).showInterstitialAd("Level");
                }
                break;
            }
        }
    }

    public HomeDialogClickListener(Home home, Object target, int kind) {
        this.kind = kind;
        this.home = home;
        this.target = target;
    }
}
