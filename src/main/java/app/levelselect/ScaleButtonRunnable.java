/*
 * Returns a button to its normal size by animating both scale axes to 1.0 over 100 ms. Kind 1 and
 * every other kind run the same animation, so kind changes nothing visible.
 */
package app.levelselect;

import android.widget.Button;

public final class ScaleButtonRunnable implements Runnable {
    public final int kind;
    public final Button button;

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                this.button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
            default: {
                this.button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
        }
    }

    public ScaleButtonRunnable(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }
}
