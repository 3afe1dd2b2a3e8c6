/*
 * Static helper that treats null and whitespace-only text the same way, so callers need no
 * separate null check, e.g. "  " counts as empty.
 */
package com.teldavo.navigation;

/**
 * The framework's shared text check.
 */
public class CITActivity {

    // True for null or text that is empty once trimmed.
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
