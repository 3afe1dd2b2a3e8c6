/*
 * Adapts raw touch events to a GestureDetector and turns a completed single tap into a call to the
 * overridable singleFingerTap. onTouch records the touched view before feeding the event, and the
 * detector callback reads that shared field, so one CITGesture can serve several views.
 */
package com.teldavo.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * A touch listener that turns a single tap on its view into singleFingerTap(view); screens
 * override singleFingerTap. The tap fires when the finger lifts.
 */
public class CITGesture implements View.OnTouchListener {
    public CITCoreActivity activity;
    public GestureDetector gestureDetector;
    public View touchedView;

    public CITGesture(CITCoreActivity activity) {
        this.activity = activity;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming onDown makes the detector's onTouchEvent return true for ACTION_DOWN,
                // which keeps the later events of the gesture coming.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // touchedView was set by the onTouch call that delivered this event, so the tap is
                // reported for the view that was touched.
                singleFingerTap(touchedView);
                return true;
            }
        });
    }

    public void singleFingerTap(View view) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;
        // ACTION_DOWN is always taken, so the rest of the gesture comes to this listener.
        return gestureDetector.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
