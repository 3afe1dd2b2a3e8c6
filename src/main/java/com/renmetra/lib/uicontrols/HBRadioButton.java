/*
 * A radio button that reads its control attributes under type number 118 and exposes its group
 * name.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button control, grouped by its app:hbGroupName.
 */
public class HBRadioButton extends AppCompatRadioButton implements ICommonControlWork {
    public final CommonHbControlDetails details;

    public HBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 118);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    public String getHbGroupName() {
        // Null when the layout sets no app:hbGroupName.
        return details.groupName;
    }
}
