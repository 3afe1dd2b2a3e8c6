/*
 * Records one control's fixed identity (type number, view id, ID text, parent ID text, data and
 * its view) at construction, and holds the data-source links and group map that setters fill in
 * later.
 */
package com.renmetra.lib.uicontrols;

import java.util.LinkedHashMap;

/**
 * The framework's handle on one control view of a screen.
 */
public class CITControl {
    /**
     * The number each control class passes to its details, for example 102 for HBButton and 120
     * for HBViewPager.
     */
    public final int controlTypeId;
    public final int intId;
    public final String strIdText;
    public final Object data;
    public final ICommonControlWork controlWork;
    public final String hbData;
    public final String parentId;
    public Object controlAsObject;
    public String listViewId, keyToDataSource, dataSourceId;
    /**
     * Controls of the same group keyed by text; null until setMapGroupData is called.
     */
    public LinkedHashMap<String, CITControl> mapGroupData;

    /**
     * Every final field is set only here; later changes go through the mutable fields and their
     * setters.
     */
    public CITControl(int controlTypeId, int intId, String strIdText, Object data,
                      ICommonControlWork controlWork, String hbData, String parentId) {
        this.controlTypeId = controlTypeId;
        this.intId = intId;
        this.strIdText = strIdText;
        this.data = data;
        this.controlWork = controlWork;
        this.hbData = hbData;
        this.parentId = parentId;
    }

    public int getIntControlTypeId() {
        return controlTypeId;
    }

    public int getIntId() {
        return intId;
    }

    public String getStrIdText() {
        return strIdText;
    }

    public Object getControlAsObject() {
        return controlAsObject;
    }

    public void setControlAsObject(Object controlAsObject) {
        this.controlAsObject = controlAsObject;
    }

    public void setListViewId(String listViewId) {
        this.listViewId = listViewId;
    }

    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public void setMapGroupData(LinkedHashMap<String, CITControl> mapGroupData) {
        this.mapGroupData = mapGroupData;
    }
}
