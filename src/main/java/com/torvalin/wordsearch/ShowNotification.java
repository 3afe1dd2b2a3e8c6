/*
 * A WorkManager worker that posts one randomly chosen reminder notification. Tapping it restarts
 * the app at CITScreen with a "Notification" extra. It then logs an Amplitude "Notification" event
 * with the chosen index and the session language. Every path, including the quiet-hours skip and a
 * JSON failure, returns success.
 */
package com.torvalin.wordsearch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {
    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // HOUR_OF_DAY runs from 0 to 23, so runs from midnight until 5:59 post nothing.
        if (hour < 6 || hour > 23) { // don't send notifications before 6am
            Log.d("Notification", "Skipped due to quiet hours");
            return Result.success();
        }
        Context context = getApplicationContext();

        Intent intent = new Intent(context, CITScreen.class); // Force it to go to Main
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK discards
        // the existing task, so the tap opens a fresh CITScreen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Notification", "Clicked"); // For logging

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 a PendingIntent must declare its mutability. Here FLAG_IMMUTABLE
        // replaces FLAG_UPDATE_CURRENT instead of being combined with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 is the same on every run, so each new notification refers to the same
        // PendingIntent.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, flags);

        Random random = new Random();
        // Gives 0 to 18. The same index is used for the title and body arrays so they stay paired,
        // which means both arrays need at least 19 entries.
        int notiInt = random.nextInt(19);

        // On Android 8 and later, the notification appears only if a channel with the id
        // "Spell_Test" has been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Spell_Test")
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(context.getResources().getStringArray(R.array.notification_title)[notiInt])
                .setContentText(context.getResources().getStringArray(R.array.notification_body)[notiInt])
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true) // Dismiss after click
                .setContentIntent(appIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The ID comes from the current time truncated to an int, so a new notification does not
        // replace an earlier one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());

        try {
            // "NotificationLanguage" joins the language and the index, for example "en" and 4 give
            // "en4". This matches the format Level uses when tracking notification clicks.
            JSONObject eventProperties = new JSONObject()
                    .put("Notification", notiInt)
                    .put("NotificationLanguage", CITCoreActivity.getSessionValue(context, "language") + notiInt)
                    .put("Language", CITCoreActivity.getSessionValue(context, "language"));

            Amplitude.getInstance().logEvent("Notification", eventProperties);
        } catch (JSONException e) {
            Log.e("Notification", "Failed JSON", e);
        }

        return Result.success();
    }
}
