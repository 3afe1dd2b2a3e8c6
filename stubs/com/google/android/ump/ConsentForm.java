// Stand-in for Google UMP's com.google.android.ump.ConsentForm (not served on Maven Central):
// only its dismissal callback.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
