/*
 * Drives the first screen a new user sees. It keeps one inflated layout across view recreation and
 * reacts to three buttons. The start button records consent and analytics and asks for the
 * notification permission on Android 13 and later. It then opens the level screen, either at once
 * or from the permission result, and always schedules a daily notification job. The two other
 * buttons store which page to show in the session and push the web view screen, using the Context
 * captured in onAttach only for the start button's permission check and WorkManager call.
 */
package com.torvalin.wordsearch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseFragment {

	public View rootView;
	public Welcome() {
		AppEventsLogger.newLogger(getContext());
	}
	
	public final String logTag = this.getClass().getName();
	/**
	 * Set only by the onAttach overloads. The start button reads it, so the tap must happen while
	 * the fragment is attached.
	 */
	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view kept by the base class from an earlier pass is reused instead of being inflated
		// again.
		rootView = getV();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.welcome, container,
					false);
			setV(rootView);

		} else {
			// A View can have only one parent, so the kept view is detached from its old container
			// before it is returned for reuse.
			ViewGroup rootVG = (ViewGroup) rootView.getParent();
			if (rootVG != null) {
				rootVG.removeView(rootView);
			}
		}

		return rootView;
	}
	
	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		Log.d(logTag, "Welcome -Screen Loaded");
	}
	
	public void onViewWillAppear() {
		super.onViewWillAppear();
	}

	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	@Override
	public void onDestroyView() {

		rootView = getV();
		super.onDestroyView();
		// Removes every child of the parent, not only rootView.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeAllViews();
		}

	}

	public void onLoad(String parameter, int id, ArrayList<Object> params) {
		super.onLoad(parameter, id, params);
		// Load events are ignored for a control that is hidden or gone.
		if (((View) this.findControlByID(parameter).getControlAsObject())
				.getVisibility() == View.VISIBLE) {
			setInputParams(params);

			if (id == R.id.MAIN_VIEW_home) {
				handleMainViewLoadevent();
			}

		}
	}

	public void handleMainViewLoadevent() {

	}

	public boolean isControlLoadEventConfigured(String parameter) {
		boolean isControlLoadEventPresent = false;
		// The match ignores case, so main_view_HOME also matches; every other name returns false.
		if ("MAIN_VIEW_home".equalsIgnoreCase(parameter)) {
			isControlLoadEventPresent = true;
		}
		return isControlLoadEventPresent;
	}


	public final void openLevelScreen() {
		// The language is set to EN in the session before the level screen is presented.
		CITCoreActivity.saveSessionValue(getCitCoreActivity(),"language", "EN", false);
		redirect("level", getCitCoreActivity().getFragmentFromLayout("level"), "present", true, false, true, false);
	}

	@Override
	public void onClickEvent(CITControl control, int id, View view,
							 ArrayList<Object> params) {
		setInputParams(params);
		hideSoftKeyboard(view);
		switch (id) {

			case R.id.BUTTON5:
				if (getActivity() != null) {
					((CITScreen) getActivity()).adMobConsent();
				}
				if (getActivity() != null) {
					((CITScreen) getActivity()).initAmplitude();
				}
				// If the package lookup fails, the catch skips only the Amplitude identify call
				// and event. The permission step and the scheduling below still run.
				try {
					PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
					String version = String.valueOf(packageInfo.versionCode);


			// setOnce writes Case only when the user has no value for it yet.
			Identify userProps = new Identify()
					.set("UserType", "New")         // fixed value for new users
					.add("SessionNumber", 1)        // increment session count (starts at 1)
					.set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
					.setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));

			Amplitude.getInstance().identify(userProps);

			JSONObject eventProps = new JSONObject();
			try {
				eventProps.put("Type", "New")  // fixed value for new users
						.put("ForceDarkMode", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "force_dark_mode"))
						.put("Version", version);
			} catch (JSONException e) {
				System.err.println("Invalid JSON");
				e.printStackTrace();
			}

			Amplitude.getInstance().logEvent( "Splash - Screen Loaded", eventProps);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

				// POST_NOTIFICATIONS is a runtime permission from API 33 onward. On older devices,
				// or when it is already granted, the level screen opens right away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
							!= PackageManager.PERMISSION_GRANTED) {
						Log.d("Permission", "Requesting notification permission");
						// 101 is the request code that onRequestPermissionsResult checks before it
						// opens the level screen.
						requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
					} else {
						openLevelScreen();
					}
				} else {
					openLevelScreen();
				}

				// Runs right after the permission request without waiting for the answer, so the
				// work is scheduled whether or not notifications are allowed.
				Calendar now = Calendar.getInstance();
				int currentHour = now.get(Calendar.HOUR_OF_DAY);

				Calendar nextTriggerTime = Calendar.getInstance();

				// From hour 8 to 23, the target is the current hour at minute 0, which has already
				// passed, so it moves to tomorrow. At 14:37 the target becomes 14:00 tomorrow, 23
				// h 23 min away. At 03:10 it is 20:00 today, 16 h 50 min away.
				if (currentHour >= 8 && currentHour <= 23) {
					nextTriggerTime.set(Calendar.HOUR_OF_DAY, currentHour);
				} else {
					// Before 8 AM, set to 8 PM today
					nextTriggerTime.set(Calendar.HOUR_OF_DAY, 20);
				}

				nextTriggerTime.set(Calendar.MINUTE, 0);
				nextTriggerTime.set(Calendar.SECOND, 0);

				if (nextTriggerTime.before(now)) {
					nextTriggerTime.add(Calendar.DAY_OF_MONTH, 1);
				}

				long triggerTimeMillis = nextTriggerTime.getTimeInMillis();
				long initialDelay = triggerTimeMillis - now.getTimeInMillis();


				// toHours truncates, so those delays become 23 and 16 hours, and the first run
				// lands up to an hour before the target.
				long hours = TimeUnit.MILLISECONDS.toHours(initialDelay);

				Log.d("Notification", "Scheduled delay in hours: " + hours);

				PeriodicWorkRequest notificationWork =
						new PeriodicWorkRequest.Builder(ShowNotification.class,
								1, TimeUnit.DAYS)
								.addTag("notification")
								.setInitialDelay(hours, TimeUnit.HOURS)
								.build();

				// REPLACE makes each tap cancel any earlier job named notification and schedule
				// this one, so taps never stack daily jobs.
				WorkManager.getInstance(context)
						.enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, notificationWork);

				Log.d("Notification", "Enqueued");


				break;

			case R.id.BUTTON27:
				addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy",true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language",true);
				redirect("webview", getCitCoreActivity()
								.getFragmentFromLayout("webview"), "push",
						true,
						false, false, false);
				break;
			case R.id.BUTTON28:
				addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms",true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language",true);
				redirect("webview", getCitCoreActivity()
								.getFragmentFromLayout("webview"), "push",
						true,
						false, false, false);
				break;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.d("Permission", "onRequestPermissionsResult called");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Log.d("Permission", "1");
		if (requestCode == 101) {
			// An empty result array counts as denied, the same as a refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				Identify identify = new Identify().set("Permission", "Granted");
				Amplitude.getInstance().identify(identify);

				Log.d("Permission", "Granted");
				// Granted or denied, the level screen opens; only the Amplitude Permission
				// property differs.
				openLevelScreen();
			} else {
				Identify identify = new Identify().set("Permission", "Denied");
				Amplitude.getInstance().identify(identify);

				Log.d("Permission", "Denied");
				openLevelScreen();
			}
		}
	}

	/**
	 * Both onAttach overloads store the context, so it is set whichever overload the platform
	 * calls.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}


}
