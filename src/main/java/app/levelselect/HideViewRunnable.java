package app.levelselect;

import android.view.View;

import com.torvalin.wordsearch.R;

public final class HideViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public void run() {
        // 4 is INVISIBLE, which keeps the layout space. Kind 1 clears the animation and then hides
        // the view, kind 2 clears only the Feedback animation, kind 0 hides without clearing, and
        // any other kind clears the RATING animation.
        switch (kind) {
            case 1: {
                View dlg = this.view;
                dlg.clearAnimation();
                dlg.setVisibility(4);
                break;
            }
            case 2: {
                View dlg = this.view;
                dlg.findViewById(R.id.Feedback).clearAnimation();
                break;
            }
            case 0: {
                this.view.setVisibility(4);
                break;
            }
            default: {
                View dlg = this.view;
                dlg.findViewById(R.id.RATING).clearAnimation();
                break;
            }
        }
    }

    public HideViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
