/*
 * A check box that reads its control attributes under type number 104 and keeps a data string set
 * by callers.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box control; its data is "1" when checked and "0" when not, kept under its app:hbKeyToData.
 */
public class HBCheckBox extends AppCompatCheckBox implements ICommonControlWork {
    public final CommonHbControlDetails details;

    public HBCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 104);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    public String data;

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Gives the same value as the interface's getKeyToDataSource, null when app:hbKeyToData is
     * absent.
     */
    public String getKeyNameToData() {
        return details.keyToDataSource;
    }
}
