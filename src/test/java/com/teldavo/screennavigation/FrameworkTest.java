/*
 * Checks the rules the screens rest on, under Robolectric. It covers which session values survive
 * a restart and how layout names map to fragment classes. It also covers how a side panel row
 * becomes CITSlidePanelDetails, and how GeneratorHelper collects a view tree into controls that
 * EventHandler wires to the fragment's onClickEvent.
 */
package com.teldavo.screennavigation;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.uicontrols.*;
import com.teldavo.citapp.CITScreen;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.utils.GeneratorHelper;
import com.torvalin.wordsearch.ImageviewDetailview;
import com.torvalin.wordsearch.R;
import com.torvalin.wordsearch.Sidepanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/** The rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Test
    public void onlyThisRunOnlyValuesAreLostOnRestart() {
        Context c = RuntimeEnvironment.getApplication();
        // true keeps the value in runSession only; false stores it where clearing runSession does
        // not reach, as the asserts after the clear show.
        CITCoreActivity.saveSessionValue(c, "run", "1", true);
        CITCoreActivity.saveSessionValue(c, "keep", "2", false);
        assertEquals("1", CITCoreActivity.getSessionValue(c, "run"));
        CITCoreActivity.runSession.clear();
        assertNull(CITCoreActivity.getSessionValue(c, "run"));
        assertEquals("2", CITCoreActivity.getSessionValue(c, "keep"));
    }

    @Test
    public void layoutNamesGiveTheirScreens() {
        CITScreen a = Robolectric.buildActivity(CITScreen.class).setup().get();
        // imageview_detailview becomes ImageviewDetailview, which names a fragment class. A layout
        // with no matching class, such as webview, yields a plain CITCoreFragment.
        assertEquals("ImageviewDetailview", a.getRefineName("imageview_detailview"));
        assertTrue(a.getFragmentFromLayout("imageview_detailview") instanceof ImageviewDetailview);
        assertEquals(CITCoreFragment.class, a.getFragmentFromLayout("webview").getClass());
    }

    @Test
    public void sidePanelDetailsFromRow() {
        CITScreen a = Robolectric.buildActivity(CITScreen.class).setup().get();
        BaseApplication app = a.getApp();
        // An empty width, one with a letter and one beyond int range all fall back to 160 dp.
        for (String width : new String[]{"", "28a", "99999999999"}) {
            assertEquals(160, app.getSidePanelDetailFromRow(a, true, "sidepanel", width, "", false, false).getMaxWidthDp());
        }
        // With both trailing flags true, slide gives animation code 2, a shadow drawable and swipe
        // enabled.
        CITSlidePanelDetails d = app.getSidePanelDetailFromRow(a, true, "sidepanel", "300", "slide", true, true);
        assertEquals(300, d.getMaxWidthDp());
        assertTrue(d.getFragment() instanceof Sidepanel);
        assertEquals(2, d.getSideMenuAnimation());
        assertNotNull(d.getShadowDrawable());
        assertTrue(d.isSwipeEnable());
        // parallax maps to 3, while none and an unknown name such as spin map to 0. With the flags
        // false there is no shadow.
        String[] animations = {"parallax", "none", "spin"};
        int[] codes = {3, 0, 0};
        for (int i = 0; i < codes.length; i++) {
            d = app.getSidePanelDetailFromRow(a, true, "sidepanel", "300", animations[i], false, false);
            assertEquals(codes[i], d.getSideMenuAnimation());
            assertNull(d.getShadowDrawable());
        }
        // An empty panel name gives null rather than details.
        assertNull(app.getSidePanelDetailFromRow(a, true, "", "300", "slide", true, true));
    }

    @Test
    public void controlsAreFoundByNameIdAndGroupAndForwardTheirEvents() {
        CITScreen a = Robolectric.buildActivity(CITScreen.class).setup().get();
        // The root holds a plain LinearLayout with the button and two radios, plus the checkbox
        // directly. The plain layout is walked through but is never listed as a control.
        HBView root = new HBView(a, null);
        root.setId(R.id.MAIN_VIEW_sidepanel);
        LinearLayout plain = new LinearLayout(a);
        root.addView(plain);
        HBButton button = new HBButton(a, null);
        button.setId(R.id.BUTTON5);
        plain.addView(button);
        for (int id : new int[]{R.id.BUTTON27, R.id.BUTTON28}) {
            HBRadioButton radio = new HBRadioButton(a, null);
            radio.setId(id);
            // Both radios share group g, so each one's mapGroupData lists the whole group in view
            // order.
            radio.details.groupName = "g";
            plain.addView(radio);
        }
        HBCheckBox box = new HBCheckBox(a, null);
        box.setId(R.id.VIEW1);
        box.details.keyToDataSource = "agree";
        root.addView(box);
        ArrayList<Integer> clicks = new ArrayList<>();
        CITCoreFragment f = new CITCoreFragment() {
            @Override
            public void onClickEvent(CITControl control, int id, View view, ArrayList<Object> params) {
                clicks.add(id);
            }
        };
        new GeneratorHelper(a, f).generateCITControl(null, root, true);
        ControlDetails details = f.getScreenControlDetails();
        assertSame(button, f.findControlByID("BUTTON5").getControlAsObject());
        assertSame(f.findControlByID("VIEW1"), details.getMapControlID().get(R.id.VIEW1));
        assertEquals(Arrays.asList("BUTTON27", "BUTTON28"),
                new ArrayList<>(f.findControlByID("BUTTON28").mapGroupData.keySet()));
        // Controls are listed under the root's id name in depth-first order: BUTTON5, BUTTON27,
        // BUTTON28, then VIEW1.
        assertEquals(Arrays.asList("BUTTON5", "BUTTON27", "BUTTON28", "VIEW1"),
                details.getAllControlHierarchy().get("MAIN_VIEW_sidepanel"));
        EventHandler handler = new EventHandler(f, a);
        // Each control's events are forwarded to onClickEvent with the view id.
        for (CITControl control : details.getListCITControls()) {
            handler.setOnClickEvent(control, new ArrayList<>());
        }
        button.performClick();
        // Each check change writes "1" or "0" under keyToDataSource and counts as an event, so
        // VIEW1 appears twice in clicks.
        box.setChecked(true);
        assertEquals("1", box.details.getListData().get("agree"));
        box.setChecked(false);
        assertEquals("0", box.details.getListData().get("agree"));
        assertEquals(Arrays.asList(R.id.BUTTON5, R.id.VIEW1, R.id.VIEW1), clicks);
        assertFalse(details.withoutKeyToDataSource);
        // A tree with no control carrying keyToDataSource sets withoutKeyToDataSource.
        assertTrue(new GeneratorHelper(a, new CITCoreFragment()).generateCITControl(null, plain, true).withoutKeyToDataSource);
    }
}
