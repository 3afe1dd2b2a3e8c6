/*
 * Runs CITScreen under Robolectric through its launch path and the features it drives: startup,
 * install referrer, consent, interstitial ads, notification permission, scheduled work and
 * billing. Each test builds the activity and idles the main looper so posted tasks finish. It then
 * reads the screen's fields, session values, logs tagged Interstitial or InstallReferrer, and the
 * broadcasts caught by listenForPremium. State shared across tests sits in
 * CITCoreActivity.runSession and in WorkManager's delegate, so the first is cleared before every
 * test and the second is dropped after it.
 */
package com.teldavo.citapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.consent.ConsentDismissListener;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.mediation.MaxError;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.teldavo.billing.BillingStandIn;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.wordsearch.R;
import com.torvalin.wordsearch.TestWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CITScreenTest {

    /**
     * Collects the PRO extra of each local broadcast in arrival order; the tests read "0" as
     * unpaid and "1" as bought.
     */
    private final List<String> proValues = new ArrayList<>();

    @Before
    public void freshRun() {
        // this-run session values are static: each test is a new run
        CITCoreActivity.runSession.clear();
    }

    @After
    public void dropWorkManager() {
        // Clears the instance TestWorkManager.start installed, so a later test never reaches the
        // previous test's WorkManager.
        WorkManagerImpl.setDelegate(null);
    }

    private CITScreen start(Intent intent) {
        // setup runs create, start and resume. Idling afterwards lets tasks posted during those
        // callbacks run before the caller asserts.
        CITScreen screen = Robolectric.buildActivity(CITScreen.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private CITScreen start() {
        return start(null);
    }

    /** A returning user: the deferred task starts consent and ads, the splash is still up. */
    private CITScreen startReturningWithAdReady() {
        // Passing false stores the value outside runSession, so freshRun's clear does not remove
        // it and the launch sees a saved language.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        CITScreen screen = start();
        assertTrue(screen.interstitialAd.isReady());
        return screen;
    }

    /**
     * The receiver stays registered on the given context, so every purchase answer broadcast
     * afterwards is recorded.
     */
    private void listenForPremium(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                proValues.add(intent.getStringExtra("PRO"));
            }
        }, new IntentFilter("YOUR_CUSTOM_ACTION"));
    }

    /**
     * Counts only messages starting with Loaded, so comparing the count before and after an action
     * shows whether another load finished.
     */
    private int interstitialLoads() {
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Interstitial")) {
            if (item.msg.startsWith("Loaded")) {
                loads++;
            }
        }
        return loads;
    }

    /**
     * The listener under test only needs a failure to react to; the error's code and message are
     * never asserted.
     */
    private static MaxError error() {
        return new MaxError() {
            public int getCode() {
                return -1000;
            }

            public String getMessage() {
                return "no fill";
            }
        };
    }

    @Test
    public void startRunsStartupReferrerAndDeferredTasks() {
        Context app = RuntimeEnvironment.getApplication();
        listenForPremium(app);
        CITScreen screen = start();

        // startup task: loading configuration and the notification channel
        assertEquals("#80000000", screen.getApp().getLoadingVO().getBgColor());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("Spell_Test"));
        // referrer task: the service's answer was handled
        assertFalse(ShadowLog.getLogsForTag("InstallReferrer").isEmpty());
        // deferred task: billing answered unpaid; a new user is not asked for consent yet
        assertEquals(List.of("0"), proValues);
        assertNull(screen.consentInformation);
    }

    /**
     * The extra Notification=Clicked sets notification_click to "1" in the session, while a plain
     * launch leaves it unset.
     */
    @Test
    public void notificationLaunchStoresClick() {
        CITScreen plain = start();
        assertNull(CITCoreActivity.getSessionValue(plain, "notification_click"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CITScreen.class)
                .putExtra("Notification", "Clicked");
        CITScreen screen = start(intent);
        assertEquals("1", CITCoreActivity.getSessionValue(screen, "notification_click"));
    }

    /**
     * The listener must read the referrer only on OK yet end the connection on every response. So
     * ends climbs to 1 and then 2, while read stays false the second time.
     */
    @Test
    public void referrerListenerReadsOnOkAndEndsEveryConnection() {
        CITScreen screen = start();
        FakeReferrerClient client = new FakeReferrerClient();

        new CITScreen.ReferrerConnectionListener(screen, client)
                .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);
        assertTrue(client.read);
        assertEquals(1, client.ends);

        // Reset so that the second call can only set read by reading again.
        client.read = false;
        new CITScreen.ReferrerConnectionListener(screen, client)
                .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE);
        assertFalse(client.read);
        assertEquals(2, client.ends);
    }

    @Test
    public void welcomeStartAsksConsentStartsAdsSchedulesAndOpensLevel() throws Exception {
        // Installs a WorkManager for this test; dropWorkManager removes it afterwards.
        TestWorkManager.start();
        CITScreen screen = start();
        // Four seconds carry the launch past the splash to Welcome, where BUTTON5 is Start.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        screen.findViewById(R.id.BUTTON5).performClick();
        ShadowLooper.idleMainLooper();

        // consent asked and answered, the form dismissed, ads started, interstitial loaded
        assertTrue(screen.consentInformation.canRequestAds());
        assertTrue(screen.sdkInitialized);
        assertTrue(screen.interstitialAd.isReady());
        assertEquals("Loaded", screen.adStatus);

        // API 35 without the permission: it is asked; a refusal still opens Level
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Language is still unset: Level opens, and EN is stored, only once the permission request
        // is answered.
        assertNull(CITCoreActivity.getSessionValue(screen, "language"));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("EN", CITCoreActivity.getSessionValue(screen, "language"));

        // Exactly one enqueued unique work named notification shows the schedule was made once.
        List<WorkInfo> work = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("notification").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void consentFailureMarksHandledAndStartsAds() {
        CITScreen screen = start();
        // A new user has no consent information after launch (see the first test), so the test
        // supplies it before the listener reports failure.
        screen.consentInformation = UserMessagingPlatform.getConsentInformation(screen);

        new ConsentAndAdListener(screen).onConsentInfoUpdateFailure(new FormError(2, "network"));
        ShadowLooper.idleMainLooper();

        // A failure still sets consentHandled and goes on to initialize the SDK and load the
        // interstitial, so ads run without a consent answer.
        assertTrue(screen.consentHandled);
        assertTrue(screen.sdkInitialized);
        assertTrue(screen.interstitialAd.isReady());
    }

    @Test
    public void formErrorIsLoggedAndAdsStartOnlyOnce() {
        CITScreen screen = startReturningWithAdReady();
        // One load came from launch. The same count after the dismissal shows that no second load
        // started.
        assertEquals(1, interstitialLoads());

        // form error while ads may be requested: initializeAds is called twice more
        new ConsentDismissListener(screen).onConsentFormDismissed(new FormError(3, "form"));
        ShadowLooper.idleMainLooper();

        assertEquals(Boolean.TRUE, screen.consentFailed);
        assertEquals(1, interstitialLoads());
    }

    @Test
    public void interstitialShowsPaysAndReloadsAfterClosing() {
        CITScreen screen = startReturningWithAdReady();

        // isReady turns false as soon as the ad is shown. Idling then lets it close, record
        // revenue and reload.
        screen.showInterstitialAd("Level");
        assertFalse(screen.interstitialAd.isReady());
        ShadowLooper.idleMainLooper();

        // cumulativeRevenue holds a double as its raw long bits, so it is decoded with
        // longBitsToDouble before comparing.
        long total = screen.getSharedPreferences("AdRevenueTracker", Context.MODE_PRIVATE)
                .getLong("cumulativeRevenue", 0L);
        assertTrue(Double.longBitsToDouble(total) > 0);
        assertTrue(screen.interstitialAd.isReady());
        // Two Loaded entries: the launch load and the reload after closing.
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void premiumUserGetsNoInterstitial() {
        CITScreen screen = startReturningWithAdReady();
        // With premium set to "1" the show is skipped: the loaded ad stays ready and no revenue
        // key is ever written.
        CITCoreActivity.saveSessionValue(screen, "premium", "1", false);

        screen.showInterstitialAd("Entry");
        ShadowLooper.idleMainLooper();

        assertTrue(screen.interstitialAd.isReady());
        assertFalse(screen.getSharedPreferences("AdRevenueTracker", Context.MODE_PRIVATE)
                .contains("cumulativeRevenue"));
    }

    @Test
    public void hintAdAnswersWhetherAnAdWasShown() {
        CITScreen screen = start();
        // no ad loaded yet (a new user before Welcome's Start)
        assertFalse(screen.showHintInterstitialAd("fromHintIcon"));
        screen.showInterstitialAd("Entry");
        // Before any ad is loaded the call only logs; this is the second Interstitial entry of the
        // run.
        assertEquals("Ad not ready: Entry", ShadowLog.getLogsForTag("Interstitial").get(1).msg);

        // adMobConsent starts the consent and ads path directly, without pressing Start on
        // Welcome.
        screen.adMobConsent();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.showHintInterstitialAd("fromHintIcon"));
    }

    @Test
    public void loadFailureKeepsStatusAndReloads() {
        CITScreen screen = start();
        screen.adMobConsent();
        ShadowLooper.idleMainLooper();

        // The failure sets adStatus to Failed at once. Idling three seconds lets the retry load
        // again, giving Loaded and a second load.
        new CITScreen.InterstitialListener(screen).onAdLoadFailed("YOUR_AD_UNIT_ID", error());
        assertEquals("Failed", screen.adStatus);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("Loaded", screen.adStatus);
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void purchaseIsAnsweredUnpaidUntilBought() {
        CITScreen screen = start();
        listenForPremium(screen);

        // The first flow answers "0"; after markPremiumBought the second answers "1", and each
        // answer reaches proValues through the broadcast.
        screen.startPurchaseFlowInApp();
        ShadowLooper.idleMainLooper();
        BillingStandIn.markPremiumBought(screen);
        screen.startPurchaseFlowInApp();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("0", "1"), proValues);
    }

    /**
     * Lets the listener be called directly: startConnection does nothing, read records that the
     * referrer was fetched, and ends counts endConnection calls.
     */
    static final class FakeReferrerClient extends InstallReferrerClient {
        boolean read;
        int ends;

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
        }

        @Override
        public void endConnection() {
            ends++;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            // Returns details whose install_referrer is utm_source=test.
            read = true;
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", "utm_source=test");
            return new ReferrerDetails(bundle);
        }
    }
}
