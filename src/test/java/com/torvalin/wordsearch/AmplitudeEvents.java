/*
 * Registers one middleware on the shared Amplitude instance that copies every logged event into a
 * blocking queue, and lets tests wait for the next event of a given type. start must run before
 * the events a test wants to see, because it empties the queue.
 */
package com.torvalin.wordsearch;

import android.content.Context;

import com.amplitude.api.Amplitude;

import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Catches the events the app logs to Amplitude and keeps them from being sent.
final class AmplitudeEvents {
    static final LinkedBlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
    /**
     * Keeps the middleware from being added a second time, which would queue every event twice.
     */
    static boolean installed;

    static void start(Context context) {
        if (!installed) {
            Amplitude.getInstance().initialize(context, "test-key");
            Amplitude.getInstance().addEventMiddleware((payload, next) -> events.add(payload.event));
            installed = true;
        }
        events.clear();
    }

    // The next event of this type, skipping others; fails after 5 s.
    static JSONObject next(String type) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            JSONObject event = events.poll(100, TimeUnit.MILLISECONDS);
            // Events of other types are taken off the queue and dropped, so a later call will not
            // find them.
            if (event != null && type.equals(event.optString("event_type"))) return event;
        }
        throw new AssertionError("no Amplitude event " + type);
    }
}
