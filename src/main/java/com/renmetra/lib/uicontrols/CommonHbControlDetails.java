/*
 * Reads a control's custom layout attributes once at construction and keeps them with its view and
 * type number. Its helpers derive the control's ID text from the view's resource id, and the
 * parent's ID text from the parent view; listData is filled later through setListData.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torvalin.wordsearch.R;

import java.util.LinkedHashMap;

/**
 * Settings of one control, read from its layout attributes (app:hbData, app:hbKeyToData,
 * app:hbGroupName, app:hbAlertMessage, app:hbAlertButtons).
 */
public class CommonHbControlDetails {
    public final View view;
    public final int controlType;
    public String hbData, keyToDataSource, groupName, alertMessage;
    public CharSequence[] alertButtons;
    public LinkedHashMap<String, Object> listData;

    public CommonHbControlDetails(View view, AttributeSet attrs, int controlType) {
        this.view = view;
        this.controlType = controlType;
        // A view made in code without attributes leaves every attribute field null.
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.CITControl);
            hbData = a.getString(R.styleable.CITControl_hbData);
            keyToDataSource = a.getString(R.styleable.CITControl_hbKeyToData);
            groupName = a.getString(R.styleable.CITControl_hbGroupName);
            alertMessage = a.getString(R.styleable.CITControl_hbAlertMessage);
            alertButtons = a.getTextArray(R.styleable.CITControl_hbAlertButtons);
            // A TypedArray must be recycled once read so the system can reuse it.
            a.recycle();
        }
    }

    public int getControlType() {
        return controlType;
    }

    /** The android:id name, e.g. "BUTTON5"; null for a view without an id. */
    public String getControlIDText() {
        // getResourceEntryName throws Resources.NotFoundException for an id with no resource
        // entry, such as one from View.generateViewId.
        return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
    }

    public String getHbData() {
        return hbData;
    }

    public String getParentId() {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        // Only the direct parent is checked: a control inside a plain layout inside another
        // control gets null.
        return parent instanceof ICommonControlWork
                ? ((ICommonControlWork) parent).getCommonHbControlDetails().getControlIDText() : null;
    }

    public LinkedHashMap<String, Object> getListData() {
        return listData;
    }

    public void setListData(LinkedHashMap<String, Object> listData) {
        this.listData = listData;
    }
}
