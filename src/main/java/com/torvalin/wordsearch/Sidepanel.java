/*
 * Builds the app's side navigation panel and wires a tap handler onto each menu entry once the
 * screen loads. Most entries log an analytics event, may store a "webview" session value naming
 * the page to show, and then swap the centre panel to a named layout. One entry flips the shared
 * `expanded` flag to show or hide three extra entries. An alert on control VIEW13 opens an
 * external page when its selected button title matches. The root view is cached by the base
 * fragment, so view creation reuses it rather than inflating again.
 */
package com.torvalin.wordsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Sidepanel extends BaseFragment {
    /**
     * Tracks the state of the VIEW7 toggle and starts true. Each tap flips it, so the first tap
     * takes the "Show Less" branch.
     */
    public Boolean expanded = true;

    public Sidepanel() {
        AppEventsLogger.newLogger(getContext());
    }

    @Override
    public void alertButtonClicked(CITControl alertBox, String CC_ID, String selectedButtonId, int index, ArrayList<Object> parentInputs) {
        // Input params must be stored before the lookup below, since the response value is read
        // from what the base class holds.
        setInputParams(parentInputs);
        switch (CC_ID) {
            case "VIEW13":
                // The title is matched case-insensitively against either of two labels, so the
                // same button works in both languages the layout offers. Any other title does
                // nothing.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Go") || getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("चलो")) {
                    openURL("https://app.example/bff-test/", "EXTERNAL");
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shared with the VIEW7 tap handler, which looks up LABEL8 inside it. It is set in
     * onCreateView, which runs before onScreenLoad installs that handler.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view cached by the base fragment from an earlier creation is reused, which keeps the
        // panel's control state across view rebuilds.
        rootView = getV();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sidepanel, container, false);
            setV(rootView);
        } else {
            // An Android view can have only one parent, so the reused view is detached from its
            // old container first. Otherwise the framework would throw when it attaches the view
            // to the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super.onDestroyView, so its container can still be
        // cleared afterwards.
        rootView = getV();
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Clears every child of the container, not only this panel's view, so the cached
                // view is free to attach elsewhere next time.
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
        // Assumes a control exists for CC_ID. A missing one would throw on the next line.
        CITControl control = findControlByID(CC_ID);
        View v = (View) control.getControlAsObject();
        // Load handling only runs for controls currently visible. A hidden or gone control keeps
        // its previous input params.
        Boolean flag = v.getVisibility() == View.VISIBLE;
        if (flag) {
            setInputParams(inputValues);
            if (id == R.id.MAIN_VIEW_sidepanel) {
                handleMainViewLoadevent();
            }
        }
    }

    public void handleMainViewLoadevent() {
    }

    @Override
    public boolean isControlLoadEventConfigured(String CC_ID) {
        // Only the main view has a load event. The match ignores case, so "main_view_sidepanel"
        // also qualifies.
        return "MAIN_VIEW_sidepanel".equalsIgnoreCase(CC_ID);
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        ((View) findControlByID("VIEW1").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Home", "", getInputParams());
                // The third argument names the layout that becomes the centre panel.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "level", false);
            }
        });

        ((View) findControlByID("VIEW4").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                openShareActivity(R.id.VIEW4, getResources().getString(R.string.share_app_2), "https://play.google.com/store/apps/details?id=com.torvalin.wordsearch", "");
            }
        });

        ((View) findControlByID("VIEW_Test").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "flip", true, false, false, false);
            }
        });

        ((View) findControlByID("VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Feedback", "", getInputParams());
                // The "webview" session value is saved before the panel switch, so the destination
                // can read which page to show. Feedback and the next two entries all follow this
                // order.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "feature", false);
            }
        });

        ((View) findControlByID("VIEW6").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "ContactUs", "", getInputParams());
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        ((View) findControlByID("VIEW14").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "About", "", getInputParams());
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "about", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        // Toggles visibility of the extra entries (VIEW8, VIEW9, VIEW12)
        ((View) findControlByID("VIEW7").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                TextView label = rootView.findViewById(R.id.LABEL8);
                // Example: starting from true, the first tap sets false, changes the label and
                // writes "0" to the HIDDEN property of all three views. The second tap writes "1"
                // and restores "Show More".
                if (expanded) {
                    expanded = false;
                    label.setText("Show Less");
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
                }else{
                    expanded = true;
                    label.setText("Show More");
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                }
            }
        });

        ((View) findControlByID("VIEW8").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                // Terms, privacy and credit entries log no analytics event, unlike the entries
                // above.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        ((View) findControlByID("VIEW9").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

//        Medium of Language Change

        ((View) findControlByID("VIEW11").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
                // Unlike the webview entries, this switch stores no session value first, and the
                // centre panel goes straight to the "language" layout.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);
            }
        });

        ((View) findControlByID("VIEW12").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

    }

}
