package com.torvalin.wordsearch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.levelselect.HomeActionClickListener;
import app.levelselect.ScaleViewRunnable;
import app.levelselect.TutorialRunnable;

/**
 * The word-search game. Opened from Level with the session value "level"; the levels come from
 * assets/levels.json. The grid's touches are handled by Home$13, the popups and buttons by the
 * listener classes named where they are set.
 */
public class Home extends BaseFragment {
    public static final List<String> encouragementMessages = Arrays.asList(
            "Great!", "Awesome!", "Well done!", "Fantastic!", "Super!", "Brilliant!");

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

    public ArrayList<Object> levels;
    public int currentLevel;
    public List<String> words = new ArrayList<>();
    public List<List<String>> wordLines = new ArrayList<>();
    public Map<String, Boolean> foundWords = new HashMap<>();
    public boolean quizActive;

    public boolean colorsShuffled;
    public List<Integer> availableColors = new ArrayList<>(Arrays.asList(
            0x80F44336, 0x80E91E63, 0x809C27B0, 0x803F51B5,
            0x8003A9F4, 0x80009688, 0x808BC34A, 0x80FF9800));
    public List<Integer> usedColors = new ArrayList<>();
    public int highlightColor;
    // Cells of found words; they keep their style and stay when the grid fades out.
    public ArrayList<TextView> matchedViews = new ArrayList<>();
    public Set<TextView> selectedViewSet = new HashSet<>();

    public SoundPool soundPool;
    public List<Integer> soundIds = new ArrayList<>();
    public MediaPlayer wrongPlayer;
    public MediaPlayer wordFoundPlayer;
    public MediaPlayer highScorePlayer;

    public Handler hintHandler = new Handler();
    // After 15 s without a touch the hint icon pulses.
    public Runnable hintResetTask = new Runnable() {
        @Override
        public void run() {
            hintImageView.animate().scaleX(1.2f).scaleY(1.2f)
                    .setDuration(200).withEndAction(new ScaleViewRunnable(hintImageView, 0)).start();
        }
    };

    public Boolean tutorialStarted = Boolean.FALSE;
    public boolean tutorialActive;
    public ObjectAnimator fingerAnimatorX;
    public ObjectAnimator fingerAnimatorY;
    public Animator tutorialAnimator1;
    public Animator tutorialAnimator2;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
        prefs = context.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE);
        muted = prefs.getBoolean("isMuted", false);
        analytics = FirebaseAnalytics.getInstance(context);
        levels = getParametersHandler().getDataFileData("levels", "levels");
        String level = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "level");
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

        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        for (int tone : new int[]{R.raw.letter_tone1, R.raw.letter_tone2, R.raw.letter_tone3,
                R.raw.letter_tone4, R.raw.letter_tone5}) {
            soundIds.add(soundPool.load(context, tone, 1));
        }
        wrongPlayer = MediaPlayer.create(context, R.raw.wrong_tone);
        wordFoundPlayer = MediaPlayer.create(context, R.raw.word_found_tone);
        highScorePlayer = MediaPlayer.create(context, R.raw.high_score_tone);
        applyMuteSetting();
        updateVolumeIcon();

        hintImageView.setImageResource(!isPremium() && ((CITScreen) getActivity()).isFreeHintUsed()
                ? R.drawable.hint_ad : R.drawable.hint_1);
        hintImageView.setOnClickListener(new ActionClickListener(this, (CITScreen) getActivity(), hintImageView, 1));
        volumeIcon.setOnClickListener(new HomeActionClickListener(this, 3));
        homeView.findViewById(R.id.shareButton).setOnClickListener(new Home$14(this));

        View premiumButton = homeView.findViewById(R.id.premiumButton);
        premiumButton.setVisibility(isPremium() ? View.GONE : View.VISIBLE);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upsell card slides up over 500 ms; Home$7 clears its animation afterwards.
                popupView.setVisibility(View.VISIBLE);
                TranslateAnimation slideUp = new TranslateAnimation(0, 0, homeView.getHeight(), 0);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                homeView.findViewById(R.id.RATING).startAnimation(slideUp);
                new Handler().postDelayed(new Home$7(Home.this), 750);
            }
        });
        homeView.findViewById(R.id.upsellBuy).setOnClickListener(new HomeActionClickListener(this, 0));
        homeView.findViewById(R.id.upsellClose).setOnClickListener(new HomeActionClickListener(this, 1));
        homeView.findViewById(R.id.upsellBackground).setOnClickListener(new HomeActionClickListener(this, 2));
        homeView.findViewById(R.id.RATING).setOnClickListener(new Home$10());

        if (!isPremium()) {
            adView.setListener(new Home$4(this));
            adView.setRevenueListener(new Home$5(this));
            adView.loadAd();
        }

        // The grid views show and the level loads once the screen is in place.
        homeView.post(new TutorialRunnable(this, 0));
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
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
        LinkedHashMap<String, Object> level = (LinkedHashMap<String, Object>) levels.get(levelNumber - 1);
        ArrayList<Object> rows = (ArrayList<Object>) level.get("grid");
        words = new ArrayList<>();
        for (Object word : (ArrayList<Object>) level.get("words")) {
            words.add((String) word);
        }
        foundWords = new HashMap<>();
        wordLines = new ArrayList<>();
        for (int i = 0; i < words.size(); i += 3) {
            wordLines.add(words.subList(i, Math.min(i + 3, words.size())));
        }
        wordListView.setText(Html.fromHtml(buildWordListHtml(wordLines)));

        highlightOverlay.clearAllHighlights();
        matchedViews.clear();
        selectedViewSet.clear();
        homeView.findViewById(R.id.animation_view_confetti).setVisibility(View.GONE);

        letterGrid.removeAllViews();
        int columns = ((String) rows.get(0)).length();
        letterGrid.setColumnCount(columns);
        letterGrid.setRowCount(rows.size());
        for (int r = 0; r < rows.size(); r++) {
            String row = (String) rows.get(r);
            for (int c = 0; c < columns; c++) {
                TextView cell = new TextView(context);
                cell.setText(String.valueOf(row.charAt(c)));
                cell.setTextSize(18);
                cell.setTextColor(Color.parseColor("#1F2937"));
                cell.setGravity(Gravity.CENTER);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(r, 1f), GridLayout.spec(c, 1f));
                params.width = 0;
                params.height = 0;
                letterGrid.addView(cell, params);
            }
        }
        letterGrid.setOnTouchListener(new Home$13(this));

        tutorialActive = false;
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
        resetHint();
    }

    /** The words, three to a line; found ones struck through in grey. */
    public String buildWordListHtml(List<List<String>> lines) {
        StringBuilder html = new StringBuilder();
        for (List<String> line : lines) {
            if (html.length() > 0) {
                html.append("<br>");
            }
            for (int i = 0; i < line.size(); i++) {
                String word = line.get(i);
                if (i > 0) {
                    html.append("&nbsp;&nbsp;&nbsp;");
                }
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
        return new PointF(location[0] + cell.getWidth() / 2f, location[1] + cell.getHeight() / 2f);
    }

    public void resetHint() {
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
            for (int start = 0; start < columns * rows; start++) {
                for (int dr = -1; dr <= 1; dr++) {
                    for (int dc = -1; dc <= 1; dc++) {
                        int r = start / columns, c = start % columns, i = 0;
                        while (i < word.length() && (dr != 0 || dc != 0) && r >= 0 && r < rows && c >= 0
                                && c < columns && ((TextView) letterGrid.getChildAt(r * columns + c)).getText()
                                .toString().equals(word.substring(i, i + 1))) {
                            i++;
                            r += dr;
                            c += dc;
                        }
                        if (i == word.length()) {
                            TextView cell = (TextView) letterGrid.getChildAt(start);
                            cell.setBackgroundColor(0xFFFFEB3B);
                            hintHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cell.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }, 1500);
                            return;
                        }
                    }
                }
            }
        }
    }

    public boolean isPremium() {
        return getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equals("1");
    }

    /** Muted players play at volume 0; the letter tones check muted before they play. */
    public void applyMuteSetting() {
        float volume = muted ? 0f : 1f;
        for (MediaPlayer player : new MediaPlayer[]{wrongPlayer, wordFoundPlayer, highScorePlayer}) {
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }
    }

    public void updateVolumeIcon() {
        volumeIcon.setImageResource(muted ? R.drawable.volume_off : R.drawable.volume_on);
    }

    /** A short pop: the view grows from 60% to full size. */
    public static void animateView(Home home, View view) {
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void setUserProperty(String key, String value) {
        Amplitude.getInstance().identify(new Identify().set(key, value));
    }

    public void incrementUserProperty(String key) {
        Amplitude.getInstance().identify(new Identify().add(key, 1));
    }

    public void trackEvent(String name) {
        Amplitude.getInstance().logEvent(name);
    }
}
