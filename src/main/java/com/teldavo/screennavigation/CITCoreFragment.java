/*
 * Base screen of the framework: CITCoreActivity creates it for a layout name kept in its
 * arguments, and onViewCreated builds the screen's controls through GeneratorHelper, attaches
 * click events through EventHandler, sets up a drawer when the layout has the side-panel
 * containers, then calls the overridable hooks onScreenLoad and onLoad. Lifecycle callbacks map
 * onto appearance hooks, and helpers for alerts, local API calls, session reads, side-panel
 * switching, URLs, sharing and the keyboard serve generated code and subclasses.
 * screenControlDetails and inputParams are shared state read by most helpers, and the screen
 * holding the drawer is recorded on the activity for later centre-panel changes.
 */
package com.teldavo.screennavigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CommonHbControlDetails;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.torvalin.wordsearch.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen of the framework, named by its layout. Once its view exists it makes its controls,
 * wires their events, calls onScreenLoad and then onLoad for each control with a load event; a
 * cached view that is shown again is not loaded again.
 */
public class CITCoreFragment extends Fragment {
    /**
     * Filled only by a generic fragment's onCreateView or by a subclass calling setV;
     * changeObjectProperty and showSoftKeyboard search it for views.
     */
    public View v;
    /**
     * Application context taken in onAttach, used for session, keyboard, analytics and parameter
     * calls so they do not depend on the activity.
     */
    public Context appContext;
    /**
     * Must be non-null once generateCITControl returns, because onViewCreated reads its control
     * list next.
     */
    public ControlDetails screenControlDetails;
    /**
     * Never null, since setInputParams replaces null with an empty list; responses are appended to
     * copies, not to this list.
     */
    public ArrayList<Object> inputParams = new ArrayList<>();
    /**
     * Data source ids in the order handleLocalApiCall started them; created on the first call and
     * only ever grows.
     */
    public ArrayList<String> runningDataSourceArray;
    public CITParametersHandler parametersHandler;
    /** The view whose controls are built; a cached view shown again keeps them. */
    public View loadedView;

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public String getLayoutName() {
        // Null when the fragment has no arguments yet, i.e. before setLayoutName ran.
        return getArguments() == null ? null : getArguments().getString("cit_layout_name");
    }

    public void setLayoutName(String layoutName) {
        // Existing arguments are reused, so keys put there earlier, such as the browser's url,
        // survive a second setLayoutName call from redirect.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString("cit_layout_name", layoutName);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    /** A plain CITCoreFragment shows its layout; the app's screens inflate their own. */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A subclass that does not override this gets no view, since a null return means the
        // fragment has none.
        if (getClass() != CITCoreFragment.class) {
            return null;
        }
        // The layout name is resolved to a resource id at runtime; false leaves attaching the view
        // to the fragment manager.
        setV(inflater.inflate(CITResourceUtils.getlayoutIdFromName(inflater.getContext(), getLayoutName()),
                container, false));
        return getV();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment that hands back the same view again keeps its built controls, so events are
        // not wired twice and load hooks do not rerun.
        if (view == loadedView) {
            return;
        }
        loadedView = view;
        new GeneratorHelper(getCitCoreActivity(), this).generateCITControl(getLayoutName(), (ViewGroup) view, true);
        EventHandler eventHandler = new EventHandler(this, getCitCoreActivity());
        // The loops walk a copy, so controls added to the screen's list during them are not
        // visited and cannot break iteration.
        ArrayList<CITControl> controls = new ArrayList<>(getScreenControlDetails().getListCITControls());
        for (CITControl control : controls) {
            eventHandler.setOnClickEvent(control, getInputParams());
        }
        // Runs before onScreenLoad, so the hook and the load events can already open or change the
        // panel.
        if (view.findViewById(R.id.cit_left_panel) != null) {
            setUpSidePanel(view);
        }
        // Order is fixed: events wired, panel set up, onScreenLoad, then onLoad in control-list
        // order for each control the subclass reports as configured.
        onScreenLoad();
        for (CITControl control : controls) {
            if (isControlLoadEventConfigured(control.getStrIdText())) {
                onLoad(control.getStrIdText(), control.getIntId(), getInputParams());
            }
        }
    }

    /**
     * A layout with the side panel containers holds the left panel and the centre panel, set up
     * from the settings in resources through BaseApplication.getSidePanelDetailFromRow.
     */
    public void setUpSidePanel(View view) {
        CITCoreActivity activity = getCitCoreActivity();
        BaseApplication app = activity.getApp();
        // Recorded on the activity so changeSidePanelProperties, called from any screen including
        // the panels themselves, can find this drawer.
        activity.sidePanelHost = this;
        // The child fragment manager restores its fragments when the screen is recreated, so the
        // panels are only created while the left container is empty; the drawer is configured
        // below either way.
        if (getChildFragmentManager().findFragmentById(R.id.cit_left_panel) == null) {
            app.setLeftSlidePanelDetails(app.getSidePanelDetailFromRow(activity, true,
                    getString(R.string.cit_left_panel_layout), getString(R.string.cit_left_panel_width),
                    getString(R.string.cit_left_panel_animation), getResources().getBoolean(R.bool.cit_left_panel_shadow),
                    getResources().getBoolean(R.bool.cit_left_panel_swipe)));
            app.setCenterPanelLayout(getString(R.string.cit_center_panel_layout));
            // The centre fragment is tagged with its layout name, which lets CHANGE_CENTER_PANEL
            // find it again by tag.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.cit_left_panel, app.getLeftSlidePanelDetails().getFragment())
                    .replace(R.id.cit_center_panel, activity.getFragmentFromLayout(app.getCenterPanelLayoutName()),
                            app.getCenterPanelLayoutName())
                    .commit();
        }
        CITSlidePanelDetails details = app.getLeftSlidePanelDetails();
        DrawerLayout drawer = view.findViewById(R.id.cit_drawer);
        View centre = view.findViewById(R.id.cit_center_panel);
        // Converts dp to px and truncates, e.g. 300 dp at density 2.625 is 787.5 and becomes 787.
        view.findViewById(R.id.cit_left_panel).getLayoutParams().width =
                (int) (details.getMaxWidthDp() * getResources().getDisplayMetrics().density);
        if (details.isShadowEnable() && details.getShadowDrawable() != null) {
            drawer.setDrawerShadow(details.getShadowDrawable(), GravityCompat.START);
        }
        // Without swipe the user cannot drag the panel open, but openDrawer from LEFT_PANEL_SHOW
        // still opens it.
        drawer.setDrawerLockMode(details.isSwipeEnable() ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float offset) {
                // 2 slides the centre with the panel; 3 also shrinks it a little.
                if (details.getSideMenuAnimation() == 2 || details.getSideMenuAnimation() == 3) {
                    // offset runs from 0 closed to 1 open, so a 280 px panel half open moves the
                    // centre 140 px.
                    centre.setTranslationX(drawerView.getWidth() * offset);
                }
                // Fully open, the centre is scaled to 0.9 of its size.
                if (details.getSideMenuAnimation() == 3) {
                    centre.setScaleX(1 - 0.1f * offset);
                    centre.setScaleY(1 - 0.1f * offset);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both appear hooks fire together on every resume, the first one included, which comes
        // after onViewCreated's load hooks.
        onViewWillAppear();
        onViewDidAppear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fires on every pause, pairing each appear with one disappear.
        onViewWillDisAppear();
    }

    public void onViewWillAppear() {
    }

    public void onViewDidAppear() {
    }

    public void onViewWillDisAppear() {
    }

    public void onScreenLoad() {
    }

    public void onLoad(String CC_ID, int id, ArrayList<Object> inputValues) {
    }

    /**
     * Defaults to false, so onLoad never runs unless a subclass overrides this.
     */
    public boolean isControlLoadEventConfigured(String CC_ID) {
        return false;
    }

    /** A control whose layout gives it an alert shows that alert. */
    public void onClickEvent(CITControl control, int id, View view, ArrayList<Object> params) {
        // Only controls whose object implements ICommonControlWork can carry an alert; any other
        // click does nothing here.
        if (control.getControlAsObject() instanceof ICommonControlWork) {
            CommonHbControlDetails details = ((ICommonControlWork) control.getControlAsObject()).getCommonHbControlDetails();
            if (details.alertMessage != null) {
                showAlert(control, details, params);
            }
        }
    }

    /** Reports the tapped button to alertButtonClicked, its title under "selectedButtonTitle". */
    public void showAlert(CITControl control, CommonHbControlDetails details, ArrayList<Object> params) {
        // At least one title is required, because the positive button always takes buttons[0].
        CharSequence[] buttons = details.alertButtons;
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the dialog's button constant back to the title index: positive 0, negative
                // 1, neutral 2.
                int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
                LinkedHashMap<String, Object> response = new LinkedHashMap<>();
                response.put("selectedButtonTitle", buttons[index].toString());
                // The response goes on a copy, leaving the caller's params unchanged.
                ArrayList<Object> inputs = new ArrayList<>(params);
                inputs.add(response);
                // The index is passed as text and as a number, e.g. the negative button gives "1"
                // and 1.
                alertButtonClicked(control, control.getStrIdText(), String.valueOf(index), index, inputs);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(details.alertMessage)
                .setPositiveButton(buttons[0], listener);
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], listener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], listener);
        }
        builder.show();
    }

    public void alertButtonClicked(CITControl alertBox, String CC_ID, String selectedButtonId, int index,
                                   ArrayList<Object> parentInputs) {
    }

    public void onDataSourceLoaded(CITControl control, String dataSourceId, ArrayList<Object> dataSource,
                                   ArrayList<Object> inputparam) {
    }

    /**
     * Runs the local API apiName on the app database and hands its rows to onDataSourceLoaded, with
     * a response in the inputs: "success" "1" and the first row's values, or "success" "0".
     */
    public void handleLocalApiCall(int controlId, String dataSourceId, String apiName,
                                   IApiConstants.ProgressBarType progressBarType, String message,
                                   LinkedHashMap<String, Object> params, ArrayList<Object> inputs,
                                   ConfigTags.CONTROL_EVENTS event) {
        // control is null when the screen has no control details or none with this id;
        // onDataSourceLoaded still runs with that null.
        CITControl control = getScreenControlDetails() == null ? null
                : getScreenControlDetails().getMapControlID().get(controlId);
        if (runningDataSourceArray == null) {
            runningDataSourceArray = new ArrayList<>();
        }
        // Recorded before the query runs, so failed calls are listed too.
        runningDataSourceArray.add(dataSourceId);
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();
        ArrayList<Object> rows;
        try {
            // Runs on the caller's thread and returns the rows directly.
            rows = getCitCoreActivity().getDbManager().runLocalApi(apiName, params);
            response.put("success", "1");
            if (!rows.isEmpty()) {
                // The first row is read as a map and its columns join the response, so a column
                // named success or message would replace those entries.
                response.putAll((Map<String, Object>) rows.get(0));
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught; they become "success" "0" with the exception
            // message and an empty row list instead of being thrown.
            rows = new ArrayList<>();
            response.put("success", "0");
            response.put("message", e.getMessage());
        }
        // Appended to a copy, leaving the caller's inputs unchanged.
        ArrayList<Object> responseInputs = new ArrayList<>(inputs);
        responseInputs.add(response);
        onDataSourceLoaded(control, dataSourceId, rows, responseInputs);
    }

    public CITControl findControlByID(String controlIdText) {
        // Looks up by text id, while handleLocalApiCall uses the numeric-id map.
        return getScreenControlDetails() == null ? null : getScreenControlDetails().getMapControl().get(controlIdText);
    }

    public void updateControlWidget(String controlIdText, CITControl control) {
        if (getScreenControlDetails() != null) {
            // Changes only the text-id entry; the numeric-id map and the control list keep
            // whatever they held.
            getScreenControlDetails().getMapControl().put(controlIdText, control);
        }
    }

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    /** SESSION reads a session value, RESPONSE the newest response in the inputs; "" when unset. */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        // Any type other than SESSION or RESPONSE falls through and gives "".
        Object value = null;
        switch (type) {
            case SESSION:
                value = CITCoreActivity.getSessionValue(appContext, key);
                break;
            case RESPONSE:
                // Scans from newest to oldest and stops at the first map with a non-null value for
                // the key, e.g. inputs [{a:1}, {a:2}] give "2".
                for (int i = inputParams.size() - 1; i >= 0 && value == null; i--) {
                    if (inputParams.get(i) instanceof Map) {
                        value = ((Map<?, ?>) inputParams.get(i)).get(key);
                    }
                }
                break;
        }
        return value == null ? "" : String.valueOf(value);
    }

    public void removeSession(String key) {
        CITCoreActivity.removeSessionValue(appContext, key);
    }

    public CITCoreActivity getCitCoreActivity() {
        return (CITCoreActivity) getActivity();
    }

    /** HIDDEN "1" hides the view (gone), "0" shows it. */
    public void changeObjectProperty(int viewId, ConfigTags.PROPERTY_TYPE property, String value) {
        View target = getV().findViewById(viewId);
        if (property == ConfigTags.PROPERTY_TYPE.HIDDEN) {
            // Only HIDDEN is handled; any value other than "1" makes the view visible.
            target.setVisibility("1".equals(value) ? View.GONE : View.VISIBLE);
        }
    }

    public void redirect(String layoutName, CITCoreFragment fragment, String transition, boolean addToBackStack,
                         boolean b2, boolean b3, boolean b4) {
        // Only the first four arguments reach the activity.
        getCitCoreActivity().redirect(layoutName, fragment, transition, addToBackStack);
    }

    /**
     * LEFT_PANEL_SHOW opens the left panel; CHANGE_CENTER_PANEL shows the layout in the centre: the
     * screen that the centre showed before for that layout comes back, a new one when it is shown now.
     */
    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String layoutName, boolean flag) {
        CITCoreActivity activity = getCitCoreActivity();
        CITCoreFragment host = activity.sidePanelHost;
        // Needs a screen that ran setUpSidePanel, since the drawer is looked up in the host
        // recorded there.
        DrawerLayout drawer = host.getView().findViewById(R.id.cit_drawer);
        switch (property) {
            case LEFT_PANEL_SHOW:
                drawer.openDrawer(GravityCompat.START);
                break;
            case CHANGE_CENTER_PANEL:
                // The new centre layout is stored on the app before the swap.
                activity.getApp().setCenterPanelLayout(layoutName);
                FragmentManager children = host.getChildFragmentManager();
                Fragment shown = children.findFragmentById(R.id.cit_center_panel);
                Fragment centre = children.findFragmentByTag(layoutName);
                FragmentTransaction transaction = children.beginTransaction();
                // Asking for the layout already shown removes that fragment and adds a fresh one
                // in its place.
                if (centre == shown) {
                    transaction.remove(shown);
                    centre = null;
                } else {
                    // Detaching keeps the fragment instance and its fields, but its view is
                    // destroyed and built again when it is attached.
                    transaction.detach(shown);
                }
                if (centre == null) {
                    // New centre fragments are tagged with the layout name so a later switch can
                    // find them.
                    transaction.add(R.id.cit_center_panel, activity.getFragmentFromLayout(layoutName), layoutName);
                } else {
                    transaction.attach(centre);
                }
                transaction.commit();
                // Runs after the centre swap is committed, so the panel closes onto the new
                // screen.
                drawer.closeDrawers();
                break;
        }
    }

    public ArrayList<Object> getInputParams() {
        return inputParams;
    }

    public void setInputParams(ArrayList<Object> inputParams) {
        // Null is replaced by an empty list, keeping inputParams non-null for the helpers that
        // copy or scan it.
        this.inputParams = inputParams == null ? new ArrayList<>() : inputParams;
    }

    /** "EXTERNAL" opens the url in another app; any other type in the in-app browser screen. */
    public void openURL(String url, String type) {
        if ("EXTERNAL".equalsIgnoreCase(type)) {
            // startActivity throws ActivityNotFoundException when no app can open the url.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            CITCoreFragment browser = getCitCoreActivity().getFragmentFromLayout("cit_ext_browser_screen");
            // getArguments is non-null here because getFragmentFromLayout already set the layout
            // name.
            browser.getArguments().putString("url", url);
            redirect("cit_ext_browser_screen", browser, "push", true, false, false, false);
        }
    }

    public void addGoogleAnalyticsEvent(String category, String action, String label, ArrayList<Object> inputs) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        // category becomes the Firebase event name with action and label as its parameters; inputs
        // are not sent.
        FirebaseAnalytics.getInstance(appContext).logEvent(category, bundle);
    }

    public void openShareActivity(int controlId, String text, String url, String subject) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Text and url are joined by a newline; a null one shows as "null".
        share.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        // The subject is added only when non-empty.
        if (!TextUtils.isEmpty(subject)) {
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        startActivity(Intent.createChooser(share, getString(R.string.share_score_intent_title)));
    }

    public void showSoftKeyboard(int controlId, int flags) {
        // Does nothing when there is no view or no matching control.
        View target = getV() == null ? null : getV().findViewById(controlId);
        if (target != null) {
            // Focus is taken first so the input method has a focused view to show for.
            target.requestFocus();
            ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(target, flags);
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for this to close the
     * keyboard.
     */
    public void hideSoftKeyboard(View view) {
        ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public CITParametersHandler getParametersHandler() {
        // Created on first use with the application context and reused afterwards.
        if (parametersHandler == null) {
            parametersHandler = new CITParametersHandler(appContext);
        }
        return parametersHandler;
    }
}
