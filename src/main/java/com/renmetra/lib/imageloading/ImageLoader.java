/*
 * Builds an HTTP Basic authorization value and extracts the subtype from a content-type header.
 */
package com.renmetra.lib.imageloading;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Helpers for fetching images over http: the basic-auth header and the file extension of a
 * content type.
 */
public class ImageLoader {

    // "user:password" -> "Basic dXNlcjpwYXNzd29yZA==".
    public static String getCredentials(String userInfo) {
        // NO_WRAP keeps the encoded text on one line with no trailing newline, as a header value
        // needs.
        return "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The subtype of a content type, without parameters: "image/png" gives "png" and
     * "image/jpeg; charset=x" gives "jpeg". Null or a type without "/" gives "".
     */
    public static String getContentType(String contentType) {
        if (TextUtils.isEmpty(contentType) || !contentType.contains("/")) {
            return "";
        }
        // Only the first slash splits, so "a/b/c" gives "b/c".
        String subtype = contentType.substring(contentType.indexOf('/') + 1);
        int semicolon = subtype.indexOf(';');
        if (semicolon >= 0) {
            subtype = subtype.substring(0, semicolon);
        }
        // Trimming drops spaces around the subtype, so "image/ png" gives "png".
        return subtype.trim();
    }
}
