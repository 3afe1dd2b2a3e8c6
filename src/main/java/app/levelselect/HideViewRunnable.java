package app.levelselect;

import android.view.View;

import com.torvalin.wordsearch.R;

public final class HideViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public void run() {
        // INVISIBLE keeps the layout space. Kind 1 clears the animation and then hides the view,
        // kind 2 clears only the Feedback animation, kind 0 hides without clearing, and any other
        // kind clears the RATING animation.
        switch (kind) {
            case 1: {
                this.view.clearAnimation();
                this.view.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                this.view.findViewById(R.id.Feedback).clearAnimation();
                break;
            }
            case 0: {
                this.view.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                this.view.findViewById(R.id.RATING).clearAnimation();
                break;
            }
        }
    }

    public HideViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
