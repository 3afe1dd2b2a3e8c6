/*
 * Plays the word-search game screen under Robolectric. Each test launches CITScreen as a returning
 * user, reaches the Home fragment through the level picker, and then drives the letter grid with
 * synthetic touches. Between steps it moves the paused main looper clock forward so that timed
 * effects, popups and ad loads can happen. Helpers find cell centres from their laid-out bounds,
 * read the selection pill, and solve a level by locating each word in the grid. Paid-impression
 * events captured by AmplitudeEvents tell a test when an ad has loaded, and freshRun must precede
 * every launch because the session store and the event queue are static.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    final Application app = RuntimeEnvironment.getApplication();
    CITScreen screen;
    Home home;

    @Before
    public void freshRun() {
        // runSession is static and outlives each test, so clearing it keeps one test's saved
        // session values from leaking into the next.
        CITCoreActivity.runSession.clear();
        AmplitudeEvents.start(app);
        TestWorkManager.start();
        // ShadowMediaPlayer rejects data sources it has no media info for. Giving every source a
        // 10 s length and no preparation delay lets the game's players prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * The main looper is paused under Robolectric, so delayed work and animations only run as this
     * moves its clock forward by ms.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A returning user with levels up to unlocked opens level from Level's grid or play button. */
    void openHome(int unlocked, int level) {
        app.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE).edit().putInt("unlockedLevel", unlocked).commit();
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
        screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        // 5 s covers the splash before the level picker can be used.
        idle(5000);
        // Grid positions are 0-based, so level 3 is adapter item 2. The play button is used when
        // the wanted level is the unlocked one.
        if (level == unlocked) {
            screen.findViewById(R.id.playButton).performClick();
        } else {
            ((RecyclerView) screen.findViewById(R.id.levelsRecycler)).findViewHolderForAdapterPosition(level - 1).itemView.performClick();
        }
        idle(1000);
        home = (Home) screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
    }

    View cell(int index) {
        return home.letterGrid.getChildAt(index);
    }

    /**
     * Coordinates are relative to letterGrid because the event is dispatched straight to it. Both
     * the down time and the event time are 0.
     */
    void touch(int action, float x, float y) {
        home.letterGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Aims at the cell's centre. For example, bounds left 0, right 100, top 100 and bottom 200
     * give the point (50, 150).
     */
    void touch(int action, int cell) {
        touch(action, (cell(cell).getLeft() + cell(cell).getRight()) / 2f, (cell(cell).getTop() + cell(cell).getBottom()) / 2f);
    }

    /**
     * The single move jumps straight to the end cell, so drag(n, n) is a tap that selects just one
     * letter.
     */
    void drag(int from, int to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    String selection() {
        TextView pill = screen.findViewById(R.id.currentSelection);
        // A hidden pill reads as "", so tests can assert a cleared selection against an empty
        // string.
        return pill.getVisibility() == View.VISIBLE ? pill.getText().toString() : "";
    }

    /** Drags each word of the level from its first to its last cell, found by reading the grid. */
    void solve() {
        // Tries every start cell in four directions: right, down, down-right and up-right. Words
        // running any other way would not be found. The column never decreases, so only its upper
        // bound is checked, while the row must stay below count / columns.
        int columns = home.letterGrid.getColumnCount(), count = home.letterGrid.getChildCount();
        // Loops over a copy so the loop is unaffected if a drag changes home.words.
        for (String word : new ArrayList<>(home.words)) {
            search:
            for (int start = 0; start < count; start++) {
                for (int[] d : new int[][]{{0, 1}, {1, 0}, {1, 1}, {-1, 1}}) {
                    int r = start / columns, c = start % columns, i = 0;
                    while (i < word.length() && r >= 0 && r < count / columns && c < columns
                            && ((TextView) cell(r * columns + c)).getText().charAt(0) == word.charAt(i)) {
                        i++; r += d[0]; c += d[1];
                    }
                    // The walk stops one step past the last letter, so stepping back by d gives
                    // the end cell. With 5 columns, CAT from cell 0 going right ends with c = 3,
                    // which gives end cell 2.
                    if (i == word.length()) {
                        drag(start, (r - d[0]) * columns + c - d[1]);
                        break search;
                    }
                }
            }
        }
    }

    /** Waits for the next paid impression of this ad source. */
    static void paid(String source) throws Exception {
        // Consumes Paisa events until one has this adSource. AmplitudeEvents.next throws if no
        // Paisa event arrives within 5 s, which fails the test.
        while (!source.equals(AmplitudeEvents.next("Paisa").getJSONObject("event_properties").getString("adSource"))) {
        }
    }

    Dialog popup() {
        return home.popupDialog;
    }

    int icon(int viewId) {
        // The shadow gives the resource id the drawable was created from, which tells which icon
        // is showing.
        return shadowOf(((ImageView) screen.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    String sharedText() {
        // Takes the next started activity off the shadow's queue, so each call checks a new
        // launch. That launch must be a chooser, and the shared text is read from the intent it
        // wraps.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void dragAlongWordFindsIt() {
        openHome(1, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wordList).getVisibility());
        // The list separates words with non-breaking spaces, which are turned into plain spaces
        // before comparing.
        assertEquals("CAT   TREE   SHOE", home.wordListView.getText().toString().replace('\u00a0', ' '));
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 2);
        assertEquals("CAT", selection());
        // Three letters are selected at this point, and letter_tone3 is expected to have been
        // played.
        assertTrue(shadowOf(home.soundPool).wasResourcePlayed(R.raw.letter_tone3));
        touch(MotionEvent.ACTION_UP, 2);

        // Finding CAT leaves three matched cells, one lasting highlight path, one struck-out entry
        // in the list, and an encouragement message in the pill.
        assertTrue(home.foundWords.get("CAT"));
        assertEquals(3, home.matchedViews.size());
        assertEquals(1, home.highlightOverlay.finalPaths.size());
        Spanned list = (Spanned) home.wordListView.getText();
        assertEquals(1, list.getSpans(0, list.length(), StrikethroughSpan.class).length);
        assertTrue(Home.encouragementMessages.contains(selection()));
        assertEquals(View.VISIBLE, home.blueBanner.getVisibility());
        // By 1.6 s the 50-particle burst has been made and its view hidden again. The found sound
        // is still playing because freshRun gave every source a 10 s length.
        idle(1600);
        assertEquals(50, home.particleView.particles.size());
        assertEquals(View.GONE, home.particleView.getVisibility());
        assertTrue(home.wordFoundPlayer.isPlaying());
    }

    @Test
    public void reversedWordIsWrongAndClearsAfter500ms() {
        openHome(1, 1);
        // Only the forward spelling counts: dragging from cell 2 to cell 0 reads TAC and plays the
        // wrong sound, and the selection and matched cells are cleared 500 ms later.
        drag(2, 0);
        assertEquals("TAC", selection());
        assertTrue(home.foundWords.isEmpty());
        assertTrue(home.wrongPlayer.isPlaying());
        idle(500);
        assertEquals("", selection());
        assertTrue(home.matchedViews.isEmpty());
    }

    @Test
    public void selectionFollowsStraightLinesOnly() {
        openHome(1, 1);
        // The selection is rebuilt from the down cell to the current cell on each move, so it can
        // change direction, as from CA to CP. A cell that is not on a straight line from the
        // start, or a point outside the grid, leaves the last selection unchanged.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 1);
        assertEquals("CA", selection());
        touch(MotionEvent.ACTION_MOVE, 8);
        assertEquals("CA", selection());
        touch(MotionEvent.ACTION_MOVE, -5f, -5f);
        assertEquals("CA", selection());
        touch(MotionEvent.ACTION_MOVE, 7);
        assertEquals("CP", selection());
        touch(MotionEvent.ACTION_MOVE, 12);
        assertEquals("CCP", selection());
    }

    @Test
    public void eachDragTakesAColourNotUsedInThisCycle() {
        openHome(1, 1);
        Set<Integer> colours = new HashSet<>();
        // Each of eight one-cell taps must take a different highlight colour, and the ninth must
        // reuse one of them, so colours come back once eight have been used.
        for (int i = 0; i < 8; i++) {
            drag(5, 5);
            colours.add(home.highlightColor);
        }
        assertEquals(8, colours.size());
        drag(5, 5);
        assertTrue(colours.contains(home.highlightColor));
    }

    @Test
    public void completingALevelUnlocksTheNextAndShowsThePopup() throws Exception {
        openHome(1, 1);
        solve();
        // Solving level 1 stores 2 as the unlocked level right away, before any animation runs.
        assertEquals(2, app.getSharedPreferences("MyWordSearchPrefs", 0).getInt("unlockedLevel", 1));
        // At 1.5 s, cell 3 is hidden while cell 0, the start of CAT, stays visible and the
        // confetti plays. The result popup is showing 4.1 s after the last word.
        idle(1500);
        assertEquals(View.INVISIBLE, cell(3).getVisibility());
        assertEquals(View.VISIBLE, cell(0).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.animation_view_confetti).getVisibility());
        idle(2600);
        assertTrue(popup().isShowing());
        assertEquals("Level 1 Complete!", ((TextView) popup().findViewById(R.id.game_over_text)).getText().toString());
        idle(2000);

        // Play again is clicked only after a banner impression has been paid. It closes the popup
        // and loads level 2, whose first word is WIND, and an interstitial impression follows.
        paid("Banner");
        popup().findViewById(R.id.play_again_button).performClick();
        idle(100);
        assertNull(popup());
        assertEquals(2, home.currentLevel);
        assertEquals("WIND", home.words.get(0));
        paid("Interstitial");
    }

    @Test
    public void replayingALowerLevelKeepsTheUnlockedLevel() {
        openHome(5, 1);
        assertEquals(1, home.currentLevel);
        solve();
        // Replaying level 1 must not lower the stored unlocked level from 5.
        assertEquals(5, app.getSharedPreferences("MyWordSearchPrefs", 0).getInt("unlockedLevel", 1));
    }

    @Test
    public void playAgainAfterTheLastLevelToasts() {
        openHome(50, 50);
        solve();
        // 6.5 s is enough for the popup, which shows within 4.1 s of the last word.
        idle(6500);
        popup().findViewById(R.id.play_again_button).performClick();
        // There is no level after 50, so play again only shows a toast and the level stays at 50.
        assertEquals("Congratulations! You've completed all levels!", ShadowToast.getTextOfLatestToast());
        assertEquals(50, home.currentLevel);
    }

    @Test
    public void popupSharesRatesAndTakesFeedback() {
        openHome(1, 1);
        solve();
        idle(7500);
        View view = popup().findViewById(R.id.game_over_text).getRootView();
        // The feedback row starts out visible. BUTTON swaps it for the rating card and its image,
        // and both the store button and Later close them again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.Feedback).getVisibility());
        view.findViewById(R.id.share_button).performClick();
        assertTrue(sharedText().contains("Level 1 in this awesome"));

        view.findViewById(R.id.BUTTON).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.RATING).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.IMAGE_VIEW17).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.Feedback).getVisibility());
        view.findViewById(R.id.GoToPlayStore).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.wordsearch",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, view.findViewById(R.id.RATING).getVisibility());

        view.findViewById(R.id.BUTTON).performClick();
        view.findViewById(R.id.Later).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.RATING).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.IMAGE_VIEW17).getVisibility());

        // BUTTON3 opens a feedback dialog whose positive button opens the support page in a
        // browser.
        view.findViewById(R.id.BUTTON3).performClick();
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.feedback), shadowOf(feedback).getMessage());
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://games.example/word-support/", shadowOf(app).getNextStartedActivity().getDataString());

        // Dismissing the popup also clears home.popupDialog.
        popup().dismiss();
        idle(10);
        assertNull(popup());
    }

    @Test
    public void hintIconGivesFreeHintThenAdHintThenToastAndAlwaysForPremium() {
        openHome(1, 1);
        View hint = screen.findViewById(R.id.hintIcon);
        hint.performClick();
        // The first hint paints cell 0 in the hint colour and uses up the free hint. 1.6 s later
        // the cell is back to colour 0 and the icon has switched to the ad version.
        assertEquals(0xFFFFEB3B, ((ColorDrawable) cell(0).getBackground()).getColor());
        assertTrue(screen.isFreeHintUsed());
        idle(1600);
        assertEquals(R.drawable.hint_ad, icon(R.id.hintIcon));
        assertEquals(0, ((ColorDrawable) cell(0).getBackground()).getColor());

        hint.performClick(); // the interstitial is ready: shown, and the free hint comes back
        assertFalse(screen.isFreeHintUsed());
        assertEquals(0, ((ColorDrawable) cell(0).getBackground()).getColor());
        hint.performClick(); // the free hint
        hint.performClick(); // the ad is still loading
        assertEquals("Something went wrong. Try again later.", ShadowToast.getTextOfLatestToast());

        // Waits for the highlight to clear before the switch to premium, where a hint paints cell
        // 0 again even though the free hint has been used.
        idle(1600);
        CITCoreActivity.saveSessionValue(app, "premium", "1", true);
        hint.performClick();
        assertEquals(0xFFFFEB3B, ((ColorDrawable) cell(0).getBackground()).getColor());
    }

    @Test
    public void everyTouchRestartsTheHintTimer() {
        openHome(1, 1);
        // The tap at 14 s restarts the timer, so 14 s after the tap the reset task is still
        // pending, and 1.5 s after that it has run.
        idle(14000);
        drag(5, 5);
        idle(14000);
        assertTrue(home.hintHandler.hasCallbacks(home.hintResetTask));
        idle(1500);
        assertFalse(home.hintHandler.hasCallbacks(home.hintResetTask));
    }

    @Test
    public void volumeIconTogglesStoredMute() {
        openHome(1, 1);
        // Muting is stored, silences the MediaPlayer and changes the icon. clearPlayed drops the
        // earlier tones so the drag below is judged on its own.
        screen.findViewById(R.id.volumeIcon).performClick();
        assertTrue(app.getSharedPreferences("MyWordSearchPrefs", 0).getBoolean("isMuted", false));
        assertEquals(0f, shadowOf(home.wrongPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.volume_off, icon(R.id.volumeIcon));
        shadowOf(home.soundPool).clearPlayed();
        // Cells 0 to 1 read CA, which is not a word, yet with sound muted neither the letter tone
        // nor the wrong sound plays.
        drag(0, 1);
        assertFalse(shadowOf(home.soundPool).wasResourcePlayed(R.raw.letter_tone1));
        assertFalse(home.wrongPlayer.isPlaying());

        screen.findViewById(R.id.volumeIcon).performClick();
        assertFalse(app.getSharedPreferences("MyWordSearchPrefs", 0).getBoolean("isMuted", true));
        assertEquals(1f, shadowOf(home.wrongPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.volume_on, icon(R.id.volumeIcon));
    }

    @Test
    public void newUserSeesTutorialFingerUntilFirstWord() {
        // Nothing is stored beforehand, so the app treats this as a new user.
        screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        idle(3500);
        // BUTTON5 moves past the first screen. If the app asks for a permission, the request is
        // granted so the flow can go on.
        screen.findViewById(R.id.BUTTON5).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        idle(2000);
        // a new user goes through Level straight into level 1
        assertEquals("1", CITCoreActivity.getSessionValue(app, "level"));
        home = (Home) screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
        View finger = screen.findViewById(R.id.tutorialFinger);
        assertEquals(View.VISIBLE, finger.getVisibility());
        assertTrue(home.tutorialActive);
        // Fraction 0 of the horizontal finger animation must put the finger's centre over cell 0,
        // and fraction 1 over cell 2, within half the finger's width plus 1 px.
        for (int[] end : new int[][]{{0, 0}, {1, 2}}) { // the finger's path runs from cell 0 to cell 2
            home.fingerAnimatorX.setCurrentFraction(end[0]);
            float centre = (cell(end[1]).getLeft() + cell(end[1]).getRight()) / 2f;
            assertEquals(centre, finger.getX() + finger.getWidth() / 2f, finger.getWidth() / 2f + 1);
        }
        // Finding the first word ends the tutorial and hides the finger.
        drag(0, 2);
        assertEquals(View.GONE, finger.getVisibility());
        assertFalse(home.tutorialActive);
        // back on the grid, Menu opens the side panel
        screen.getOnBackPressedDispatcher().onBackPressed();
        idle(1000);
        screen.findViewById(R.id.menuIcon).performClick();
        idle(1000);
        assertTrue(((DrawerLayout) screen.findViewById(R.id.cit_drawer)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void shareButtonSharesAppAndBannerShowsOnceLoaded() throws Exception {
        openHome(1, 1);
        // The banner view is visible from the start, and sharing is checked only after a banner
        // impression has been paid.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        paid("Banner");
        screen.findViewById(R.id.shareButton).performClick();
        assertEquals(app.getString(R.string.share_app_2)
                + "\nvia- https://play.google.com/store/apps/details?id=com.torvalin.wordsearch", sharedText());
    }

    @Test
    public void premiumButtonOpensUpsellPopup() {
        openHome(1, 1);
        List<String> pro = new ArrayList<>();
        // Records the PRO extra of every broadcast on the purchase action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pro.add(intent.getStringExtra("PRO"));
            }
        }, new IntentFilter("YOUR_CUSTOM_ACTION"));
        View card = screen.findViewById(R.id.RATING);
        screen.findViewById(R.id.premiumButton).performClick();
        // The premium button shows the upsell popup and starts an animation on the card, which has
        // finished 800 ms later.
        assertEquals(View.VISIBLE, home.popupView.getVisibility());
        assertTrue(card.getAnimation() != null);
        idle(800);
        assertNull(card.getAnimation());
        // Clicking the card itself keeps the popup open, while the close button and the background
        // each close it.
        card.performClick();
        assertEquals(View.VISIBLE, home.popupView.getVisibility());
        screen.findViewById(R.id.upsellClose).performClick();
        assertEquals(View.GONE, home.popupView.getVisibility());

        screen.findViewById(R.id.premiumButton).performClick();
        screen.findViewById(R.id.upsellBackground).performClick();
        assertEquals(View.GONE, home.popupView.getVisibility());

        screen.findViewById(R.id.premiumButton).performClick();
        // Buy leads to exactly one broadcast, with PRO set to 0.
        screen.findViewById(R.id.upsellBuy).performClick();
        idle(100);
        assertEquals(List.of("0"), pro);
    }
}
