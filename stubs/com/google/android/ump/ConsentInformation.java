// Stand-in for Google UMP's com.google.android.ump.ConsentInformation (not served on Maven
// Central): the consent state of this app.
package com.google.android.ump;

import android.app.Activity;

/**
 * Unlike UMP's interface, this declares no getConsentStatus, reset or privacy-options methods.
 */
public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener successListener,
                                  OnConsentInfoUpdateFailureListener failureListener);

    boolean canRequestAds();
}
