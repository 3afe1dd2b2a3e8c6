/*
 * Handles one button tap in three different ways, chosen by kind, and casts the three Object
 * fields to different types in each branch. Kind 0 opens an unlocked level through the level click
 * callback, or shows a toast if the level is locked. Kind 1 runs the hint flow: a premium user
 * always gets a hint, while other users alternate between a free hint and an interstitial ad. Any
 * other kind records a like and swaps the feedback panel for the rating panel.
 */
package com.torvalin.wordsearch;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.CITScreen;

import app.levelselect.HideViewRunnable;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The host, callback and helper fields only make sense for the
     * types that branch casts them to, so a mismatched set throws ClassCastException.
     */
    public final int kind;
    public final Object helper;
    public final Object callback;
    public final Object host;

    public ActionClickListener(final Object host, final Object callback, final Object helper, final int kind) {
        this.kind = kind;
        this.host = host;
        this.callback = callback;
        this.helper = helper;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default:
                // Java matches case labels regardless of their order, so this default runs only
                // for kinds other than 0 and 1, such as the 2 passed for the like button.
                final Home home = (Home)this.host;
                final View v = (View)this.callback;
                final Handler handler = (Handler)this.helper;
                home.setUserProperty("Like", "Like");
                // RATING slides up from one view-height below its place over 500 ms, and fillAfter
                // keeps it at the end position. Feedback's animation is cleared before it is hidden.
                final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float)v.getHeight(), 0.0f);
                translateAnimation.setDuration(500L);
                translateAnimation.setFillAfter(true);
                v.findViewById(R.id.IMAGE_VIEW17).setVisibility(View.VISIBLE);
                v.findViewById(R.id.RATING).setVisibility(View.VISIBLE);
                v.findViewById(R.id.Feedback).clearAnimation();
                v.findViewById(R.id.Feedback).setVisibility(View.GONE);
                v.findViewById(R.id.RATING).startAnimation(translateAnimation);
                ((LottieAnimationView)v.findViewById(R.id.animation_view5)).playAnimation();
                // Posted at 750 ms on the handler the caller supplied, after the 500 ms slide has
                // ended.
                handler.postDelayed(new HideViewRunnable(v, 3), 750L);
                break;
            case 1:
                final Home hintHome = (Home)this.host;
                final CITScreen citScreen = (CITScreen)this.callback;
                final ImageView imageView = (ImageView)this.helper;
                if (hintHome.isPremium()) {
                    hintHome.showHint();
                }
                else if (!citScreen.isFreeHintUsed()) {
                    hintHome.showHint();
                    citScreen.setFreeHintUsed(true);
                    new Handler().postDelayed(new Home.ShowAdHintIconRunnable(imageView), 300L);
                }
                else if (citScreen.showHintInterstitialAd("fromHintIcon")) {
                    citScreen.setFreeHintUsed(false);
                    new Handler().postDelayed(new Home.ShowFreeHintIconRunnable(imageView), 300L);
                }
                else {
                    Toast.makeText(hintHome.getContext(), "Something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                final LevelItem levelItem = (LevelItem)this.host;
                final LevelAdapter.LevelClickListener levelClickListener = (LevelAdapter.LevelClickListener)this.callback;
                final Context context = (Context)this.helper;
                if (!levelItem.isLocked) {
                    levelClickListener.onLevelClick(levelItem);
                }
                else {
                    Toast.makeText(context, "Level Locked!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
