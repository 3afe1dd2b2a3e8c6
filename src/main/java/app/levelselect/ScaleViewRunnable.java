/*
 * Animates a view back to full scale over 100 ms. The kind only picks the cast: 0 expects an
 * ImageView and every other kind expects a TextView.
 */
package app.levelselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScaleViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // A view of any other type throws ClassCastException here, even though the animate
                // call itself only needs a View.
                View img = (ImageView) this.view;
                img.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
            default: {
                View img = (TextView) this.view;
                img.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
        }
    }

    public ScaleViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
