/*
 * Hosts every screen as the single activity and owns the app-wide services they use. onCreate sets
 * up the Facebook SDK, records a notification tap, queues three ScreenTasks on the main looper and
 * opens the splash on a fresh start. Ads start only after a consent update: adMobConsent and then
 * initializeAds, which is guarded to run once. Interstitial events keep adStatus and reload the
 * ad, and billing answers reach the screens as a local broadcast.
 */
package com.teldavo.citapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.FacebookSdk;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.teldavo.billing.BillingStandIn;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.wordsearch.AdRevenueTracker;
import com.torvalin.wordsearch.AppConstants;
import com.torvalin.wordsearch.R;
import com.torvalin.wordsearch.SafeContextWrapper;

/**
 * The app's one activity. It starts the splash screen and posts the startup, install referrer and
 * deferred ScreenTasks; it runs consent, ads, analytics and the premium purchase for the screens.
 */
public class CITScreen extends CITCoreActivity {

    /**
     * Set to this activity in onCreate; the revenue listener passes it on to AdRevenueTracker.
     */
    public Context context;
    public ConsentInformation consentInformation;
    public Boolean consentFailed = Boolean.FALSE;
    public boolean consentHandled;
    public boolean adsInitStarted;
    public boolean sdkInitialized;
    /**
     * One of "Still Loading", "Loaded", "Failed" or "Displayed", set by InterstitialListener; null
     * before the first load.
     */
    public String adStatus;
    /**
     * Null until it is set after SDK startup; the show methods check it before use.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Time of the latest loadAd call, so onAdLoaded can log how long that load took.
     */
    public long adLoadStartTime;
    /**
     * Kept only in memory, so it starts false again with each new activity instance.
     */
    public boolean freeHintUsed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here means every use of the activity's base context goes through
        // SafeContextWrapper.
        super.attachBaseContext(new SafeContextWrapper(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragment constructors call AppEventsLogger.newLogger, which needs the SDK set up, and
        // super.onCreate may already recreate fragments.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        context = this;

        // ShowNotification's tap opens the app with this extra; Level logs the click once.
        if ("Clicked".equals(getIntent().getStringExtra("Notification"))) {
            saveSessionValue(this, "notification_click", "1", true);
        }

        // Posted runnables run after onCreate returns, one by one in the order posted, so the
        // splash redirect is issued before any of them.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ScreenTask(this, 0));
        handler.post(new ScreenTask(this, 1));
        handler.post(new ScreenTask(this, 2));

        // Runs only on a fresh start; after recreation the fragment manager restores the screens
        // itself.
        if (savedInstanceState == null) {
            redirect("splash1", getFragmentFromLayout("splash1"), "none", false);
        }
    }

    public void runStartupTask() {
        getApp().initLoadingViewConfiguration("Please wait...", AppConstants.MY_LOADING_TYPE,
                "#80000000", "#FFFFFF", "#FFFFFF");
        // ShowNotification posts on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26; older versions post without one.
            NotificationChannel channel = new NotificationChannel("Spell_Test",
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void runDeferredTask() {
        // Purchases are queried on every start, so Level gets the premium state through
        // premiumBroadcaster.
        fetchPurchases();
        // A returning user (a stored language) passed Welcome's Start on an earlier run, so
        // consent and ads start with the app; a new user starts them from Welcome.
        if (getSessionValue(this, "language") != null) {
            adMobConsent();
        }
    }

    public void adMobConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // One listener object takes both the success callback and the failure callback.
        ConsentAndAdListener listener = new ConsentAndAdListener(this);
        consentInformation.requestConsentInfoUpdate(this, params, listener, listener);
    }

    /**
     * A failed consent update leaves no form to wait for, so the start goes on and ads start as
     * they do after a form error.
     */
    public void continueAfterConsent() {
        initializeAds();
    }

    /**
     * Starts the ad SDK once; ConsentAndAdListener.onSdkInitialized then makes and loads the
     * interstitial.
     */
    public void initializeAds() {
        if (adsInitStarted) {
            return;
        }
        // Set before the SDK call so any later call, from either consent path, returns at once.
        adsInitStarted = true;
        AppLovinSdk.getInstance(this).initializeSdk(new ConsentAndAdListener(this));
    }

    public void initAmplitude() {
        // Amplitude initialises and registers its foreground tracking only on the first call.
        Amplitude.getInstance().initialize(this, getString(R.string.amplitude_api_key))
                .enableForegroundTracking(getApplication());
    }

    /** Premium users see no interstitials. */
    public void showInterstitialAd(String placement) {
        // Premium is the session value "1"; anything else, including null, still shows ads.
        if ("1".equals(getSessionValue(this, "premium"))) {
            Log.d("Interstitial", "Premium user, no ad: " + placement);
            return;
        }
        showHintInterstitialAd(placement);
    }

    /** Shows a loaded interstitial and answers whether one was shown. */
    public boolean showHintInterstitialAd(String placement) {
        // False when the SDK has not started yet (no ad object) or no ad is loaded, so the caller
        // can decide what to do without an ad.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd(placement);
            return true;
        }
        Log.d("Interstitial", "Ad not ready: " + placement);
        return false;
    }

    public boolean isFreeHintUsed() {
        return freeHintUsed;
    }

    public void setFreeHintUsed(boolean freeHintUsed) {
        this.freeHintUsed = freeHintUsed;
    }

    public void fetchPurchases() {
        // Both this and startPurchaseFlowInApp answer through premiumBroadcaster, so screens hear
        // a restored purchase and a new purchase the same way.
        BillingStandIn.queryPurchases(this, premiumBroadcaster);
    }

    public void startPurchaseFlowInApp() {
        BillingStandIn.launchPurchaseFlow(this, premiumBroadcaster);
    }

    /**
     * Sends the billing answer to the screens (Level) as the local broadcast YOUR_CUSTOM_ACTION
     * with PRO "1" (bought) or "0".
     */
    final BillingStandIn.PurchasesListener premiumBroadcaster = new BillingStandIn.PurchasesListener() {
        @Override
        public void onPurchasesAnswered(boolean premiumBought) {
            // A local broadcast stays inside the app process; receivers register for this action
            // name.
            Intent intent = new Intent("YOUR_CUSTOM_ACTION");
            intent.putExtra("PRO", premiumBought ? "1" : "0");
            LocalBroadcastManager.getInstance(CITScreen.this).sendBroadcast(intent);
        }
    };

    /** Keeps adStatus and loads the next interstitial after a failure and after an ad closes. */
    public static class InterstitialListener implements MaxAdListener {
        /**
         * Holds the activity explicitly, since a static nested class has no outer instance.
         */
        public final CITScreen screen;

        public InterstitialListener(CITScreen screen) {
            this.screen = screen;
        }

        /**
         * Status and start time are set before loadAd so the next onAdLoaded measures this load;
         * interstitialAd must already exist.
         */
        public void reload() {
            screen.adStatus = "Still Loading";
            screen.adLoadStartTime = System.currentTimeMillis();
            screen.interstitialAd.loadAd();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            screen.adStatus = "Loaded";
            Log.d("Interstitial", "Loaded in " + (System.currentTimeMillis() - screen.adLoadStartTime) + " ms");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            screen.adStatus = "Failed";
            Log.d("Interstitial", "Load failed: " + error.getCode() + " " + error.getMessage());
            // The next load waits a little, so a failing network is not asked again at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            }, 3000);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            screen.adStatus = "Displayed";
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // A shown interstitial is used up, so a new one is loaded at once for the next showAd.
            reload();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.d("Interstitial", "Display failed: " + error.getCode() + " " + error.getMessage());
            // An ad that failed to display is replaced the same way as a closed one.
            reload();
        }
    }

    /** Passes each paid interstitial impression, with its country event, to AdRevenueTracker. */
    public static class InterstitialRevenueListener implements MaxAdRevenueListener {
        public final CITScreen screen;

        public InterstitialRevenueListener(CITScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Runs for each paid impression; the context is the activity kept in screen.context.
            AdRevenueTracker.trackRevenue(screen.context, ad, true, "Interstitial");
        }
    }

    /** Handles the install referrer service's answer and ends the connection. */
    public static class ReferrerConnectionListener implements InstallReferrerStateListener {
        public final CITScreen screen;
        /**
         * The client whose answer this listener handles; kept to read the referrer and to end the
         * connection.
         */
        public final InstallReferrerClient client;

        public ReferrerConnectionListener(CITScreen screen, InstallReferrerClient client) {
            this.screen = screen;
            this.client = client;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                // OK is the only case where getInstallReferrer is read; that call can throw
                // RemoteException if the service connection breaks.
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    try {
                        Log.d("InstallReferrer", "Referrer: " + client.getInstallReferrer().getInstallReferrer());
                    } catch (RemoteException e) {
                        Log.e("InstallReferrer", "Referrer not read: " + e.getMessage());
                    }
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    Log.d("InstallReferrer", "Not supported by this store");
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    Log.d("InstallReferrer", "Service unavailable");
                    break;
                // Any other code, such as a developer error, is logged with its number.
                default:
                    Log.d("InstallReferrer", "Response " + responseCode);
                    break;
            }
            // Every answer, good or bad, ends the connection, so the service binding is not kept
            // open.
            client.endConnection();
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            // Only logged; no reconnection is attempted.
            Log.d("InstallReferrer", "Service disconnected");
        }
    }
}
