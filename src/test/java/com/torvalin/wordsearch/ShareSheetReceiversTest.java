/*
 * Sends an explicit broadcast to each share-result receiver in turn and reads back, through
 * AmplitudeEvents, the event that each one logs, in delivery order. The activity is set up and
 * event capture started before any delivery. The question receiver's event must also carry the
 * stored ratingdummy value, 2, as its Case property.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetReceiversTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** With the app running, a share result reaches each manifest receiver, which logs its event. */
    @Test
    public void shareResultsAreLoggedByTheirReceivers() throws Exception {
        Robolectric.buildActivity(CITScreen.class).setup();
        AmplitudeEvents.start(app);
        CITCoreActivity.saveSessionValue(app, "ratingdummy", "2", false);

        deliver(MyBroadcastReceiver.class);
        AmplitudeEvents.next("Result - ShareSheet");
        deliver(MyBroadcastReceiver2.class);
        AmplitudeEvents.next("Result - ShareSheet 2");
        deliver(MyBroadcastReceiverScore.class);
        AmplitudeEvents.next("Score - ShareSheet");
        deliver(MyBroadcastReceiverSticker.class);
        AmplitudeEvents.next("Sticker - ShareSheet");
        deliver(MyBroadcastReceiverQuestion.class);
        assertEquals("2", AmplitudeEvents.next("Question - ShareSheet")
                .getJSONObject("event_properties").getString("Case"));
    }

    /**
     * An intent that names the receiver's class reaches only that receiver. Idling the main looper
     * runs its onReceive before the next event is read.
     */
    void deliver(Class<?> receiver) {
        app.sendBroadcast(new Intent(app, receiver));
        ShadowLooper.idleMainLooper();
    }
}
