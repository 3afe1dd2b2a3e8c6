/*
 * Dispatches clicks on the level screen by kind. Kind 1 shares the app through a chooser. Kind 2
 * counts and logs a paywall view and then starts the purchase flow. Kind 0 changes the side-panel
 * properties, passing LEFT_PANEL_SHOW with "home". Kind 3, like every other unmatched kind, hides
 * the paywall view.
 */
package app.levelselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.teldavo.citapp.CITScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvalin.wordsearch.Level;
import com.torvalin.wordsearch.R;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.Objects;

public final class LevelClickListener implements View.OnClickListener {
    public final int kind;
    public final Level level;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The text is the share_app_2 string followed by the store link on a new line.
                share.putExtra(Intent.EXTRA_TEXT,
                        level.getContext().getResources().getString(R.string.share_app_2) +
                                "\nvia- https://play.google.com/store/apps/details?id=com.torvalin.wordsearch");
                Intent chooser = Intent.createChooser(share,
                        level.getContext().getResources().getString(R.string.share_score_intent_title));
                level.getContext().startActivity(chooser);
                break;
            }
            case 2: {
                level.incrementProperty("Paywall Seen");
                Bundle args = new Bundle();
                args.putString("Source", "Level");
                FragmentActivity activity = level.getActivity();
                // Throws NullPointerException if the fragment has no activity, before any
                // analytics call is made.
                Objects.requireNonNull(activity);
                FirebaseAnalytics.getInstance(activity).logEvent("paywall_seen", args);
                ((CITScreen) level.requireActivity()).startPurchaseFlowInApp();
                break;
            }
            case 3: {
                level.paywallView.setVisibility(View.GONE);
                break;
            }
            case 0: {
                level.changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "home", false);
                break;
            }
            default: {
                level.paywallView.setVisibility(View.GONE);
                break;
            }
        }
    }

    public LevelClickListener(Level level, int kind) {
        this.kind = kind;
        this.level = level;
    }
}
