/*
 * Runs one delayed UI step of the word grid screen, chosen by kind, on the Home reached through
 * the grid listener. Kind 0 celebrates a found word and then schedules kind 4, which falls to the
 * default branch and hides the particles again. Kind 1 fades out every grid cell that is not part
 * of a found word, and kind 2 plays the high score sound and the confetti. Kind 3 ends the level:
 * it logs analytics events, replaces any popup still on screen with a full-screen level-complete
 * dialog, staggers the reveal of the dialog's parts and wires its buttons.
 */
package com.torvalin.wordsearch;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.levelselect.ClearDialogOnDismissListener;
import app.levelselect.HideViewRunnable;
import app.levelselect.HomeActionClickListener;
import app.levelselect.HomeDialogClickListener;
import app.levelselect.NoOpCancelListener;
import app.levelselect.ScaleViewRunnable;
import app.levelselect.TutorialFingerAnimator;

public final class HomeUiTask implements Runnable {
    /**
     * Values 0 to 3 select a named step; every other value only hides the particle view.
     */
    public final int kind;
    public final Home.GridTouchListener gridListener;

    public HomeUiTask(Home.GridTouchListener gridListener, int kind) {
        this.kind = kind;
        this.gridListener = gridListener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Home foundHome = gridListener.home;
                foundHome.particleView.setVisibility(View.VISIBLE);
                foundHome.particleView.startAnimation();
                MediaPlayer wordFoundPlayer = foundHome.wordFoundPlayer;
                // The sound plays only when the player exists and Home is not muted. The particles
                // show either way.
                if (wordFoundPlayer != null && !foundHome.muted) {
                    wordFoundPlayer.start();
                }
                // Kind 4 has no case of its own, so after 1000 ms the default branch hides the
                // particles that were just started.
                new Handler().postDelayed(new HomeUiTask(gridListener, 4), 1000L);
                return;
            case 1:
                // Walks every child of the grid. Children that are not TextView cells are left
                // alone.
                for (int i = 0; i < gridListener.home.letterGrid.getChildCount(); i++) {
                    View childAt = gridListener.home.letterGrid.getChildAt(i);
                    // Only TextView cells outside matchedViews fade to alpha 0 over 800 ms, so found
                    // cells stay visible.
                    if ((childAt instanceof TextView) && !gridListener.home.matchedViews.contains(childAt)) {
                        childAt.animate().alpha(0.0f).setDuration(800L).withEndAction(new HideViewRunnable(childAt, 0)).start();
                    }
                }
                return;
            case 2:
                Home confettiHome = gridListener.home;
                MediaPlayer highScorePlayer = confettiHome.highScorePlayer;
                if (highScorePlayer != null && !confettiHome.muted) {
                    highScorePlayer.start();
                }
                LottieAnimationView animationView = confettiHome.homeView.findViewById(R.id.animation_view_confetti);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
                return;
            case 3:
                Home levelHome = gridListener.home;
                levelHome.quizActive = false;
                final int levelNumber = levelHome.currentLevel;
                final Context context = levelHome.context;
                // level_up carries the level as an int under level, while level_completed carries
                // the same number as a string under level_name. The milestone events below reuse
                // that second bundle.
                final Bundle levelBundle = new Bundle();
                levelBundle.putInt("level", levelNumber);
                levelHome.analytics.logEvent("level_up", levelBundle);
                final Bundle levelNameBundle = new Bundle();
                levelNameBundle.putString("level_name", String.valueOf(levelHome.currentLevel));
                levelHome.analytics.logEvent("level_completed", levelNameBundle);

                // Only levels 3, 5 and 7 also log a milestone event, so level 4 sends just the two
                // events above.
                if (levelHome.currentLevel == 3) {
                    levelHome.analytics.logEvent("level_completed_3", levelNameBundle);
                }
                if (levelHome.currentLevel == 5) {
                    levelHome.analytics.logEvent("level_completed_5", levelNameBundle);
                }
                if (levelHome.currentLevel == 7) {
                    levelHome.analytics.logEvent("level_completed_7", levelNameBundle);
                }
                // A popup still on screen is dismissed, so popupDialog refers only to the new
                // dialog.
                Dialog previousDialog = levelHome.popupDialog;
                if (previousDialog != null && previousDialog.isShowing()) {
                    levelHome.popupDialog.dismiss();
                }
                Dialog dialog = new Dialog(context, R.style.FullScreenDialogTheme);
                levelHome.popupDialog = dialog;
                View popupContent = LayoutInflater.from(context).inflate(R.layout.game_over_popup, null);
                dialog.setContentView(popupContent);
                TextView gameOverText = popupContent.findViewById(R.id.game_over_text);
                TextView currentText = popupContent.findViewById(R.id.current_score_text);
                TextView bestText = popupContent.findViewById(R.id.best_score_text);
                TextView currentTitle = popupContent.findViewById(R.id.current_score_title1);
                TextView bestTitle = popupContent.findViewById(R.id.best_score_title1);
                Button playAgainButton = popupContent.findViewById(R.id.play_again_button);
                ImageView playImage = popupContent.findViewById(R.id.imageView_play);
                Button shareButton = popupContent.findViewById(R.id.share_button);
                ImageView shareImage = popupContent.findViewById(R.id.imageView_share);
                ImageView trophyImage = popupContent.findViewById(R.id.imageView_trophy);
                LottieAnimationView feedbackAnimationView = popupContent.findViewById(R.id.animation_view7);
                Button likeButton = popupContent.findViewById(R.id.BUTTON);
                Button dislikeButton = popupContent.findViewById(R.id.BUTTON3);
                Button playStoreButton = popupContent.findViewById(R.id.GoToPlayStore);
                Button later = popupContent.findViewById(R.id.Later);
                Handler handler = new Handler();
                trophyImage.setVisibility(View.VISIBLE);
                trophyImage.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(100)
                        .withEndAction(new ScaleViewRunnable(trophyImage, 0))
                        .start();
                // Each yyy in the string resource is replaced by the level number, so on level 4
                // the text shows 4 where yyy was.
                gameOverText.setText(levelHome.context.getResources().
                        getString(R.string.level_yyy_complete).replace("yyy", String.valueOf(levelHome.currentLevel)));
                gameOverText.setVisibility(View.VISIBLE);
                gameOverText.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(100)
                        .withEndAction(new ScaleViewRunnable(gameOverText, 1))
                        .start();
                // All three posts use one Handler and are timed from now. The share button appears
                // at 1.5 s, play again at 2 s and TutorialFingerAnimator runs at 3 s, while the
                // title and trophy scale at once.
                handler.postDelayed(new HomeRevealTask(shareButton, shareImage, 0), 1500L);
                handler.postDelayed(new HomeRevealTask(playAgainButton, playImage, 1), 2000L);
                handler.postDelayed(new TutorialFingerAnimator(popupContent, feedbackAnimationView, handler, 1), 3000L);
                playAgainButton.setOnClickListener(new HomeDialogClickListener(levelHome, dialog, 2));
                shareButton.setOnClickListener(new HomeActionClickListener(levelHome, 4));
                // Kind 2 sends the like tap to the default branch of ActionClickListener, which
                // receives the popup view and this same handler for its delayed step.
                likeButton.setOnClickListener(new ActionClickListener(levelHome, popupContent, handler, 2));
                dislikeButton.setOnClickListener(new HomeDialogClickListener(levelHome, popupContent, 0));
                playStoreButton.setOnClickListener(new HomeDialogClickListener(levelHome, popupContent, 1));
                later.setOnClickListener(new HomeActionClickListener(popupContent, 5));
                dialog.setCancelable(true);
                dialog.setOnCancelListener(NoOpCancelListener.INSTANCE);
                dialog.show();
                // The window is stretched to fill the screen only after show(), and only when
                // getWindow returns a window.
                if (dialog.getWindow() != null) {
                    final Window window = dialog.getWindow();
                    window.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT
                    );
                }

                // The dismiss listener receives the Home that holds the popupDialog reference set
                // above.
                dialog.setOnDismissListener(new ClearDialogOnDismissListener(levelHome));
                return;
            default:
                gridListener.home.particleView.setVisibility(View.GONE);
                return;
        }
    }
}
