/*
 * Groups the framework's setting names as enums, each matched by its constant name.
 */
package com.renmetra.lib.utils.common;

/**
 * Names the framework's settings: side panel actions, value sources, control properties, control
 * events and side panel animations.
 */
public class ConfigTags {

    public enum SidePanelProperty {
        LEFT_PANEL_SHOW, CHANGE_CENTER_PANEL
    }

    public enum SOURCE_TYPE {
        SESSION, RESPONSE
    }

    public enum PROPERTY_TYPE {
        HIDDEN
    }

    public enum CONTROL_EVENTS {
        LOAD
    }

    public enum SLIDE_PANEL_ANIMATIONS {
        NONE, SLIDE, PARALLAX, ZOOM_ANIMATION;

        // True when name is exactly one of the constants, so valueOf(name) will not throw.
        public static boolean isContains(String name) {
            for (SLIDE_PANEL_ANIMATIONS animation : values()) {
                // The comparison is exact and case-sensitive: "slide" gives false and "SLIDE"
                // gives true.
                if (animation.name().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }
}
