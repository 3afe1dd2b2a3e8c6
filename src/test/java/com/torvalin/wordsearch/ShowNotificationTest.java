/*
 * Runs the ShowNotification worker through TestWorkManager, with the default time zone shifted so
 * that the local clock shows a chosen hour. It then checks what reached NotificationManager: at
 * noon one notification and its analytics event, at 3 a.m. success with nothing posted. The
 * default zone and the WorkManager delegate are process-wide, so restore puts both back after
 * every test.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {
    final TimeZone zone = TimeZone.getDefault();
    final Context context = RuntimeEnvironment.getApplication();
    final NotificationManager manager = context.getSystemService(NotificationManager.class);

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void dailyWorkPostsANotificationThatOpensTheApp() throws Exception {
        // HI is stored so that the event's NotificationLanguage can be checked as the language
        // code followed by the notification index, for example HI7.
        CITCoreActivity.saveSessionValue(context, "language", "HI", false);
        AmplitudeEvents.start(context);
        assertEquals(WorkInfo.State.SUCCEEDED, runDailyWork(12));

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Spell_Test", n.getChannelId());
        assertEquals(R.drawable.ic_play, n.getSmallIcon().getResId());
        List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.notification_title));
        List<String> bodies = Arrays.asList(context.getResources().getStringArray(R.array.notification_body));
        assertEquals(List.of(19, 19), List.of(titles.size(), bodies.size()));
        // Any of the 19 titles is accepted, as long as the body comes from the same index of the
        // body array.
        int index = titles.indexOf(n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(index >= 0);
        assertEquals(bodies.get(index), n.extras.getString(Notification.EXTRA_TEXT));

        // The shadow exposes the intent that the PendingIntent wraps, which is the one a tap on
        // the notification would send.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CITScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("Clicked", open.getStringExtra("Notification"));

        JSONObject props = AmplitudeEvents.next("Notification").getJSONObject("event_properties");
        assertEquals(index, props.getInt("Notification"));
        assertEquals("HI" + index, props.getString("NotificationLanguage"));
    }

    @Test
    public void quietHoursOnlySucceed() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, runDailyWork(3));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    // Runs the work with the local clock at this hour.
    WorkInfo.State runDailyWork(int hour) throws Exception {
        // offset is the number of hours from UTC to the wanted local hour, folded into -12..+12.
        // For example, wanting 12 at 20:00 UTC gives -8, so the zone becomes GMT-08:00. Wanting 3
        // at 20:00 UTC gives -17, which folds to +7, so GMT+07:00.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset < -12 ? offset + 24 : offset > 12 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));

        // A fresh WorkManager whose executors run tasks on the calling thread is installed before
        // enqueue. The work has therefore run by the time its state is read, and the idle runs
        // anything it posted to the main thread.
        TestWorkManager.start();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ShowNotification.class).build();
        WorkManager.getInstance(context).enqueue(request);
        ShadowLooper.idleMainLooper();
        return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
    }
}
