/*
 * Fragment for the level-selection screen. Each onResume rebuilds a 50-level grid from the
 * unlocked level kept in shared preferences, and wires the play button and grid taps to
 * selectLevel, which saves the chosen level in the session and redirects to "home". The root view
 * is cached through getV/setV and reused when the view is created again. While resumed,
 * premiumReceiver listens for premium-flag broadcasts: it stores the flag, updates the premium
 * controls and an Amplitude user property, and reveals a paywall when the flag turns to "1".
 * onScreenLoad handles new users, notification-click tracking and the entry animation, which ends
 * with an interstitial ad.
 */
package com.torvalin.wordsearch;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.levelselect.LevelButtonListener;
import app.levelselect.LevelClickListener;

public class Level extends BaseFragment {
    /**
     * Set by both onAttach overloads. onResume, onPause and the toast use it for resources,
     * preferences and the local broadcast manager, so they need the fragment to be attached.
     */
    public Context hostContext;
    /**
     * Layout shared with the base class through getV/setV. It may be a view kept from an earlier
     * onCreateView, not a fresh inflation.
     */
    public View rootView;
    /**
     * Null until the paywall stub is first inflated. Inflation removes the stub from the
     * hierarchy, so later broadcasts find no stub and take the branch that only makes this view
     * visible again.
     */
    public View paywallView;

    {
        // Instance initializer, so it runs while the fragment object is being constructed, before
        // any onAttach call. The returned logger is not stored.
        AppEventsLogger.newLogger(getContext());
    }

    /**
     * The fully qualified class name, used as the log tag for level taps.
     */
    public final String logTag = this.getClass().getName();
    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * fragment is resumed. The flag comes from the string extra "PRO".
     */
    public BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String premiumFlag = intent.getStringExtra("PRO");
            Log.d("Billing", "premiumFlag " + premiumFlag);

            // Only "1" or "0" (any case) are acted on. A missing extra or any other value just
            // produces the debug log above.
            if (premiumFlag != null && (premiumFlag.equalsIgnoreCase("1")
                    || premiumFlag.equalsIgnoreCase("0"))) {
                // Premium flag changed state
                // 0 => 1
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium").equalsIgnoreCase("1")) {
                    // The paywall appears only when the session flag is not "1" and the broadcast
                    // says "1". For example, session "0" with broadcast "1" shows it; session "1"
                    // with broadcast "1" and session "0" with broadcast "0" skip it. Both cases
                    // still reach the save below.
                    if (premiumFlag.equalsIgnoreCase("1")
                            && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "premium")
                            .equalsIgnoreCase(premiumFlag)) {
                        // Case premium == 1, Session == 0 => make paywall visible!

                        ViewStub stub = null;
                        // The stub is found only before its first inflation. inflate() replaces it
                        // with the paywall layout and returns that view.
                        if ((stub = rootView.findViewById(R.id.viewStubPaywall)) != null) {
                            // If the view hasn't been inflated, inflate it
                            paywallView = stub.inflate();

                            // Apply animation to top layout
                            Animation animation = new TranslateAnimation(0,0,
                                    rootView.getHeight(), 0);
                            // A 500 ms slide from one root-view height below into place. fillAfter
                            // keeps the final position once the animation ends.
                            animation.setDuration(500);
                            animation.setFillAfter(true);

                            // Animate top layout from below to up!
                            if (paywallView != null) {
                                // RATING and the background image are made visible before the
                                // slide starts, so the animated view is on screen while it moves.
                                paywallView.findViewById(R.id.RATING).setVisibility(View.VISIBLE);
                                paywallView.findViewById(R.id.IMAGE_VIEW_BG2).setVisibility(View.VISIBLE);
                                paywallView.findViewById(R.id.RATING).startAnimation(animation);
                                LottieAnimationView animationView = paywallView.findViewById(R.id.animation_view);
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                                // Runs on the main thread, where local broadcasts are delivered.
                                // After 750 ms, which is 250 ms past the end of the slide, the
                                // animation is removed from RATING. The view is looked up through
                                // rootView, which now contains the inflated paywall.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        rootView.findViewById(R.id.RATING).clearAnimation();
                                    }
                                }, 750);

                                // Codes 3 and 4 choose this listener's action for the two paywall
                                // controls. The screen controls set up in onScreenLoad use codes 0
                                // to 2.
                                paywallView.findViewById(R.id.GoToPlayStore).setOnClickListener(new LevelClickListener(Level.this, 3));
                                paywallView.findViewById(R.id.IMAGE_VIEW_BG2).setOnClickListener(new LevelClickListener(Level.this, 4));
                            }
                        } else {
                            paywallView.setVisibility(View.VISIBLE);
                        }

                    }

                }


                // Runs for every accepted flag, not only in the paywall case. The old session
                // value is removed and the new one saved, and the flag string is passed as the
                // HIDDEN value for the premium image and button.
                removeSession("premium");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "premium", premiumFlag, false);
                changeObjectProperty(R.id.IMAGE_VIEW_Premium, ConfigTags.PROPERTY_TYPE.HIDDEN, premiumFlag);
                changeObjectProperty(R.id.BUTTON_Premium, ConfigTags.PROPERTY_TYPE.HIDDEN, premiumFlag);


                // Sets the Amplitude user property "Premium" to the flag string, "0" or "1".
                Identify identify = new Identify().set("Premium", premiumFlag);
                Amplitude.getInstance().identify(identify);

                // Epoch for premium
                String seconds =String.valueOf(System.currentTimeMillis()/1000);
                // The epoch time in seconds is only logged here, not stored.
                Log.d("Epoch", "Time:" + seconds);

            }

        }
    };

    /**
     * Older Activity-based overload. Both overloads store the host so that hostContext is set
     * whichever one the platform calls.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
    }
    /**
     * Reuses the cached view when the base class has one; otherwise it inflates R.layout.level
     * without attaching it, because the container attaches the returned view. The result is cached
     * with setV.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = null;


        // Called for the base class's side effects; its return value is ignored because this
        // method picks the view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        if ((view = getV()) != null) {
            rootView = view;
            // Detach the reused view from its old container
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so a reused view must be removed from its old
            // container before it is returned again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.level, container, false);
            setV(rootView);
        }
        // Return the inflated layout
        return rootView;

    }
    @Override
    public void onDestroyView() {

        // Reads the cached view before super runs, in case the base class clears state during
        // onDestroyView.
        rootView = getV();
        super.onDestroyView();

        if (rootView != null) {
            // Remove any existing view from the container
            final ViewGroup parent;
            if ((parent = (ViewGroup) rootView.getParent()) != null) {
                // removeAllViews empties the whole parent container, not just this fragment's
                // view, so the cached view is free to be attached again later.
                parent.removeAllViews();
            }
        }
    }
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // New users go straight to level 1
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "newuser").equalsIgnoreCase("1")) {
            // Runs before the listeners below are set, so a new user is redirected to "home" with
            // level 1 as soon as the screen loads.
            selectLevel(1);
        }


        // Set up click listener for the menu icon
        ImageView menuIcon = rootView.findViewById(R.id.menuIcon);
        // Code 0 selects the menu action in LevelClickListener.
        menuIcon.setOnClickListener(new LevelClickListener(this, 0));

        // Set up click listener for the share icon
        ImageView shareIcon = rootView.findViewById(R.id.shareIcon);
        // Code 1 selects the share action.
        shareIcon.setOnClickListener(new LevelClickListener(this, 1));


        // Notification Click Tracking
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "notification_click").equalsIgnoreCase("1")) {
            // They came from the notification

            JSONObject eventProperties = new JSONObject();
            try {
                // "NotificationLanguage" joins the language and the notification number with no
                // separator. For example, "en" and "7" give "en7".
                eventProperties.put("Notification", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                        "notification_number")).put("NotificationLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                        "language")+getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                                "notification_number")).put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                        "language"));
            } catch (JSONException e) {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }

            // The event is logged even if building the properties failed part way, in which case
            // it carries whatever keys were added.
            Amplitude.getInstance().logEvent("Notification Click", eventProperties);
            // Resetting the flag to "0" makes sure each notification open is counted only once,
            // not on every later screen load.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "notification_click", "0", true);
        }
        // Only existing users get the entry animation. New users were already redirected above.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "newuser").equalsIgnoreCase("1")) {

            rootView.findViewById(R.id.entryLottie).setVisibility(View.VISIBLE);
            // FadeIn Image
            final ImageView iv;
            iv = rootView.findViewById(R.id.imageView7);
            iv.setAlpha(1.0F);

            final LottieAnimationView animationView = rootView.findViewById(R.id.animation_view2);
            // When the Lottie animation ends, the image fades to full opacity (300 ms delay, 100
            // ms duration). 100 ms later the entry overlay is hidden and the "Entry" interstitial
            // is requested, about half a second after the animation finishes.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Animation started
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animation ended
                    animationView.cancelAnimation();

                    iv.animate().setStartDelay(300).alpha(1.0F)
                            .setDuration(100).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            rootView.findViewById(R.id.entryLottie).setVisibility(View.GONE);
                                            // By then the fragment may be detached, and
                                            // getActivity() returns null. The cast assumes the
                                            // host activity is a CITScreen.
                                            if (getActivity() != null) {
                                                ((CITScreen) getActivity()).showInterstitialAd("Entry");
                                            }
                                        }
                                    }, 100);




                                }
                            }).start();
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Animation canceled
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Animation repeated
                }
            });
            animationView.playAnimation();
        }


        // Code 2 selects the premium button's action.
        rootView.findViewById(R.id.BUTTON_Premium).setOnClickListener(new LevelClickListener(this, 2));


    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;

    }
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }
    /**
     * Identify.add increases the numeric user property by 1 instead of replacing it. Grid taps use
     * this for "GameStartGrid".
     */
    public final void incrementProperty(String propertyName) {
        Identify identify = new Identify().add(propertyName, 1);
        Amplitude.getInstance().identify(identify);
    }
    // Method to handle level selection
    public final void selectLevel(int levelNumber) {

        // The level is saved to the session as a string before the redirect, so it is already
        // stored when "home" is shown.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "level", String.valueOf(levelNumber), true);
        CITCoreFragment fragment = getCitCoreActivity()
                .getFragmentFromLayout("home");
        String transition = "push";
        redirect("home", fragment, transition, true, false, false, false);
    }


    /**
     * Matches the registration in onResume, so the receiver is never registered twice and does not
     * outlive the visible screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(premiumReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout manager and adapter are replaced on every resume, so the grid always reflects
        // the saved progress.
        RecyclerView levelsRecycler = rootView.findViewById(R.id.levelsRecycler);

        // Now let the grid use complete width (larger no of items per row)
        // Determine screen width in dp
        Configuration configuration = hostContext.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        // For example, 411 dp of width gives 4 columns, and 800 dp gives 6.
        int maxItemsPerRow = screenWidthDp >= 600 ? 6 : 4; // Adjust for tablets (600dp width)
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostContext, maxItemsPerRow);
        levelsRecycler.setLayoutManager(gridLayoutManager);

        List<LevelItem> levels = new ArrayList<>();

        // Fetch user progress
        SharedPreferences prefs = hostContext.getSharedPreferences("MyWordSearchPrefs", Context.MODE_PRIVATE);
        // The default of 1 means a fresh install shows only level 1 as unlocked.
        int unlockedLevel = prefs.getInt("unlockedLevel", 1);

        // Completed levels are taken as one less than the unlocked level. For example, unlocked 5
        // reports "4".
        String levelsCompleted = String.valueOf(unlockedLevel - 1);
        Identify identify = new Identify()
                .set("LevelsCompleted", levelsCompleted);
        Amplitude.getInstance().identify(identify);

        // Set up the Next button
        Button playButton = rootView.findViewById(R.id.playButton);
        playButton.setText("Play Level " + unlockedLevel);
        // The play button always starts the highest unlocked level, whatever level was played
        // last.
        playButton.setOnClickListener(new LevelButtonListener(this, unlockedLevel));

        // The grid always has exactly 50 items. With unlockedLevel 3, levels 1 to 3 are open and 4
        // to 50 are locked; an unlockedLevel above 50 leaves every level open.
        for (int i = 1; i <= 50; i++) {
            // Lock levels greater than the current unlocked level
            boolean isLocked = i > unlockedLevel;
            levels.add(new LevelItem(i, isLocked)); // Add level to the list
        }

        LevelAdapter levelAdapter = new LevelAdapter(hostContext, levels, new LevelAdapter.LevelClickListener() {
            @Override
            public void onLevelClick(LevelItem levelItem) {
                Log.d(logTag, "Level Tapped");
                // Only unlocked levels navigate and count toward "GameStartGrid". A locked tap
                // only shows a toast.
                if (!levelItem.isLocked) {
                    selectLevel(levelItem.levelNumber);
                    incrementProperty("GameStartGrid");
                } else {
                    Toast.makeText(hostContext, "Level Locked!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        levelsRecycler.setAdapter(levelAdapter);
        Log.d("LevelFragment", "Levels count: " + levels.size());




        ((CITScreen) requireActivity()).fetchPurchases();

        // The receiver only gets broadcasts whose action is exactly this string, so the sender
        // must use the same action.
        IntentFilter filter = new IntentFilter("YOUR_CUSTOM_ACTION");
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(premiumReceiver, filter);
    }
}
