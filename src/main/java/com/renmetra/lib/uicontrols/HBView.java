/*
 * A LinearLayout that carries control attributes under type number 101, so child controls find it
 * as their parent control through getParentId.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container control; a tap reaches the fragment's onClickEvent (and shows its alert, if it has one).
 */
public class HBView extends LinearLayout implements ICommonControlWork {
    public final CommonHbControlDetails details;

    public HBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 101);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }
}
