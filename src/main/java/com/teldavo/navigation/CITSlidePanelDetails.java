/*
 * Plain value holder describing one side panel. The constructor fixes position, name, fragment and
 * width, while animation, shadow and swipe start at 0, false and false and are changed afterwards
 * through setters before CITCoreFragment.setUpSidePanel reads them.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;

import com.teldavo.screennavigation.CITCoreFragment;

/**
 * One side panel: its position (0 left, 1 right), screen name, fragment and maximum width in dp,
 * plus the animation (0 none, 2 slide, 3 parallax/zoom), shadow and swipe settings the panel uses.
 */
public class CITSlidePanelDetails {
    public int position;
    public String name;
    public CITCoreFragment fragment;
    /**
     * Density-independent; setUpSidePanel multiplies it by the display density, e.g. 280 dp at
     * density 2.0 gives 560 px.
     */
    public int maxWidthDp;
    /**
     * Read on every drawer slide, so a change while the panel is shown takes effect on the next
     * slide.
     */
    public int sideMenuAnimation = 0;
    public boolean shadowEnable = false;
    /**
     * Drawn only when shadowEnable is also true; a null drawable means no shadow even when
     * enabled.
     */
    public Drawable shadowDrawable;
    /**
     * False locks the drawer closed for the user, while code can still open it.
     */
    public boolean swipeEnable = false;

    public CITSlidePanelDetails(int position, String name, CITCoreFragment fragment, int maxWidthDp) {
        this.position = position;
        this.name = name;
        this.fragment = fragment;
        this.maxWidthDp = maxWidthDp;
    }

    public CITCoreFragment getFragment() {
        return fragment;
    }

    public int getMaxWidthDp() {
        return maxWidthDp;
    }

    public int getSideMenuAnimation() {
        return sideMenuAnimation;
    }

    public void setSideMenuAnimation(int sideMenuAnimation) {
        this.sideMenuAnimation = sideMenuAnimation;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}
