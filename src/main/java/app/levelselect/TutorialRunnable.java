/*
 * Carries out delayed tutorial steps on the Home fragment, chosen by kind. Kind 0 reveals the grid
 * and word-list views and then loads the current level. Kind 1 cancels a pending hint reset. Any
 * other kind marks the tutorial as started and queues the finger animation on the frame.
 */
package app.levelselect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvalin.wordsearch.Home;
import com.torvalin.wordsearch.R;

public final class TutorialRunnable implements Runnable {
    public final int kind;
    public final Home home;

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 makes the grid views VISIBLE before loading the current level.
                home.homeView.findViewById(R.id.highlightOverlay).setVisibility(View.VISIBLE);
                home.homeView.findViewById(R.id.wordListTitle).setVisibility(View.VISIBLE);
                home.homeView.findViewById(R.id.wordList).setVisibility(View.VISIBLE);
                home.homeView.findViewById(R.id.gridBackground).setVisibility(View.VISIBLE);
                home.loadLevel(home.currentLevel);
                break;
            }
            case 1: {
                // removeCallbacks drops only queued posts of this same hintResetTask instance that
                // have not run yet.
                home.hintHandler.removeCallbacks(home.hintResetTask);
                break;
            }
            default: {
                home.tutorialStarted = Boolean.TRUE;
                ImageView finger = home.homeView.findViewById(R.id.tutorialFinger);
                FrameLayout frame = home.homeView.findViewById(R.id.frameLayout);
                // Posting to the frame queues the animator to run later on that view's thread
                // instead of running it inside this call.
                frame.post(new TutorialFingerAnimator(home, finger, frame, 0));
                break;
            }
        }
    }

    public TutorialRunnable(Home home, int kind) {
        this.kind = kind;
        this.home = home;
    }
}
