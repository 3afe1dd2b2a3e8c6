/*
 * An image view that reads its control attributes under type number 103 and adds nothing else to
 * the base image view.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image control.
 */
public class HBImageView extends AppCompatImageView implements ICommonControlWork {
    /**
     * Set once in the constructor and returned as-is by getCommonHbControlDetails.
     */
    public final CommonHbControlDetails details;

    public HBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 103);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }
}
