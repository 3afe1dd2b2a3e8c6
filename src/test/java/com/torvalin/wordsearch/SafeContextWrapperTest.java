/*
 * Checks that SafeContextWrapper.registerReceiver adds RECEIVER_NOT_EXPORTED to whatever flags a
 * caller passes, unless the caller chose RECEIVER_EXPORTED. It reads the flags that Robolectric
 * records on the application, so the wrapper must pass its registrations on to the application
 * context it wraps.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeContextWrapperTest {

    @Test
    public void receiversAreRegisteredNotExported() {
        Application app = RuntimeEnvironment.getApplication();
        SafeContextWrapper wrapper = new SafeContextWrapper(app);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { }
        };
        // The list may already hold receivers before this test registers any, so the new entries
        // are read at offsets from this count: before, before + 1 and before + 2.
        int before = shadowOf(app).getRegisteredReceivers().size();
        wrapper.registerReceiver(receiver, new IntentFilter("PLAIN"));
        wrapper.registerReceiver(receiver, new IntentFilter("FLAGGED"), Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        // The two-argument form passes no flags, so only NOT_EXPORTED is recorded. The flagged
        // call keeps its own bit and gains NOT_EXPORTED as well.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(app).getRegisteredReceivers().get(before).flags);
        assertEquals(Context.RECEIVER_NOT_EXPORTED | Context.RECEIVER_VISIBLE_TO_INSTANT_APPS,
                shadowOf(app).getRegisteredReceivers().get(before + 1).flags);
        // An explicit EXPORTED is passed through unchanged, with no NOT_EXPORTED bit added beside
        // it.
        wrapper.registerReceiver(receiver, new IntentFilter("EXPORTED"), Context.RECEIVER_EXPORTED);
        assertEquals(Context.RECEIVER_EXPORTED, shadowOf(app).getRegisteredReceivers().get(before + 2).flags);
    }
}
