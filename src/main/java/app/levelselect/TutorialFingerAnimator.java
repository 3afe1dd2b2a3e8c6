/*
 * Runs one animation step, chosen by kind, after being posted to a view or a handler. Kind 0 loops
 * the tutorial finger from the first grid cell to the third and stores both animators in Home's
 * fields. Any other kind slides the Feedback panel up, plays the Lottie animation and schedules
 * HideViewRunnable to clear the panel's animation one second later.
 */
package app.levelselect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvalin.wordsearch.Home;
import com.torvalin.wordsearch.R;

public final class TutorialFingerAnimator implements Runnable {
    public final int kind;
    /**
     * Holds Home for kind 0 and the root View of the feedback prompt for any other kind.
     */
    public final Object target;
    /**
     * For non-zero kinds this must be a LottieAnimationView, because it is cast before
     * playAnimation.
     */
    public final ImageView finger;
    /**
     * Holds the FrameLayout the finger moves in for kind 0, or the Handler used for the delayed
     * clear for any other kind.
     */
    public final Object extra;

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Home home = (Home) this.target;
                FrameLayout frame = (FrameLayout) this.extra;
                finger.setVisibility(View.VISIBLE);
                int[] loc = new int[2];
                // The frame's on-screen origin is subtracted from each cell position. For example,
                // a cell at (300, 800) in a frame at (20, 200) maps to (280, 600).
                frame.getLocationOnScreen(loc);
                PointF first = home.getCellPosition(0);
                PointF last = home.getCellPosition(2);
                float startX = first.x - loc[0];
                float startY = first.y - loc[1];
                float endX = last.x - loc[0];
                float endY = last.y - loc[1];
                // Half the finger's size is subtracted so that the image's centre, not its
                // top-left corner, sits on the cell. getWidth and getHeight are 0 before the
                // finger has been laid out.
                float halfW = finger.getWidth() / 2.0f;
                float halfH = finger.getHeight() / 2.0f;
                // The start position is set before the animators begin, so the finger appears on
                // the first cell at once.
                finger.setX(startX - halfW);
                finger.setY(startY - halfH);
                home.fingerAnimatorX = ObjectAnimator.ofFloat(finger, "x", new float[]{startX - halfW, endX - halfW});
                home.fingerAnimatorY = ObjectAnimator.ofFloat(finger, "y", new float[]{startY - halfH, endY - halfH});
                home.fingerAnimatorX.setDuration(1500L);
                home.fingerAnimatorY.setDuration(1500L);
                // X uses RESTART and Y uses REVERSE, so the two axes repeat differently.
                home.fingerAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
                home.fingerAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
                home.fingerAnimatorX.setRepeatMode(ValueAnimator.RESTART);
                home.fingerAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
                home.fingerAnimatorX.start();
                home.fingerAnimatorY.start();
                break;
            }
            default: {
                View view = (View) this.target;
                LottieAnimationView anim = (LottieAnimationView) this.finger;
                Handler hideHandler = (Handler) this.extra;
                // The panel starts one view-height below its layout position and ends at it.
                // fillAfter keeps it in that final place after the 750 ms run.
                Animation slideUp = new TranslateAnimation(0.0f, 0.0f, (float) view.getHeight(), 0.0f);
                slideUp.setDuration(750L);
                slideUp.setFillAfter(true);
                view.findViewById(R.id.Feedback).setVisibility(View.VISIBLE);
                view.findViewById(R.id.Feedback).startAnimation(slideUp);
                anim.playAnimation();
                // Kind 2 of HideViewRunnable clears the Feedback animation after 1000 ms, which is
                // after the 750 ms slide has finished.
                hideHandler.postDelayed(new HideViewRunnable(view, 2), 1000L);
                break;
            }
        }
    }

    public TutorialFingerAnimator(Object target, ImageView finger, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.finger = finger;
        this.extra = extra;
    }
}
