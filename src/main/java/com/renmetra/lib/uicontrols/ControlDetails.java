/*
 * Collects one screen's controls for its activity and fragment: by ID text, by view id, the edit
 * and theme subsets, a plain list and the hierarchy lists. The getters return the live
 * collections, not copies, so callers that change them change this object.
 */
package com.renmetra.lib.uicontrols;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The controls of one screen, by ID text and by view id, with their hierarchy.
 */
public class ControlDetails {
    public final CITCoreActivity activity;
    public final CITCoreFragment fragment;
    /**
     * Keyed by ID text; LinkedHashMap keeps insertion order, so iteration follows the order in
     * which controls were added.
     */
    public LinkedHashMap<String, CITControl> mapControl = new LinkedHashMap<>();
    /**
     * The same controls keyed by their int view id.
     */
    public LinkedHashMap<Integer, CITControl> mapControlID = new LinkedHashMap<>();
    public LinkedHashMap<String, CITControl> mapControlEdit = new LinkedHashMap<>();
    /**
     * Null until setMapThemeEnableControls is called, unlike the other maps, which start empty.
     */
    public LinkedHashMap<String, CITControl> mapThemeEnableControls;
    public LinkedHashMap<String, List<String>> allControlHierarchy = new LinkedHashMap<>();
    public ArrayList<CITControl> listCITControls = new ArrayList<>();
    public boolean withoutKeyToDataSource;

    public ControlDetails(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public LinkedHashMap<String, CITControl> getMapControl() {
        return mapControl;
    }

    public LinkedHashMap<Integer, CITControl> getMapControlID() {
        return mapControlID;
    }

    /**
     * Replaces the map reference, dropping the previous entries, unlike addMapControlDetails.
     */
    public void setMapControlDetails(LinkedHashMap map) {
        mapControl = map;
    }

    public void addMapControlDetails(LinkedHashMap map) {
        // Merges into the current map; an ID text already present takes the new control.
        mapControl.putAll(map);
    }

    public void setMapControlDetailsID(LinkedHashMap map) {
        mapControlID = map;
    }

    /**
     * Merges by view id the same way, replacing controls whose id is already a key.
     */
    public void addMapControlDetailsID(LinkedHashMap map) {
        mapControlID.putAll(map);
    }

    public LinkedHashMap<String, CITControl> getMapControlEdit() {
        return mapControlEdit;
    }

    public void setMapControlEdit(LinkedHashMap<String, CITControl> mapControlEdit) {
        this.mapControlEdit = mapControlEdit;
    }

    public ArrayList<CITControl> getListCITControls() {
        return listCITControls;
    }

    public void setListCITControls(ArrayList<CITControl> listCITControls) {
        this.listCITControls = listCITControls;
    }

    public void setWithoutKeyToDataSource(boolean withoutKeyToDataSource) {
        this.withoutKeyToDataSource = withoutKeyToDataSource;
    }

    public LinkedHashMap<String, List<String>> getAllControlHierarchy() {
        return allControlHierarchy;
    }

    public void setAllControlHierarchy(LinkedHashMap<String, List<String>> allControlHierarchy) {
        this.allControlHierarchy = allControlHierarchy;
    }

    public LinkedHashMap<String, CITControl> getMapThemeEnableControls() {
        return mapThemeEnableControls;
    }

    public void setMapThemeEnableControls(LinkedHashMap<String, CITControl> mapThemeEnableControls) {
        this.mapThemeEnableControls = mapThemeEnableControls;
    }
}
