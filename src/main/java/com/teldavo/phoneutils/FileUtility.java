/*
 * Two static file helpers: one reports whether external storage is mounted, the other cuts a file
 * name's extension at its last dot.
 */
package com.teldavo.phoneutils;

import android.os.Environment;

/**
 * File helpers of the framework.
 */
public class FileUtility {

    public static boolean isSdCardAvailabe() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // The extension with its dot, from the last "." of the name: "a/pic.png" gives ".png"; "" when
    // the name has no ".".
    public static String getFileExtension(String name) {
        // A null name throws NullPointerException here.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
