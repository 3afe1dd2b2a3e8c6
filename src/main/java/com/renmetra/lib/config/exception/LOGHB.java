/*
 * Forwards error and info messages to the Android system log under the caller's tag.
 */
package com.renmetra.lib.config.exception;

import android.util.Log;

/**
 * The framework's log: error and info lines go to android.util.Log under the caller's tag.
 */
public class LOGHB {

    public static void e(String tag, String msg) {
        // Concatenating with an empty string turns a null message into the text "null".
        Log.e(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
