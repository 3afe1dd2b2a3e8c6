/*
 * Runs a word-search level screen. onScreenLoad reads preferences, the level list and the session
 * level; it also wires up sounds, buttons and the banner ad, then posts the start-up
 * TutorialRunnable. loadLevel builds one TextView per letter and attaches a fresh
 * GridTouchListener. That listener turns each drag into a straight-line selection, checks it
 * against words and foundWords on lift, and schedules the completion and reveal tasks. Game state
 * such as words, foundWords, the colour pools and matchedViews lives in public fields shared with
 * the listener classes that hold a Home reference, and every grid touch restarts the hint
 * countdown on hintHandler.
 */
package com.torvalin.wordsearch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.levelselect.HomeActionClickListener;
import app.levelselect.ScaleViewRunnable;
import app.levelselect.TutorialRunnable;

/**
 * The word-search game. Opened from Level with the session value "level"; the levels come from
 * assets/levels.json. The grid's touches are handled by GridTouchListener, the popups and buttons
 * by the listener classes named where they are set.
 */
public class Home extends BaseFragment {
    /**
     * One message is picked at random for the pill after each found word, and Arrays.asList makes
     * this list fixed-size.
     */
    public static final List<String> encouragementMessages = Arrays.asList(
            "Great!", "Awesome!", "Well done!", "Fantastic!", "Super!", "Brilliant!");

    /**
     * Opaque left-to-right colour pairs for the banner shown after a found word; one pair is
     * picked at random each time.
     */
    public final List<int[]> gradientColorSets = Arrays.asList(
            new int[]{0xFF1E88E5, 0xFF42A5F5},
            new int[]{0xFF8E24AA, 0xFFEC407A},
            new int[]{0xFF43A047, 0xFF26A69A},
            new int[]{0xFFF4511E, 0xFFFFB300});

    public Context context;
    public View homeView;
    public View popupView;
    public View blueBanner;
    public GridLayout letterGrid;
    public HighlightOverlay highlightOverlay;
    public ParticleView particleView;
    public TextView wordListView;
    public ImageView hintImageView;
    public ImageView volumeIcon;
    public MaxAdView adView;

    public SharedPreferences prefs;
    public boolean muted;
    // One analytics instance serves the level events (HomeUiTask) and the paywall event.
    public FirebaseAnalytics analytics;
    // The level-complete popup; ClearDialogOnDismissListener clears it on dismissal.
    public Dialog popupDialog;

    /**
     * Each entry is a map with a "grid" list of row strings and a "words" list. It is null when
     * the asset can't be read, and loadLevel then fails.
     */
    public ArrayList<Object> levels;
    /**
     * Counts from 1, so level n is levels entry n - 1.
     */
    public int currentLevel;
    public List<String> words = new ArrayList<>();
    /**
     * subList views over words, three per entry, used each time the word list text is rebuilt.
     */
    public List<List<String>> wordLines = new ArrayList<>();
    /**
     * Maps a word to true once it is found; a word with no entry counts as not found.
     */
    public Map<String, Boolean> foundWords = new HashMap<>();
    /**
     * Set to true whenever a word is found.
     */
    public boolean quizActive;

    /**
     * Set by the first press and not cleared by loadLevel, so the initial shuffle happens once per
     * fragment.
     */
    public boolean colorsShuffled;
    /**
     * Eight colours at alpha 0x80, which makes them half transparent. Each press moves one colour
     * from here to usedColors, so the two lists together always hold all eight.
     */
    public List<Integer> availableColors = new ArrayList<>(Arrays.asList(
            0x80F44336, 0x80E91E63, 0x809C27B0, 0x803F51B5,
            0x8003A9F4, 0x80009688, 0x808BC34A, 0x80FF9800));
    public List<Integer> usedColors = new ArrayList<>();
    /**
     * The colour of the current drag, reused for its permanent highlight and for the selection
     * pill.
     */
    public int highlightColor;
    // Cells of found words; they keep their style and stay when the grid fades out.
    public ArrayList<TextView> matchedViews = new ArrayList<>();
    /**
     * Cleared only in loadLevel, so within a level each cell plays its letter tone at most once.
     */
    public Set<TextView> selectedViewSet = new HashSet<>();

    public SoundPool soundPool;
    /**
     * Tone ids in load order; the cell at position n of a drag path uses entry n.
     */
    public List<Integer> soundIds = new ArrayList<>();
    public MediaPlayer wrongPlayer;
    public MediaPlayer wordFoundPlayer;
    public MediaPlayer highScorePlayer;

    /**
     * Posts the hint pulse, the tutorial start and the hint-cell reset; resetHint removes only
     * hintResetTask.
     */
    public Handler hintHandler = new Handler();
    // After 15 s without a touch the hint icon pulses.
    public Runnable hintResetTask = new Runnable() {
        @Override
        public void run() {
            // Grows the icon to 1.2 over 200 ms, then hands it to ScaleViewRunnable with mode 0.
            hintImageView.animate().scaleX(1.2f).scaleY(1.2f)
                    .setDuration(200).withEndAction(new ScaleViewRunnable(hintImageView, 0)).start();
        }
    };

    /**
     * While FALSE, level 1 for a new user starts the tutorial.
     */
    public Boolean tutorialStarted = Boolean.FALSE;
    /**
     * True while the finger tutorial runs; the first found word turns it off and stops the
     * animators.
     */
    public boolean tutorialActive;
    /**
     * Copied into tutorialAnimator1 and tutorialAnimator2 by a runnable posted to frameLayout
     * after the tutorial step runs.
     */
    public ObjectAnimator fingerAnimatorX;
    public ObjectAnimator fingerAnimatorY;
    public Animator tutorialAnimator1;
    public Animator tutorialAnimator2;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onScreenLoad and the listeners, which use it for preferences, resources and
        // sounds.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is cached with setV/getV; a reused one is detached from its old parent first.
        homeView = getV();
        if (homeView == null) {
            homeView = inflater.inflate(R.layout.home, container, false);
            setV(homeView);
        } else if (homeView.getParent() != null) {
            ((ViewGroup) homeView.getParent()).removeView(homeView);
        }
        return homeView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // The same preferences file that holds the unlockedLevel count written when a level is
        // completed.
        prefs = context.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE);
        muted = prefs.getBoolean("isMuted", false);
        analytics = FirebaseAnalytics.getInstance(context);
        // Null when levels.json is missing or malformed.
        levels = getParametersHandler().getDataFileData("levels", "levels");
        String level = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "level");
        // An empty session value means level 1; any other value must parse as an integer or this
        // line throws.
        currentLevel = level.isEmpty() ? 1 : Integer.parseInt(level);

        letterGrid = homeView.findViewById(R.id.letterGrid);
        highlightOverlay = homeView.findViewById(R.id.highlightOverlay);
        particleView = homeView.findViewById(R.id.particleView);
        wordListView = homeView.findViewById(R.id.wordList);
        blueBanner = homeView.findViewById(R.id.blueBanner);
        popupView = homeView.findViewById(R.id.upsellPopup);
        hintImageView = homeView.findViewById(R.id.hintIcon);
        volumeIcon = homeView.findViewById(R.id.volumeIcon);
        adView = homeView.findViewById(R.id.adView);

        // At most five tones play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        for (int tone : new int[]{R.raw.letter_tone1, R.raw.letter_tone2, R.raw.letter_tone3,
                R.raw.letter_tone4, R.raw.letter_tone5}) {
            // Loading is asynchronous, so a tone requested before its load finishes is not heard.
            soundIds.add(soundPool.load(context, tone, 1));
        }
        // MediaPlayer.create returns null on failure, which is why every use of these players
        // checks for null.
        wrongPlayer = MediaPlayer.create(context, R.raw.wrong_tone);
        wordFoundPlayer = MediaPlayer.create(context, R.raw.word_found_tone);
        highScorePlayer = MediaPlayer.create(context, R.raw.high_score_tone);
        // The volume is applied before any sound can play, and the icon then matches the stored
        // setting.
        applyMuteSetting();
        updateVolumeIcon();

        // Premium users always see the free-hint icon, and others see the ad icon once the
        // activity reports the free hint as used. The cast requires the host activity to be a
        // CITScreen.
        hintImageView.setImageResource(!isPremium() && ((CITScreen) getActivity()).isFreeHintUsed()
                ? R.drawable.hint_ad : R.drawable.hint_1);
        hintImageView.setOnClickListener(new ActionClickListener(this, (CITScreen) getActivity(), hintImageView, 1));
        volumeIcon.setOnClickListener(new HomeActionClickListener(this, 3));
        homeView.findViewById(R.id.shareButton).setOnClickListener(new ShareAppClickListener(this));

        View premiumButton = homeView.findViewById(R.id.premiumButton);
        // Premium users get no upsell button.
        premiumButton.setVisibility(isPremium() ? View.GONE : View.VISIBLE);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upsell card slides up over 500 ms; ClearRatingAnimationRunnable clears its
                // animation afterwards.
                popupView.setVisibility(View.VISIBLE);
                // Starts one full screen height below its place and ends at its layout position.
                TranslateAnimation slideUp = new TranslateAnimation(0, 0, homeView.getHeight(), 0);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                homeView.findViewById(R.id.RATING).startAnimation(slideUp);
                // 750 ms falls after the 500 ms slide, and setFillAfter holds the end position
                // until the animation is cleared.
                new Handler().postDelayed(new ClearRatingAnimationRunnable(Home.this), 750);
            }
        });
        homeView.findViewById(R.id.upsellBuy).setOnClickListener(new HomeActionClickListener(this, 0));
        homeView.findViewById(R.id.upsellClose).setOnClickListener(new HomeActionClickListener(this, 1));
        homeView.findViewById(R.id.upsellBackground).setOnClickListener(new HomeActionClickListener(this, 2));
        // Having a listener makes RATING clickable, so taps on it are consumed there instead of
        // reaching views underneath.
        homeView.findViewById(R.id.RATING).setOnClickListener(new NoOpClickListener());

        // Premium users never request a banner, so the ad view stays hidden for them.
        if (!isPremium()) {
            adView.setListener(new BannerAdListener(this));
            adView.setRevenueListener(new BannerRevenueListener(this));
            adView.loadAd();
        }

        // The grid views show and the level loads once the screen is in place.
        homeView.post(new TutorialRunnable(this, 0));
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        // Each return to the screen restarts the 15-second hint countdown.
        resetHint();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
        new TutorialRunnable(this, 1).run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onScreenLoad having created the pool; the players may be null because create
        // can fail.
        soundPool.release();
        for (MediaPlayer player : new MediaPlayer[]{wrongPlayer, wordFoundPlayer, highScorePlayer}) {
            if (player != null) {
                player.release();
            }
        }
    }

    /** Builds level levelNumber (1-based): its letter cells, row-major, and its word list. */
    public void loadLevel(int levelNumber) {
        currentLevel = levelNumber;
        // An index past the end of the list throws, and the map must hold the keys "grid" and
        // "words".
        LinkedHashMap<String, Object> level = (LinkedHashMap<String, Object>) levels.get(levelNumber - 1);
        ArrayList<Object> rows = (ArrayList<Object>) level.get("grid");
        words = new ArrayList<>();
        for (Object word : (ArrayList<Object>) level.get("words")) {
            words.add((String) word);
        }
        foundWords = new HashMap<>();
        wordLines = new ArrayList<>();
        // Seven words give lines of 3, 3 and 1.
        for (int i = 0; i < words.size(); i += 3) {
            wordLines.add(words.subList(i, Math.min(i + 3, words.size())));
        }
        wordListView.setText(Html.fromHtml(buildWordListHtml(wordLines)));

        // Clears the previous level's highlights, found cells and played-tone set before the new
        // grid appears.
        highlightOverlay.clearAllHighlights();
        matchedViews.clear();
        selectedViewSet.clear();
        homeView.findViewById(R.id.animation_view_confetti).setVisibility(View.GONE);

        letterGrid.removeAllViews();
        // The first row sets the column count. Every later row must be at least that long, or
        // charAt throws.
        int columns = ((String) rows.get(0)).length();
        letterGrid.setColumnCount(columns);
        // One grid row per row string.
        letterGrid.setRowCount(rows.size());
        for (int r = 0; r < rows.size(); r++) {
            String row = (String) rows.get(r);
            for (int c = 0; c < columns; c++) {
                TextView cell = new TextView(context);
                cell.setText(String.valueOf(row.charAt(c)));
                cell.setTextSize(18);
                cell.setTextColor(Color.parseColor("#1F2937"));
                cell.setGravity(Gravity.CENTER);
                // Weight 1 with zero width and height gives every cell an equal share of the
                // grid's width and height.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(r, 1f), GridLayout.spec(c, 1f));
                params.width = 0;
                params.height = 0;
                letterGrid.addView(cell, params);
            }
        }
        // A new listener for each level starts with empty selection state.
        letterGrid.setOnTouchListener(new GridTouchListener(this));

        tutorialActive = false;
        // Needs level 1, the tutorial not yet started and the session value "newuser" equal to
        // "1".
        if (levelNumber == 1 && !tutorialStarted
                && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "newuser").equals("1")) {
            tutorialActive = true;
            // The finger starts once the new cells are laid out. Its two animators are the
            // tutorial animators that the grid's touch listener cancels on the first word.
            hintHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new TutorialRunnable(Home.this, 2).run();
                    homeView.findViewById(R.id.frameLayout).post(new Runnable() {
                        @Override
                        public void run() {
                            tutorialAnimator1 = fingerAnimatorX;
                            tutorialAnimator2 = fingerAnimatorY;
                        }
                    });
                }
            }, 500);
        }
        // Restarts the hint countdown for the new level.
        resetHint();
    }

    /** The words, three to a line; found ones struck through in grey. */
    public String buildWordListHtml(List<List<String>> lines) {
        StringBuilder html = new StringBuilder();
        for (List<String> line : lines) {
            // Adds a line break between lines, never before the first.
            if (html.length() > 0) {
                html.append("<br>");
            }
            for (int i = 0; i < line.size(); i++) {
                String word = line.get(i);
                if (i > 0) {
                    html.append("&nbsp;&nbsp;&nbsp;");
                }
                // A found word CAT becomes <font color='#9E9E9E'><strike>CAT</strike></font>; the
                // other words stay plain.
                if (foundWords.getOrDefault(word, false)) {
                    html.append("<font color='#9E9E9E'><strike>").append(word).append("</strike></font>");
                } else {
                    html.append(word);
                }
            }
        }
        return html.toString();
    }

    /** The centre of cell index on the screen. */
    public PointF getCellPosition(int index) {
        View cell = letterGrid.getChildAt(index);
        int[] location = new int[2];
        cell.getLocationOnScreen(location);
        // Adds half the cell size to its top-left screen position: a 40 by 40 cell at (100, 200)
        // gives (120, 220).
        return new PointF(location[0] + cell.getWidth() / 2f, location[1] + cell.getHeight() / 2f);
    }

    public void resetHint() {
        // Removing first keeps at most one pulse pending.
        hintHandler.removeCallbacks(hintResetTask);
        hintHandler.postDelayed(hintResetTask, 15000);
    }

    /** Lights up the first letter of the first word not found yet for 1.5 s. */
    public void showHint() {
        int columns = letterGrid.getColumnCount();
        int rows = letterGrid.getRowCount();
        for (String word : words) {
            if (foundWords.getOrDefault(word, false)) {
                continue;
            }
            // Tries every cell as a start and all eight directions; the loop condition rejects dr
            // = dc = 0.
            for (int start = 0; start < columns * rows; start++) {
                for (int dr = -1; dr <= 1; dr++) {
                    for (int dc = -1; dc <= 1; dc++) {
                        // With 8 columns, start 19 begins at row 2, column 3.
                        int r = start / columns, c = start % columns, i = 0;
                        // Compares one character per cell and walks on until the word ends, a
                        // letter differs or the walk leaves the grid.
                        while (i < word.length() && (dr != 0 || dc != 0) && r >= 0 && r < rows && c >= 0
                                && c < columns && ((TextView) letterGrid.getChildAt(r * columns + c)).getText()
                                .toString().equals(word.substring(i, i + 1))) {
                            i++;
                            r += dr;
                            c += dc;
                        }
                        // All letters matched. Only the first cell is lit, and afterwards its
                        // background is set to transparent rather than restored.
                        if (i == word.length()) {
                            TextView cell = (TextView) letterGrid.getChildAt(start);
                            cell.setBackgroundColor(0xFFFFEB3B);
                            hintHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cell.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }, 1500);
                            // Stops at the first match, so one call hints one word; a word absent
                            // from the grid moves the search on to the next unfound word.
                            return;
                        }
                    }
                }
            }
        }
    }

    public boolean isPremium() {
        // Premium only when the session value "premium" is exactly "1".
        return getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equals("1");
    }

    /** Muted players play at volume 0; the letter tones check muted before they play. */
    public void applyMuteSetting() {
        // The players stay prepared at volume 0, so unmuting only needs this call again.
        float volume = muted ? 0f : 1f;
        for (MediaPlayer player : new MediaPlayer[]{wrongPlayer, wordFoundPlayer, highScorePlayer}) {
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }
    }

    public void updateVolumeIcon() {
        // The icon follows muted only when this is called; changing muted alone does not update
        // it.
        volumeIcon.setImageResource(muted ? R.drawable.volume_off : R.drawable.volume_on);
    }

    /** A short pop: the view grows from 60% to full size. */
    public static void animateView(Home home, View view) {
        // The view jumps to 60% at once, then grows back to full size over 300 ms.
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void setUserProperty(String key, String value) {
        // Sets the named user property to value on the shared Amplitude instance.
        Amplitude.getInstance().identify(new Identify().set(key, value));
    }

    public void incrementUserProperty(String key) {
        // Adds 1 to a numeric user property on each call.
        Amplitude.getInstance().identify(new Identify().add(key, 1));
    }

    public void trackEvent(String name) {
        Amplitude.getInstance().logEvent(name);
    }

    /**
     * When run, shows the hint_ad drawable in the given image view.
     */
    static class ShowAdHintIconRunnable implements Runnable {
        public final ImageView imageView;

        public ShowAdHintIconRunnable(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void run() {
            this.imageView.setImageResource(R.drawable.hint_ad);
        }
    }

    /**
     * When run, shows the hint_1 drawable in the given image view.
     */
    static class ShowFreeHintIconRunnable implements Runnable {
        public final ImageView imageView;

        public ShowFreeHintIconRunnable(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void run() {
            this.imageView.setImageResource(R.drawable.hint_1);
        }
    }

    /**
     * Banner ad listener: shows the banner once an ad loads and re-applies the session language
     * when an ad is displayed.
     */
    static class BannerAdListener implements MaxAdViewAdListener {
        public final Home home;


        public BannerAdListener(Home home) {
            this.home = home;
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            Log.d("Locale", "Banner Loaded");
            // The banner stays hidden until an ad has loaded.
            home.adView.setVisibility(View.VISIBLE);
            home.adView.startAutoRefresh(); // Resume refresh
        }


        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {

        }

        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {

        }

        /**
         * Load failures are ignored, so a banner that never loads stays hidden.
         */
        @Override
        public void onAdLoadFailed(@NonNull String p0, @NonNull MaxError p1) {
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            // Only the first two characters of the locale string are compared, so en_US counts as
            // en. A shorter string would make substring throw.
            Log.d("Locale", String.valueOf(home.getResources().getConfiguration().locale).substring(0, 2));
            // Runs only when the activity is attached and the session language differs, ignoring
            // case.
            if (!home.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase(String.valueOf(home.getResources().getConfiguration().locale).substring(0, 2)) && home.getActivity() != null) {
                Context context = home.getActivity();
                // Apply the session language to the activity resources
                Locale locale = new Locale(home.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").toLowerCase());
                // Changes the process default locale as well as the activity resources. Views
                // already inflated keep their current text.
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                // Only resources read after this call use the new locale.
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        @Override
        public void onAdExpanded(@NonNull MaxAd maxAd) {

        }

        @Override
        public void onAdCollapsed(@NonNull MaxAd maxAd) {

        }
    }

    static class BannerRevenueListener implements MaxAdRevenueListener {
        public final Home home;

        public BannerRevenueListener(Home home) {
            this.home = home;
        }

        /**
         * Each paid banner impression is forwarded with the false flag and the Banner label.
         */
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenueTracker.trackRevenue(home.context, ad, false, "Banner");
        }
    }

    static class ClearRatingAnimationRunnable implements Runnable {
        public final Home home;

        public ClearRatingAnimationRunnable(Home home) {
            this.home = home;
        }

        /**
         * Stops any animation running on the RATING view.
         */
        @Override
        public void run() {
            home.homeView.findViewById(R.id.RATING).clearAnimation();
        }
    }

    static class NoOpClickListener implements View.OnClickListener {
        public NoOpClickListener() {
        }

        /**
         * Does nothing when clicked; the view only gets an empty listener.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Touch handler for the letter grid: a drag selects a straight line of cells, and lifting
     * checks the letters against the word list.
     */
    static class GridTouchListener implements View.OnTouchListener {
        public final Home home;
        /**
         * True from a press on a cell until the next lift. A press off the grid leaves it false,
         * so moves do nothing.
         */
        public boolean selecting = false;
        /**
         * The start cell of the current gesture, or -1 when the press missed every cell.
         */
        public int startRow = -1, startColumn = -1;
        /**
         * The cells of the drawn line in order from the start cell; their letters form the word
         * checked on lift.
         */
        public ArrayList<TextView> selectedViews = new ArrayList<>();
        /**
         * The press position in the grid's own coordinates, the same space as the children's
         * bounds used by the hit tests.
         */
        public float touchX=0.0f, touchY=0.0f;
        public GridTouchListener(Home home) {
            this.home = home;
        }

        /**
         * Hit-tests every child. Cells are assumed row-major, so the child's index modulo the
         * column count is its column: with 8 columns, child 19 is column 3. Edges are exclusive,
         * so a point on a border or outside every cell gives -1.
         */
        public final int columnAt(float x, float y) {
            for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                View child = home.letterGrid.getChildAt(i);
                // Child bounds are relative to the grid, which matches event.getX and getY because
                // this listener is set on the grid.
                if (x > child.getLeft() && x < child.getRight()
                        && y > child.getTop() && y < child.getBottom()) {
                    return i % home.letterGrid.getColumnCount();
                }
            }
            return -1;
        }

        /**
         * Same hit test as columnAt, but integer division gives the row, so child 19 of 8 columns
         * is row 2.
         */
        public final int rowAt(float x, float y) {
            for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                View child = home.letterGrid.getChildAt(i);
                if (x > child.getLeft() && x < child.getRight()
                        && y > child.getTop() && y < child.getBottom()) {
                    return i / home.letterGrid.getColumnCount();
                }
            }
            return -1;
        }
        @SuppressLint("SetTextI18n")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // NOTE: This assumes TextViews represent each grid cell
            int currentRow = startRow;
            // Start cell read before the switch. During a drag it is this gesture's start; on
            // ACTION_DOWN it still holds the previous gesture's start and goes unused.
            int currentColumn = startColumn;
            // Shows the letters being dragged and, after a found word, the encouragement message.
            TextView currentSelection = home.homeView.findViewById(R.id.currentSelection);

            // Runs on every touch event, including each move.
            home.resetHint();


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cycle to the next color
// Shuffle only the first time in this session
                    if (!home.colorsShuffled) {
                        home.colorsShuffled = true;
                        // Shuffled once, while home.colorsShuffled is false; later cycles are
                        // shuffled when the list is refilled.
                        Collections.shuffle(home.availableColors);
                    }

// Refill the availableColors once all used
                    if (home.availableColors.isEmpty()) {
                        // Once every color has been handed out, the used ones go back and are
                        // reshuffled, so no color repeats within a cycle. At least one color must
                        // be in one of the two lists, or remove(0) throws.
                        home.availableColors.addAll(home.usedColors);
                        home.usedColors.clear();
                        Collections.shuffle(home.availableColors);
                    }

// Pick the next color (random order now), but don’t repeat too soon
                    home.highlightColor = home.availableColors.remove(0);
                    home.usedColors.add(home.highlightColor);

// Activate the new color
                    home.highlightOverlay.setTempHighlightColor(home.highlightColor);
                    // The new colour is set before the old temporary path is cleared.
                    home.highlightOverlay.clearTempHighlight();

                    selectedViews.clear();

                    touchX = event.getX();
                    touchY = event.getY();
                    // A press outside every cell leaves startRow and startColumn at -1 and starts
                    // no selection.
                    startRow = rowAt(touchX, touchY);
                    startColumn = columnAt(touchX, touchY);
                    selecting = startRow != -1;

                    // Reset visuals
                    for (int i = 0; i < home.letterGrid.getChildCount(); i++) {
                        View child = home.letterGrid.getChildAt(i);
                        // Matched cells keep their found styling; every other cell is reset.
                        if (child instanceof TextView && !home.matchedViews.contains(child)) {
                            TextView tv = (TextView) child;
                            tv.setTypeface(null, Typeface.NORMAL);
                            tv.setTextSize(18);
                        }
                    }

                    currentSelection.setVisibility(View.INVISIBLE);
                    currentSelection.setText("");
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (selecting) {
                        // The cell under the finger now, found by the same hit tests as the start.
                        int endRow = rowAt(event.getX(), event.getY());
                        int endColumn = columnAt(event.getX(), event.getY());

                        // Moves off the grid or onto a border are ignored, and the last selection
                        // stays.
                        if (endRow != -1 && endColumn != -1) {
                            // Straight means the same row, the same column or an exact 45-degree
                            // diagonal. Any other move leaves the previous selection shown.
                            boolean isStraight =
                                    currentRow == endRow || currentColumn == endColumn ||
                                            (Math.abs(endRow - currentRow) == Math.abs(endColumn - currentColumn));

                            // From (2, 3), ending at (5, 6) is a diagonal and is drawn, while
                            // ending at (5, 5) is not straight and is ignored.
                            if (isStraight) {
                                // Clear previous highlights (but preserve matched and persistent ones)
                                for (TextView tv : selectedViews) {
                                    if (!home.matchedViews.contains(tv)) {
                                        tv.setTypeface(null, Typeface.NORMAL);
                                        tv.setTextSize(18);
                                    }
                                }
                                selectedViews.clear();
                                home.highlightOverlay.clearTempHighlight(); // Clear only drag-effects

                                // Build new line of views from (startRow, startColumn) to (endRow, endColumn)
                                ArrayList<TextView> tempPath = new ArrayList<>();
                                // Unit step toward the end cell. When start equals end, the
                                // same-row branch still sets dc, but the loop below stops after
                                // the first cell.
                                int dr = 0, dc = 0;
                                if (currentRow == endRow) {
                                    dc = endColumn > currentColumn ? 1 : -1;
                                } else if (currentColumn == endColumn) {
                                    dr = endRow > currentRow ? 1 : -1;
                                } else {
                                    dr = endRow > currentRow ? 1 : -1;
                                    dc = endColumn > currentColumn ? 1 : -1;
                                }

                                int r = currentRow, c = currentColumn;
                                // Ends because a straight line lands exactly on the end cell; from
                                // (1,1) to (4,4) it visits four cells.
                                while (true) {
                                    // getChildAt gives null for an index outside the grid, and
                                    // those cells are skipped.
                                    TextView tv = (TextView) home.letterGrid.getChildAt(r * home.letterGrid.getColumnCount() + c);
                                    if (tv != null) tempPath.add(tv);
                                    if (r == endRow && c == endColumn) break;
                                    r += dr;
                                    c += dc;
                                }

                                for (TextView tv : tempPath) {
                                    tv.setTypeface(null, Typeface.BOLD);
                                    // The size stays 18, so bold alone marks the selection.
                                    tv.setTextSize(18);
                                    // A sound plays only the first time a cell joins
                                    // selectedViewSet. The sound used is the one at the cell's
                                    // position in the path, so with five sound ids the sixth cell
                                    // onward is silent.
                                    if (!home.selectedViewSet.contains(tv)) {
                                        // Only play if within available range and not muted
                                        int selectSoundIndex = selectedViews.size();
                                        if (selectSoundIndex < home.soundIds.size() && !home.muted) {
                                            // Left and right volume 0.5, priority 1, no loop,
                                            // normal rate.
                                            home.soundPool.play(home.soundIds.get(selectSoundIndex), 0.5f, 0.5f, 1, 0, 1.0f);
                                        }
                                        home.selectedViewSet.add(tv);
                                    }
                                    // Every path cell is kept, sounded or not, so the selection
                                    // matches the drawn line.
                                    selectedViews.add(tv);

                                }

                                // Temp highlight shape only
                                home.highlightOverlay.updateTempHighlightPath(selectedViews);
                            }

                            // Update display text
                            if (!selectedViews.isEmpty()) {
                                // Letters join in drag order, so dragging a word backwards spells
                                // it reversed.
                                StringBuilder selectedWordBuilder = new StringBuilder();
                                for (TextView tv : selectedViews) {
                                    selectedWordBuilder.append(tv.getText().toString());
                                }
                                currentSelection.setVisibility(View.VISIBLE);
                                currentSelection.setText(selectedWordBuilder.toString());

                                // The pill takes this drag's highlight colour.
                                GradientDrawable bg = new GradientDrawable();
                                bg.setColor(home.highlightColor); // ensure correct color
                                bg.setCornerRadius(64); // smooth corners
                                currentSelection.setBackground(bg);

                                home.blueBanner.setVisibility(View.GONE); // hide banner if visible
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting ends the drag. The word must appear in words exactly as spelled in
                    // drag order, and not be found already.
                    selecting = false;

                    // The word is rebuilt from selectedViews in drag order, the same text the pill
                    // shows.
                    StringBuilder wordBuilder = new StringBuilder();
                    for (TextView tv : selectedViews) {
                        wordBuilder.append(tv.getText().toString());
                    }

                    String selectedWord = wordBuilder.toString();

                    if (home.words.contains(selectedWord) && !home.foundWords.getOrDefault(selectedWord, false)) {
                        // The first correct word ends the tutorial: both finger animators stop if
                        // they are running, and the finger is hidden.
                        if (home.tutorialActive) {
                            home.tutorialActive = false;

                            if (home.tutorialAnimator1 != null && home.tutorialAnimator1.isRunning()) {
                                home.tutorialAnimator1.cancel();
                            }

                            if (home.tutorialAnimator2 != null && home.tutorialAnimator2.isRunning()) {
                                home.tutorialAnimator2.cancel();
                            }

                            ImageView tutorialFinger = home.homeView.findViewById(R.id.tutorialFinger);
                            tutorialFinger.setVisibility(View.GONE);
                        }
                        // Compute bounds before finalizing
                        List<RectF> selectedBounds = new ArrayList<>();
                        for (TextView tv : selectedViews) {
                            float left = tv.getLeft();
                            float top = tv.getTop();
                            float right = tv.getRight();
                            float bottom = tv.getBottom();
                            selectedBounds.add(new RectF(left, top, right, bottom));
                        }

                        // Save permanent final shape
                        home.highlightOverlay.finalizeHighlightPath(selectedViews, home.highlightColor);


                        // Animate letters
                        for (TextView tv : selectedViews) {
                            // Clearing first restarts the pulse on letters that are still
                            // animating. The letter grows for 200 ms, then shrinks from 1.2 back
                            // to 1.0 starting at 200 ms, 400 ms in all.
                            tv.clearAnimation();

                            // true shares one interpolator across both scales, and fillAfter keeps
                            // the final scale of 1.0.
                            AnimationSet animSet = new AnimationSet(true);
                            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                            animSet.setFillAfter(true);

                            Animation growAnim = new ScaleAnimation(
                                    1.0f, 1.2f, 1.0f, 1.2f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            growAnim.setDuration(200);

                            Animation shrinkAnim = new ScaleAnimation(
                                    1.2f, 1.0f, 1.2f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            shrinkAnim.setDuration(200);
                            shrinkAnim.setStartOffset(200);

                            animSet.addAnimation(growAnim);
                            animSet.addAnimation(shrinkAnim);
                            tv.startAnimation(animSet);
                        }

                        home.quizActive = true;
                        // Marked before the word list is rebuilt and before the completion check
                        // below, since both read foundWords.
                        home.foundWords.put(selectedWord, true);

                        // Update word list view
                        String updatedWordListHtml = home.buildWordListHtml(home.wordLines);
                        // Rebuilt after foundWords is updated, so the new word shows as found.
                        home.wordListView.setText(Html.fromHtml(updatedWordListHtml));

                        // Check completion
                        boolean allFound = true;
                        // A word missing from foundWords counts as not found.
                        for (String w : home.words) {
                            // The loop stops at the first word not yet found.
                            if (!home.foundWords.getOrDefault(w, false)) {
                                allFound = false;
                                break;
                            }
                        }

                        if (allFound) {
                            // Reads the same preferences file that onScreenLoad opened.
                            home.prefs = home.context.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE);
                            int unlocked = home.prefs.getInt("unlockedLevel", 1);
                            // Finishing level 3 with unlockedLevel 3 stores 4; with unlockedLevel
                            // 6 nothing is written.
                            int nextLevel = home.currentLevel + 1;


                            // The unlocked level only ever rises here: replaying level 2 with
                            // level 5 unlocked leaves 5.
                            if (nextLevel > unlocked) {
                                SharedPreferences.Editor editor = home.prefs.edit();
                                editor.putInt("unlockedLevel", nextLevel);
                                editor.apply();
                                // The property is set to the new unlocked level, and only when
                                // that level rises.
                                home.setUserProperty("LevelsCompleted", String.valueOf(nextLevel));

                            }

                            // Completion steps run in sequence at 0.5, 1.5 and 4 seconds after the
                            // last word is found.
                            new Handler().postDelayed(new HomeUiTask(this, 1), 500);
                            new Handler().postDelayed(new HomeUiTask(this, 2), 1500);
                            new Handler().postDelayed(new HomeUiTask(this, 3), 4000);
                        }



                        // The message shows for every found word, including the last one of a
                        // level, alongside the completion tasks.
                        List<String> messages = Home.encouragementMessages;
                        // A random message and gradient are picked for each found word.
                        String msg = messages.get(new Random().nextInt(messages.size()));

                        // Animate banner
                        View banner = home.homeView.findViewById(R.id.blueBanner);
                        // A new Random is made for each pick, and each gradient is equally likely.
                        int[] fixedGradient = home.gradientColorSets.get(new Random().nextInt(home.gradientColorSets.size()));
                        GradientDrawable drawable = new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                fixedGradient
                        );
                        banner.setBackground(drawable);
                        currentSelection.setText(msg);
                        // The banner and the pill then both pop through animateView.
                        home.blueBanner.setVisibility(View.VISIBLE);
                        currentSelection.setVisibility(View.VISIBLE);
                        // Alpha 00 makes the selection pill transparent, so the banner gradient
                        // shows through.
                        currentSelection.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        Home.animateView(home, currentSelection);
                        Home.animateView(home, home.blueBanner);

                        // Wait for 500ms
                        new Handler().postDelayed(new HomeUiTask(this, 0), 500);

                        // Added last, so these cells keep their styling through the resets of
                        // later drags.
                        home.matchedViews.addAll(selectedViews);

                    } else {
                        if (home.wrongPlayer != null && !home.muted) {
                            home.wrongPlayer.start();
                        }

                        // A miss plays the wrong sound only when a player exists and sound is not
                        // muted; the selection is handled after 500 ms.
                        new Handler().postDelayed(new HomeRevealTask(this, currentSelection, 2), 500);
                    }
                    // Keeps the view's click behavior, such as accessibility, for a touch handled
                    // here.
                    v.performClick();
                    break;
            }

            // Returning true consumes the press, so the grid keeps receiving move and up events.
            return true;

        }
    }

    static class ShareAppClickListener implements View.OnClickListener {
        public final Home home;

        public ShareAppClickListener(Home home) {
            this.home = home;
        }

        @Override
        public void onClick(View v) {
            // Shares the app text plus a store link through a chooser. The share is counted once
            // the chooser opens, whether or not anything is sent.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The text is the share_app_2 string, a newline, then the store link.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    home.context.getResources().getString(R.string.share_app_2) +
                            "\n" + "via- https://play.google.com/store/apps/details?id=com.torvalin.wordsearch");
            Intent shareIntent = Intent.createChooser(sendIntent, home.context.getResources().getString(R.string.share_score_intent_title));
            // Started from the attached context; createChooser shows the chooser even when only
            // one target exists.
            home.context.startActivity(shareIntent);
            home.incrementUserProperty("Share");

        }
    }
}
