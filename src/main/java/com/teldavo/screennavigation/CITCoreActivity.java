/*
 * Hosts every screen in a single FrameLayout created in onCreate and swaps CITCoreFragments into
 * it by layout name through redirect. getFragmentFromLayout turns a snake_case layout name into a
 * class in the app's package via getRefineName and falls back to a generic fragment. Session
 * values live in two tiers, a static in-memory map that is checked first and a private
 * SharedPreferences file, and saveSessionValue and removeSessionValue keep the two from
 * contradicting each other. The database manager is created on first use and shared by the
 * activity's fragments.
 */
package com.teldavo.screennavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.torvalin.wordsearch.R;

import java.util.HashMap;

/**
 * The framework's activity: one container that shows one screen (a CITCoreFragment named by its
 * layout) at a time, and the session values the screens share.
 */
public class CITCoreActivity extends AppCompatActivity {
    /** Session values kept for this run only. */
    public static final HashMap<String, Object> runSession = new HashMap<>();
    public CITDbManager dbManager;
    /** The screen that holds the side panel, while one is shown. */
    public CITCoreFragment sidePanelHost;

    public static SharedPreferences getSessionPreferences(Context context) {
        // All session reads and writes go through this one private file, so session keys are
        // shared across the whole app.
        return context.getSharedPreferences("cit_session", Context.MODE_PRIVATE);
    }

    /** The value saved under key, or null when none is. */
    public static String getSessionValue(Context context, String key) {
        // containsKey rather than get lets a run-only entry win even when its value is null,
        // hiding any stored value for the key.
        if (runSession.containsKey(key)) {
            Object value = runSession.get(key);
            // Non-string values come back as text, e.g. the Integer 5 gives "5".
            return value == null ? null : String.valueOf(value);
        }
        return getSessionPreferences(context).getString(key, null);
    }

    /** thisRunOnly keeps the value until the process ends; false keeps it across launches. */
    public static void saveSessionValue(Context context, String key, Object value, boolean thisRunOnly) {
        if (thisRunOnly) {
            runSession.put(key, value);
        } else {
            // Dropping the run-only entry first is required because getSessionValue checks the map
            // first; a leftover entry would hide the newly stored value.
            runSession.remove(key);
            // apply writes to disk in the background while later reads see the value at once; a
            // null value is stored as the text "null".
            getSessionPreferences(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static void removeSessionValue(Context context, String key) {
        // Clears both tiers so neither can still answer for the key.
        runSession.remove(key);
        getSessionPreferences(context).edit().remove(key).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id is what redirect targets with replace.
        container.setId(R.id.cit_main_container);
        setContentView(container);
    }

    /** "imageview_detailview" gives "ImageviewDetailview". */
    public String getRefineName(String layoutName) {
        StringBuilder name = new StringBuilder();
        // Empty pieces from leading or doubled underscores are skipped, e.g. "_a__b" gives "AB".
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.toString();
    }

    /**
     * The app's fragment class named after the layout, or a plain CITCoreFragment that shows the
     * layout when the app has no such class.
     */
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        CITCoreFragment fragment;
        try {
            // Needs a no-argument constructor; for package com.example and layout "score_screen"
            // the class looked up is com.example.ScoreScreen.
            fragment = (CITCoreFragment) Class.forName(getPackageName() + "." + getRefineName(layoutName))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A missing class, a missing constructor or a class that is not a CITCoreFragment all
            // end here, and the generic fragment inflates the layout itself.
            fragment = new CITCoreFragment();
        }
        // Stored in the fragment's arguments, so it survives fragment recreation and tells the
        // generic fragment which layout to inflate.
        fragment.setLayoutName(layoutName);
        return fragment;
    }

    /**
     * Shows the screen in the activity's container; with addToBackStack, back returns here. The
     * side panel's centre layout is shown as the centre of the side panel.
     */
    public void redirect(String layoutName, CITCoreFragment fragment, String transition, boolean addToBackStack) {
        // The configured centre-panel layout is never shown directly: the wrapper layout
        // cit_side_panel is shown instead, with a new generic fragment replacing the one passed
        // in.
        if (layoutName.equals(getString(R.string.cit_center_panel_layout))) {
            layoutName = "cit_side_panel";
            fragment = new CITCoreFragment();
        }
        fragment.setLayoutName(layoutName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any transition other than "none", case ignored, gets the same open animation.
        if (!"none".equalsIgnoreCase(transition)) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The layout name doubles as the fragment tag and the back-stack entry name.
        transaction.replace(R.id.cit_main_container, fragment, layoutName);
        if (addToBackStack) {
            transaction.addToBackStack(layoutName);
        }
        // Commits even after the activity's state is saved, so the change can be lost if the
        // activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    public Context getContextCIT() {
        return this;
    }

    public BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    public String getMessageFromString(int resId) {
        return getString(resId);
    }

    public CITDbManager getDbManager() {
        if (dbManager == null) {
            // Built with the application context rather than the activity.
            dbManager = new CITDbManager(getApplicationContext());
        }
        return dbManager;
    }
}
