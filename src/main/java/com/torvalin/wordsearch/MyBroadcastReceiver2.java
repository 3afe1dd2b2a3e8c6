/*
 * On any broadcast, writes a debug line and logs the Amplitude event "Result - ShareSheet 2". The
 * Facebook logger it creates is not stored.
 */
package com.torvalin.wordsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;

public class MyBroadcastReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context); // get logger

        Log.d("A", "ShareSheet 2");


        Amplitude.getInstance().logEvent("Result - ShareSheet 2");

    }

}
