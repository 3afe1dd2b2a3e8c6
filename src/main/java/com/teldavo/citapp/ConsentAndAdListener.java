/*
 * Reacts to the UMP consent-info update and to AppLovin SDK startup for one CITScreen. A
 * successful update hands off to the consent form loader with a ConsentDismissListener. A failed
 * update marks consent handled, lets the screen continue and logs an Amplitude event with the
 * error and new-user flag. When the SDK is initialized, an interstitial ad is created, wired to
 * the screen's listeners and started loading, with the ad and its load start time stored on the
 * screen.
 */
package com.teldavo.citapp;

import android.util.Log;

import app.consent.ConsentDismissListener;

import com.amplitude.api.Amplitude;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentAndAdListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, AppLovinSdk.SdkInitializationListener {
    public final CITScreen screen;

    public ConsentAndAdListener(CITScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The form is shown only when the consent status requires it, and the dismiss listener is
        // called once the form is dismissed or not needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(screen, new ConsentDismissListener(screen));
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        // A failed update does not block the screen: consentHandled is set first, then
        // continueAfterConsent is called.
        screen.consentHandled = true;
        screen.continueAfterConsent();
        JSONObject object = new JSONObject();
        // If put throws, the event is still logged below with whatever keys were added before the
        // failure.
        try {
            object.put("Error", String.format("%s: %s", formError.getErrorCode(), formError.getMessage())).put("NewUser", String.valueOf(CITCoreActivity.getSessionValue(screen.context, "newuser")));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("UMP Failed", object);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        screen.adStatus = "Still Loading";
        screen.sdkInitialized = true;
        MaxInterstitialAd interstitialAd = screen.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", screen);
        interstitialAd.setListener(new CITScreen.InterstitialListener(screen));
        interstitialAd.setRevenueListener(new CITScreen.InterstitialRevenueListener(screen));
        // Both listeners are attached before loadAd so the load's callbacks reach
        // InterstitialListener and InterstitialRevenueListener.
        interstitialAd.loadAd();
        screen.adLoadStartTime = System.currentTimeMillis();
    }
}
