/*
 * Runs the splash screen. It fades in the logo, records dark-mode state and a random analytics
 * bucket in the session, and builds a delayed task that routes returning users to the main panel
 * and new users to the welcome screen. First-run work happens on the main view's load event: the
 * database is copied from assets once, and a local API call fetches a rating value whose result
 * arrives in onDataSourceLoaded. The completion task is built in onScreenLoad, then posted from
 * onResume and removed in onPause, so the same handler and task are shared across these lifecycle
 * calls.
 */
package com.torvalin.wordsearch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends BaseFragment {

    public Splash1() {
        AppEventsLogger.newLogger(getContext());
    }

    public void handleMainViewLoadevent() {
        // The "resetdb" session key acts as a once-only guard. The database is force-copied from
        // assets while the key is empty, then set to "1" so later launches skip the copy.
        if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "resetdb"))){
            getCitCoreActivity().getDbManager().forceCopyDbFromAssets();
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "resetdb", "1", false);
        }
        if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))) {
            // Fetches the rating value only while it is unset. The response is handled
            // asynchronously under the "RATING_DUMMY" source ID.
            handleLocalApiCall(R.id.MAIN_VIEW_splash1, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }

    @Override
    public void onDataSourceLoaded(CITControl control, String dataSourceId, ArrayList<Object> dataSource, ArrayList<Object> inputparam) {
        runningDataSourceArray = null;
        setInputParams(inputparam);
        // The control carries the source ID only while the response is handled and is reset to
        // null at the end. A null control skips both steps.
        if (control != null) {
            control.setDataSourceId(dataSourceId);
        }
        switch (dataSourceId) {
            case "RATING_DUMMY":
                // The value is stored only when the response reports success "1". On failure the
                // session stays empty, so the next launch retries.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ratingdummy", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "rd_rating_dummy"), false);
                }
                break;
        }
        if (control != null) {
            control.setDataSourceId(null);
        }
    }

    public View rootView;
    public Context attachedContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onScreenLoad can read the UI-mode configuration.
        attachedContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = getV();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.splash1, container, false);
            setV(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = getV();
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();

    }

    @Override
    public void onLoad(String CC_ID, int id, ArrayList<Object> inputValues) {

        super.onLoad(CC_ID, id, inputValues);
        CITControl control = findControlByID(CC_ID);
        View v = (View) control.getControlAsObject();
        Boolean flag = v.getVisibility() == View.VISIBLE;
        if (flag) {
            setInputParams(inputValues);
            if (id == R.id.MAIN_VIEW_splash1) {
                handleMainViewLoadevent();
            }
        }
    }

    /**
     * Delay in milliseconds before the completion task runs. It is set in onTimeCompleted and
     * reused on each resume.
     */
    public long splashDuration;

    @Override
    public boolean isControlLoadEventConfigured(String CC_ID) {
        boolean isLoadEventConfiguredOnControl = false;
        // Only the main view has a load event, and the ID match ignores case.
        if ("MAIN_VIEW_splash1".equalsIgnoreCase(CC_ID)) {
            isLoadEventConfiguredOnControl = true;
        }
        return isLoadEventConfiguredOnControl;
    }

    public String forceDarkMode = "No";
    public Runnable completionTask;
    /**
     * Created on the thread that constructs the fragment, so posted tasks run on that thread's
     * looper.
     */
    public Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        // Removing the task stops navigation from happening while the screen is paused.
        handler.removeCallbacks(completionTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full duration is reposted on every resume, so after a pause the countdown restarts
        // from zero instead of continuing. A null task, before onTimeCompleted has run, posts
        // nothing.
        if (completionTask != null)
            handler.postDelayed(completionTask, splashDuration);
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Animate splash logo
        ImageView myImageView = rootView.findViewById(R.id.IMAGE_VIEW2);
        myImageView.setAlpha(0f);
        myImageView.animate().setStartDelay(300).alpha(1f).setDuration(700).start();
        // Masks uiMode down to its night bits so the comparison below ignores other mode flags.
        int nightModeFlags = attachedContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The flag is marked "Yes" only on Android 10 or later with system night mode on, so older
        // devices always record "No".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            forceDarkMode = "Yes";
        }
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "force_dark_mode", forceDarkMode, true);

        if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"))) {
            // Assigns a one-time bucket from 1 to 10: nextInt(10) yields 0–9, plus 1. Later
            // launches keep the stored value.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amplitude", String.valueOf(new Random().nextInt(10) + 1), false);
        }

        // Only builds the completion task; the wait and navigation start once onResume posts it.
        onTimeCompleted(new Message());
    }

    public void onTimeCompleted(Message notif) {
        Bundle bundle = getArguments();
        // Defaults to 3000 ms. A "SPLASH_DURATION_KEY" long in the fragment arguments overrides
        // it, and a bundle without that key still gives 3000.
        splashDuration = 3000;
        if (bundle != null) {
            splashDuration = bundle.getLong("SPLASH_DURATION_KEY", 3000);
        }
        completionTask = new Runnable() {
            public void run() {
                try {
                    // A stored language marks a returning user. The check below repeats the same
                    // test negated, so exactly one of the two navigation branches runs.
                    if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                        String versionCode ="";
                        try {
                            // A NameNotFoundException here skips the version read and every
                            // analytics call in this block, but the redirect below still happens.
                            versionCode = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
                            if (getActivity() != null) {
                                ((CITScreen) getActivity()).initAmplitude();
                            }


                            // Updates the user profile: SessionNumber is incremented by 1 on each
                            // returning launch, while "Case" takes the rating value only the first
                            // time it is set.
                            Identify identify = new Identify()
                                    .set("UserType", "Returning")
                                    .add("SessionNumber", 1)
                                    .set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                                    .setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
                            Amplitude.getInstance().identify(identify);
                            JSONObject jsonObject = new JSONObject();
                            // A failed put only prints an error. The event is still logged with
                            // whatever properties were added.
                            try {
                                jsonObject.put("Type", "Returning").
                                        put("ForceDarkMode",forceDarkMode).
                                        put("Version", versionCode).
                                        put("Amplitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"));
                            } catch (JSONException e) {
                                System.err.println("Invalid JSON");
                                e.printStackTrace();
                            }
                            Amplitude.getInstance().logEvent("Splash - Screen Loaded",jsonObject);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        // The main panel opens only after the analytics block, and the session
                        // flags are written after the redirect call.
                        redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "0", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "show_feedback", "1", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionad2", "0", true);
                    }
                    if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                        // New users go to the welcome screen and are flagged with "newuser" set to
                        // "1".
                        redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "1", true);
                    }

                } catch (Exception e) {
                    // Any exception in the task is printed and swallowed, so navigation can
                    // silently fail to happen.
                    e.printStackTrace();
                }
            }

        };
    }

}
