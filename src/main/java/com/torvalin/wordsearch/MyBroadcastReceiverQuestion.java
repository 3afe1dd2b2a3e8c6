/*
 * On any broadcast, logs the Amplitude event "Question - ShareSheet" with a "Case" property read
 * from the session value "ratingdummy".
 */
package com.torvalin.wordsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiverQuestion extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context); // get logger

        // Question
        Log.d("A", "Question");

        JSONObject eventProperties = new JSONObject();
        try {
            // String.valueOf turns a missing session value into the text "null", so "Case" is
            // always set to a string.
            eventProperties.put("Case", String.valueOf(CITCoreActivity.getSessionValue(context, "ratingdummy")));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }

        // Logged even if adding the property failed, in which case the properties object is empty.
        Amplitude.getInstance().logEvent("Question - ShareSheet", eventProperties);

    }

}
