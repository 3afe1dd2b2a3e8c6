/*
 * Lets the framework reach any control's attribute details and default behaviour through one type.
 */
package com.renmetra.lib.uicontrols;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * A view that the framework treats as a control: its control ID text is its android:id name.
 */
public interface ICommonControlWork {
    CommonHbControlDetails getCommonHbControlDetails();

    default String getKeyToDataSource() {
        // Reads from the details each time, so it matches what the layout set.
        return getCommonHbControlDetails().keyToDataSource;
    }

    /**
     * All three theme flags default to false, so a control takes part in theming only by
     * overriding them.
     */
    default boolean isBackgroundColorThemeEnable() {
        return false;
    }

    default boolean isBorderColorThemeEnable() {
        return false;
    }

    default boolean isTextColorThemeEnable() {
        return false;
    }

    /** Called once the screen's controls are made; controls with nothing to set up do nothing. */
    default void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
    }
}
