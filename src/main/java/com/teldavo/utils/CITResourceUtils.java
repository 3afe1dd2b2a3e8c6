/*
 * Resolves drawable and layout resource ids from their names at runtime through
 * Resources.getIdentifier, always searching this app's own package under the requested type.
 */
package com.teldavo.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app package; 0 when there is no such resource.
 */
public class CITResourceUtils {

    public static int getDrawableResourceIdFromName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getlayoutIdFromName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
