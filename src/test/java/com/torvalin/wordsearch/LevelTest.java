/*
 * Covers the level picker that CITScreen shows after the splash: the level grid and its locks, the
 * play button, the side panel and sharing, and the premium state driven by local broadcasts on the
 * purchase action. openLevel stores progress and a language so the app goes straight to the
 * picker, then moves the paused main looper 5 s forward. Premium state is read back from the
 * static session store, which freshRun clears along with the captured Amplitude events. broadcast
 * and catchPro use the same action string, so a test can both send PRO values and record the ones
 * the app sends.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<CITScreen> controller;
    CITScreen screen;
    final List<String> pro = new ArrayList<>();

    @Before
    public void freshRun() {
        CITCoreActivity.runSession.clear();
        AmplitudeEvents.start(app);
        TestWorkManager.start();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A returning user (stored language, progress up to unlocked) reaches Level after the splash. */
    void openLevel(int unlocked, Intent intent) {
        // commit writes synchronously, so the value is in place before the activity reads it.
        app.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE).edit().putInt("unlockedLevel", unlocked).commit();
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
        // The intent carries extras such as the notification flag; tests pass null for a plain
        // launch. The controller is kept so a test can pause and resume the activity.
        controller = Robolectric.buildActivity(CITScreen.class, intent).setup();
        screen = controller.get();
        idle(5000);
    }

    Object session(String key) {
        return CITCoreActivity.getSessionValue(app, key);
    }

    Object shown() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
    }

    View item(int position) {
        return ((RecyclerView) screen.findViewById(R.id.levelsRecycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    void broadcast(String value) {
        Intent intent = new Intent("YOUR_CUSTOM_ACTION");
        // A null value sends the broadcast with no PRO extra.
        if (value != null) intent.putExtra("PRO", value);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // LocalBroadcastManager delivers through the main looper, so receivers only run once it
        // idles.
        idle(10);
    }

    void catchPro() {
        // Every PRO value sent on the action goes into pro, including the app's own broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pro.add(intent.getStringExtra("PRO"));
            }
        }, new IntentFilter("YOUR_CUSTOM_ACTION"));
    }

    @Test
    public void gridLocksPastUnlockedAndOpensUnlockedLevels() {
        openLevel(3, null);
        RecyclerView grid = screen.findViewById(R.id.levelsRecycler);
        // All 50 levels are listed in 4 columns on a normal screen. With 3 unlocked, item 2 (level
        // 3) has no lock and item 3 (level 4) does.
        assertEquals(50, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("3", ((TextView) item(2).findViewById(R.id.levelNumber)).getText());
        assertEquals(View.GONE, item(2).findViewById(R.id.levelLock).getVisibility());
        assertEquals(View.VISIBLE, item(3).findViewById(R.id.levelLock).getVisibility());

        // A locked item shows a toast and does not open the game.
        item(3).performClick();
        idle(100);
        assertEquals("Level Locked!", ShadowToast.getTextOfLatestToast());
        assertFalse(shown() instanceof Home);

        // An unlocked item saves its number as the session level and opens Home at that level.
        item(2).performClick();
        idle(500);
        assertEquals("3", session("level"));
        assertEquals(3, ((Home) shown()).currentLevel);
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void wideScreenShowsSixColumns() {
        openLevel(1, null);
        RecyclerView grid = screen.findViewById(R.id.levelsRecycler);
        // On a 600 dp wide screen the grid uses 6 columns, and level 2 is still locked with only 1
        // unlocked.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.levelLock).getVisibility());
    }

    @Test
    public void playButtonStartsUnlockedLevel() {
        // No unlocked level is stored, so the button offers level 1.
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
        screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        idle(5000);
        TextView play = screen.findViewById(R.id.playButton);
        assertEquals("Play Level 1", play.getText().toString());
        play.performClick();
        idle(500);
        assertEquals(1, ((Home) shown()).currentLevel);
    }

    @Test
    public void playButtonAbove50ShowsComingSoon() {
        // Level 51 is past the 50 that exist. The button still names it, but it shows a
        // coming-soon dialog and saves no session level.
        openLevel(51, null);
        TextView play = screen.findViewById(R.id.playButton);
        assertEquals("Play Level 51", play.getText().toString());
        play.performClick();
        idle(500);
        assertEquals("Coming Soon!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(session("level"));
    }

    @Test
    public void menuOpensSidePanelAndShareOpensChooser() {
        openLevel(1, null);
        screen.findViewById(R.id.menuIcon).performClick();
        idle(1000);
        assertTrue(((DrawerLayout) screen.findViewById(R.id.cit_drawer)).isDrawerOpen(GravityCompat.START));

        screen.findViewById(R.id.shareIcon).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the share_app_2 string followed by a via line with the store link.
        assertEquals(app.getString(R.string.share_app_2)
                + "\nvia- https://play.google.com/store/apps/details?id=com.torvalin.wordsearch", text);
    }

    @Test
    public void premiumButtonStartsPurchaseFlowAnsweredUnpaid() {
        openLevel(1, null);
        catchPro();
        // Here the purchase flow answers with PRO 0, so premium stays 0 and the premium button
        // stays shown.
        screen.findViewById(R.id.BUTTON_Premium).performClick();
        idle(100);
        assertEquals(List.of("0"), pro);
        assertEquals("0", session("premium"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BUTTON_Premium).getVisibility());
    }

    @Test
    public void proBroadcastSlidesInPaywallAndTogglesPremiumViews() {
        openLevel(1, null);
        // PRO 1 marks premium, hides the premium image and button, and slides in the paywall card,
        // whose animation is over 800 ms later.
        broadcast("1");
        View rating = screen.findViewById(R.id.RATING);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW_BG2).getVisibility());
        assertTrue(rating.getAnimation() != null);
        assertEquals("1", session("premium"));
        assertEquals(View.GONE, screen.findViewById(R.id.IMAGE_VIEW_Premium).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.BUTTON_Premium).getVisibility());
        idle(800);
        assertNull(rating.getAnimation());

        // The paywall is the card's parent, and the store button hides it.
        View paywall = (View) rating.getParent();
        screen.findViewById(R.id.GoToPlayStore).performClick();
        assertEquals(View.GONE, paywall.getVisibility());

        // other values and a missing extra change nothing
        broadcast("yes");
        broadcast(null);
        assertEquals("1", session("premium"));

        // PRO 0 clears premium and shows the premium views again. A later 1 brings the paywall
        // back, and a click on its background closes it.
        broadcast("0");
        assertEquals("0", session("premium"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW_Premium).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BUTTON_Premium).getVisibility());

        broadcast("1");
        assertEquals(View.VISIBLE, paywall.getVisibility());
        screen.findViewById(R.id.IMAGE_VIEW_BG2).performClick();
        assertEquals(View.GONE, paywall.getVisibility());
    }

    @Test
    public void premiumReceiverListensOnlyWhileResumed() {
        openLevel(1, null);
        // The receiver only listens while the activity is resumed: a broadcast sent during the
        // pause is lost and premium stays 0, while one sent after resume is handled.
        controller.pause();
        broadcast("1");
        assertEquals("0", session("premium"));
        controller.resume();
        idle(10);
        broadcast("1");
        assertEquals("1", session("premium"));
    }

    @Test
    public void returningUserSeesEntryAnimationThenEntryInterstitial() throws Exception {
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
        screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        while (screen.findViewById(R.id.entryLottie) == null) idle(10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.entryLottie).getVisibility());
        idle(2000);
        assertEquals(View.GONE, screen.findViewById(R.id.entryLottie).getVisibility());
        assertEquals("Interstitial", AmplitudeEvents.next("Paisa").getJSONObject("event_properties").getString("adSource"));
    }

    @Test
    public void notificationClickIsLoggedOnce() throws Exception {
        // The notification number is stored first. Launching with the Notification extra set to
        // Clicked logs one event whose language property joins the language and that number into
        // EN7, and leaves notification_click at 0.
        CITCoreActivity.saveSessionValue(app, "notification_number", "7", true);
        openLevel(1, new Intent(app, CITScreen.class).putExtra("Notification", "Clicked"));
        assertEquals("EN7", AmplitudeEvents.next("Notification Click").getJSONObject("event_properties")
                .getString("NotificationLanguage"));
        assertEquals("0", session("notification_click"));
    }
}
