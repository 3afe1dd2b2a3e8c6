/*
 * Inflates as a standard button and reads its control attributes under type number 102.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Button control.
 */
public class HBButton extends AppCompatButton implements ICommonControlWork {
    public final CommonHbControlDetails details;

    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made after super() returns, since the details read attributes through the view's
        // context.
        details = new CommonHbControlDetails(this, attrs, 102);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }
}
