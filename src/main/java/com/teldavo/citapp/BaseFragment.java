/*
 * Base fragment on CITCoreFragment whose constructor creates a Handler callback that passes each
 * message's what value, together with R.id.NO_CONTROL, to showSoftKeyboard.
 */
package com.teldavo.citapp;

import android.os.Handler;
import android.os.Message;

import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.citpermissionlib.R;

/**
 * Base class for the app's fragments.
 */
public class BaseFragment extends CITCoreFragment {
    public BaseFragment() {
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                showSoftKeyboard(R.id.NO_CONTROL, message.what);
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });
    }
}
