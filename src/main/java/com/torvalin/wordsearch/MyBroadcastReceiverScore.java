/*
 * On any broadcast, logs the Amplitude event "Score - ShareSheet". The Facebook logger created
 * first is not stored.
 */
package com.torvalin.wordsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;

public class MyBroadcastReceiverScore extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger.newLogger(context); // get logger


        Amplitude.getInstance().logEvent("Score - ShareSheet");

    }

}
