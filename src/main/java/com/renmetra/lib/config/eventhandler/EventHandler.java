/*
 * Connects user input on screen controls to the owning fragment's onClickEvent callback. An
 * instance is built with a fragment and an activity, then setOnClickEvent is called once per
 * control: checkboxes get a checked-change listener that records "1" or "0" and updates the list
 * data, and other views get a plain click listener. Both paths pass the control, the view id, the
 * view and the data list to the fragment. The listeners read the fragment field when an event
 * fires, so setCITCoreFragment redirects events from controls that are already wired. A barcode
 * control is held only so callers can store and fetch it.
 */
package com.renmetra.lib.config.eventhandler;

import android.view.View;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;

public class EventHandler {
  public CITCoreActivity coreActivity;
  public CITCoreFragment coreFragment;
  public CITControl barcodeControl;

  public EventHandler(CITCoreFragment coreFragment, CITCoreActivity coreActivity) {
    this.coreActivity = coreActivity;
    this.coreFragment = coreFragment;
  }

  /**
   * Nothing is attached when the control has no view object; errors while wiring, such as an
   * object that is not a View, are logged and swallowed.
   */
  public void setOnClickEvent(final CITControl controlProperties, final ArrayList<Object> dataSetList) {

    try {
      if (controlProperties.getControlAsObject() != null) {
        int ctrlId = controlProperties.getIntControlTypeId();
        // These control types get no click handling here
        switch (ctrlId) {
          case 100:
          case 118:
          case 120:
          case 200:
          case 202:
          case 205:
          case 206:
          case 207:
          case 210:
          case 212:
            break;

          default:
            final View view = (View) controlProperties.getControlAsObject();
            if (HBCheckBox.class.isInstance(view)) {
              ((HBCheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                  try {

                    final HBCheckBox checkBox = ((HBCheckBox) buttonView);
                    // The state is stored on the checkbox as the string "1" or "0" before the list
                    // data is updated, so both hold the same value.
                    final String selectedValue = isChecked ? "1" : "0";
                    checkBox.setData(selectedValue);
                    final String datakeyName = checkBox.getKeyNameToData();
                    // The shared list data is updated only for a checkbox with a non-empty key
                    // name; the fragment is notified either way.
                    if ((datakeyName != null) && (!CITActivity.isEmpty(datakeyName))) {
                      // Updating the selected data from checkbox
                      CommonUtils.checkAndSetValueToListData(coreFragment, selectedValue,
                          datakeyName, buttonView, checkBox.getCommonHbControlDetails());
                    }
                    // Points the control at the view that fired, so the fragment reads the current
                    // view through controlProperties.
                    controlProperties.setControlAsObject(checkBox);
                    coreFragment.onClickEvent(controlProperties,
                        buttonView.getId(), buttonView, dataSetList);
                  } catch (final Exception e) {
                    // Exceptions from the update or from the fragment callback are printed here
                    // and not thrown back into the listener.
                    e.printStackTrace();
                  }
                }
              });
            } else {
              view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View buttonView) {
                  // Unlike the checkbox path, exceptions from the fragment callback here are not
                  // caught.
                  controlProperties.setControlAsObject(buttonView);
                  coreFragment.onClickEvent(controlProperties,
                      buttonView.getId(), buttonView, dataSetList);
                }
              });
            }
            break;
        }
      }
    } catch (Exception e) {
      LOGHB.e("EventHandler", " #setOnClickEvent " + e.getMessage());
    }
  }

  public CITControl getBarcodeControl() {
    return barcodeControl;
  }

  public void setBarcodeControl(CITControl barcodeControl) {
    this.barcodeControl = barcodeControl;
  }

  /**
   * Listeners already attached read this field when they fire, so their events go to the new
   * fragment.
   */
  public void setCITCoreFragment(CITCoreFragment coreFragment) {
    this.coreFragment = coreFragment;
  }

}
