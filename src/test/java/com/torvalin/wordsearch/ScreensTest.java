/*
 * Drives the app's screens under Robolectric, starting from the activity CITScreen and going
 * through splash, welcome, side panel, language list, web pages, image detail and the in-app
 * browser. The tests assert on the fragment in cit_main_container or in the side panel's centre,
 * on session values, on started intents and on the URLs that web views were asked to load. Each
 * test builds its own activity and advances the main looper by simulated time with idle, so timed
 * steps such as the splash redirect run without real waiting.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.*;

/** The screens reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * runSession is static, so it outlives an activity and a test. Clearing it here starts each
     * test without values left over from the one before.
     */
    @Before
    public void newProcess() {
        CITCoreActivity.runSession.clear();
    }

    /**
     * Advances the main looper's clock by s seconds, running every task that falls due. For
     * example, idle(0.5) runs what is due within 500 ms, and any fraction of a millisecond is
     * dropped by the cast.
     */
    static void idle(double s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
    }

    static String session(String key) {
        return CITCoreActivity.getSessionValue(app(), key);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A returning user is made by storing a language before the activity exists. setup() takes the
     * activity through create, start and resume, and the 4 s idle covers the splash delay, which
     * the pause test below puts between 2 and 3.5 s after resume.
     */
    static CITScreen start(boolean returning) {
        if (returning) {
            CITCoreActivity.saveSessionValue(app(), "language", "EN", false);
        }
        CITScreen s = Robolectric.buildActivity(CITScreen.class).setup().get();
        idle(4);
        return s;
    }

    static Fragment shown(CITScreen s) {
        return s.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
    }

    /**
     * Reads one level below shown: the centre panel among the shown fragment's child fragments. It
     * only works while a screen with that panel is shown.
     */
    static Fragment centre(CITScreen s) {
        return shown(s).getChildFragmentManager().findFragmentById(R.id.cit_center_panel);
    }

    /**
     * A down event, then an up event 10 ms later at (1,1), reaches touch listeners as well as
     * click listeners, which performClick would skip. The click that the up event triggers is
     * posted, so the 0.5 s idle is what makes it run.
     */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0.5);
    }

    /**
     * The shadow records the last URL given to the WebView, so this tells which page was
     * requested, not what was rendered.
     */
    static String url(Fragment f, int webId) {
        return shadowOf((WebView) f.getView().findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void splashSendsNewUserToWelcomeAfterStoringItsValues() {
        // With no stored language, the splash sends the user to Welcome after storing these
        // values. amplitude must be a bucket from 1 to 10, and ratingdummy must be A or B.
        CITScreen s = start(false);
        assertTrue(shown(s) instanceof Welcome);
        assertEquals("1", session("newuser"));
        assertEquals("No", session("force_dark_mode"));
        int bucket = Integer.parseInt(session("amplitude"));
        assertTrue(bucket >= 1 && bucket <= 10);
        assertEquals("1", session("resetdb"));
        assertTrue(Arrays.asList("A", "B").contains(session("ratingdummy")));
    }

    @Test
    public void splashPauseDropsTheRedirectAndResumeWaitsAgain() {
        // 1.5 s after setup, the second splash image has faded fully in. Pausing drops the pending
        // redirect, so the splash is still shown after 4 s more. Resuming restarts the wait: 2 s
        // later the splash is still there, and after 3.5 s in all Welcome has replaced it.
        ActivityController<CITScreen> c = Robolectric.buildActivity(CITScreen.class).setup();
        idle(1.5);
        assertEquals(1f, c.get().findViewById(R.id.IMAGE_VIEW2).getAlpha(), 0.01f);
        c.pause();
        idle(4);
        assertTrue(shown(c.get()) instanceof Splash1);
        c.resume();
        idle(2);
        assertTrue(shown(c.get()) instanceof Splash1);
        idle(1.5);
        assertTrue(shown(c.get()) instanceof Welcome);
    }

    @Test
    public void databaseIsCopiedOnlyOnTheFirstRun() {
        // The copy is deleted and the app started again with runSession cleared. Because it does
        // not reappear, whatever marks the first run is kept outside runSession.
        File db = start(false).getDatabasePath("app.db");
        assertTrue(db.delete());
        CITCoreActivity.runSession.clear();
        start(false);
        assertFalse(db.exists());
    }

    @Test
    public void failedLocalApiAnswersZeroAndSplashStoresNoRating() {
        // Idling only 0.1 s keeps the splash on screen, so it can be cast. ratingdummy is removed
        // first, so a null afterwards proves that the failed call stored nothing; no_such_api
        // names no local API, and its response's success reads "0".
        CITScreen s = Robolectric.buildActivity(CITScreen.class).setup().get();
        idle(0.1);
        Splash1 splash = (Splash1) shown(s);
        CITCoreActivity.removeSessionValue(s, "ratingdummy");
        splash.handleLocalApiCall(R.id.MAIN_VIEW_splash1, "RATING_DUMMY", "no_such_api",
                IApiConstants.ProgressBarType.NONE, "", new LinkedHashMap<>(), new ArrayList<>(),
                ConfigTags.CONTROL_EVENTS.LOAD);
        assertEquals("0", splash.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success"));
        assertNull(session("ratingdummy"));
    }

    @Test
    public void returningUserLandsOnSidePanelWithLevelInTheCentre() {
        CITScreen s = start(true);
        assertEquals("0", session("newuser"));
        assertTrue(centre(s) instanceof Level);
        View left = s.findViewById(R.id.cit_left_panel);
        // The left panel is 280 dp wide, truncated to whole pixels. For example, at density 2.0
        // that gives 560 px.
        assertEquals((int) (280 * s.getResources().getDisplayMetrics().density), left.getLayoutParams().width);
        DrawerLayout drawer = s.findViewById(R.id.cit_drawer);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        drawer.openDrawer(GravityCompat.START, false);
        // Opening the drawer without animation shifts the centre panel right by the full panel
        // width, within half a pixel.
        assertEquals(left.getWidth(), s.findViewById(R.id.cit_center_panel).getTranslationX(), 0.5f);
    }

    @Test
    public void welcomePrivacyPushesTheWebviewWithItsPage() {
        CITScreen s = start(false);
        // The click stores Language as the previous screen and pushes the web view with the
        // privacy page from the app's assets folder.
        s.findViewById(R.id.BUTTON27).performClick();
        idle(0.5);
        assertEquals("Language", session("previousscreen"));
        assertEquals("file:///android_asset/privacy.html", url(shown(s), R.id.WEB_VIEW_page));
    }

    @Test
    public void sidePanelEntriesDoWhatTheirHandlersSay() {
        CITScreen s = start(true);
        View panel = shown(s).getChildFragmentManager().findFragmentById(R.id.cit_left_panel).getView();
        TextView label = panel.findViewById(R.id.LABEL8);
        // VIEW7 toggles the extra entries, VIEW9 among them, and switches its label between Show
        // More and Show Less.
        tap(panel.findViewById(R.id.VIEW7));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.VIEW9).getVisibility());
        assertEquals("Show Less", label.getText().toString());
        tap(panel.findViewById(R.id.VIEW7));
        assertEquals(View.GONE, panel.findViewById(R.id.VIEW9).getVisibility());
        assertEquals("Show More", label.getText().toString());
        // ids and pages pair by index. Each tap replaces only the centre panel: VIEW5 loads the
        // layout named feature, and the rest load the shared webview layout, each with its own
        // asset page.
        int[] ids = {R.id.VIEW5, R.id.VIEW6, R.id.VIEW14, R.id.VIEW8, R.id.VIEW9, R.id.VIEW12};
        String[] pages = {"feature", "feedback", "about", "terms", "privacy", "credit"};
        for (int i = 0; i < ids.length; i++) {
            tap(panel.findViewById(ids[i]));
            assertEquals(i == 0 ? "feature" : "webview", ((CITCoreFragment) centre(s)).getLayoutName());
            assertEquals("file:///android_asset/" + pages[i] + ".html", url(centre(s), R.id.WEB_VIEW_page));
        }
        tap(panel.findViewById(R.id.VIEW1));
        assertTrue(centre(s) instanceof Level);
        // VIEW4 starts a chooser that wraps a text intent. That text starts with the share_app_2
        // string and ends with the app's Play Store link.
        tap(panel.findViewById(R.id.VIEW4));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(s.getString(R.string.share_app_2)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.torvalin.wordsearch"));
        // Unlike the other entries, VIEW_Test replaces the whole shown screen with Home, not just
        // the centre panel.
        tap(panel.findViewById(R.id.VIEW_Test));
        assertTrue(shown(s) instanceof Home);
    }

    @Test
    public void sidePanelAlertGoOpensTheExternalLinkAndLaterDoesNothing() {
        CITScreen s = start(true);
        s.findViewById(R.id.VIEW13).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.try_test_message), shadowOf(alert).getMessage().toString());
        // getNextStartedActivity removes each intent it returns. A null after the negative button
        // therefore means nothing was started, and the VIEW intent on the test link is the one the
        // positive button starts.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0.1);
        assertNull(shadowOf(app()).getNextStartedActivity());
        s.findViewById(R.id.VIEW13).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0.1);
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/bff-test/", view.getDataString());
    }

    @Test
    public void languageTapStoresItAndReturnsToLevel() {
        CITScreen s = start(true);
        Fragment level = centre(s);
        tap(s.findViewById(R.id.VIEW11));
        ListView list = centre(s).getView().findViewById(R.id.LIST_VIEW_language);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Hindi", ((TextView) row.findViewById(R.id.LABEL3)).getText().toString());
        // performItemClick calls the list's item listener as a tap on row 1 would. The listener
        // stores the code HI, not the shown label Hindi.
        list.performItemClick(row, 1, 0);
        idle(0.5);
        assertEquals("HI", session("language"));
        assertSame(level, centre(s)); // the grid comes back as it was
    }

    @Test
    public void imageDetailPagesTheImagesAtTheGivenPosition() {
        CITScreen s = Robolectric.buildActivity(CITScreen.class).setup().get();
        // The fragment is made without being shown. Its arguments then get a list of one map,
        // whose data names three images and whose position key is 2, before redirect pushes it.
        CITCoreFragment f = s.getFragmentFromLayout("imageview_detailview");
        LinkedHashMap<String, Object> first = new LinkedHashMap<>();
        first.put("data", new ArrayList<Object>(Arrays.asList("hint_1", "hint_ad", "ic_play")));
        first.put("##imageview_captionview_id_position##", 2);
        f.getArguments().putParcelable("cit_img_detail_data", new PrevPageParcelable(new ArrayList<Object>(Arrays.asList(first))));
        s.redirect("imageview_detailview", f, "push", true);
        idle(0.5);
        ViewPager pager = s.findViewById(R.id.pager_hb_imageview_detail);
        assertEquals(3, pager.getAdapter().getCount());
        // Three images give three pages, and position 2 opens the pager on the third one.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void internalUrlOpensTheBrowserScreenWhichKeepsItsView() {
        CITScreen s = start(false);
        ((CITCoreFragment) shown(s)).openURL("https://example.com/page", "INTERNAL");
        idle(0.5);
        CitExtBrowserScreen browser = (CitExtBrowserScreen) shown(s);
        assertEquals("https://example.com/page", url(browser, R.id.WEB_VIEW_browser));
        View view = browser.getView();
        s.getSupportFragmentManager().beginTransaction().detach(browser).commitNow();
        s.getSupportFragmentManager().beginTransaction().attach(browser).commitNow();
        assertSame(view, browser.getView());
    }
}
