package app.levelselect;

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
                Home home = this.home;
                // Kind 0 makes the grid views VISIBLE (0) before loading the current level.
                home.homeView.findViewById(R.id.highlightOverlay).setVisibility(0);
                home.homeView.findViewById(R.id.wordListTitle).setVisibility(0);
                home.homeView.findViewById(R.id.wordList).setVisibility(0);
                home.homeView.findViewById(R.id.gridBackground).setVisibility(0);
                home.loadLevel(home.currentLevel);
                break;
            }
            case 1: {
                Home home = this.home;
                // Kind 1 cancels a pending hint reset, if one is queued.
                home.hintHandler.removeCallbacks(home.hintResetTask);
                break;
            }
            default: {
                Home home = this.home;
                // The flag is set before the finger animation is posted to the frame's queue. That
                // animation runs later, not inline.
                home.tutorialStarted = Boolean.TRUE;
                ImageView finger = (ImageView) home.homeView.findViewById(R.id.tutorialFinger);
                FrameLayout frame = (FrameLayout) home.homeView.findViewById(R.id.frameLayout);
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
