/*
 * Gathers stand-alone static helpers; none keeps state between calls. The file-copying helpers
 * pass their streams to copy(), which leaves closing them to the caller, and they report failures
 * through LOGHB instead of throwing.
 */
package com.renmetra.lib.utils.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CommonHbControlDetails;
import com.teldavo.screennavigation.CITCoreFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;

/**
 * Small helpers the framework shares: control list data, asset and resource copies, network state,
 * MD5 names and file URIs.
 */
public class CommonUtils {

    /**
     * Puts key -> value into the control's list data, making the map first when the control has
     * none.
     */
    public static void checkAndSetValueToListData(CITCoreFragment fragment, String value, String key, View view, CommonHbControlDetails details) {
        LinkedHashMap<String, Object> listData = details.getListData();
        if (listData == null) {
            listData = new LinkedHashMap<>();
            details.setListData(listData);
        }
        // An existing entry under the same key is overwritten.
        listData.put(key, value);
    }

    /**
     * Copies the asset into the app's files dir under the same name; false when it cannot be read
     * or written.
     */
    public static boolean copyFile(Context context, AssetManager assetManager, String assetName) {
        // Try-with-resources closes both streams even when the copy fails; an existing file of
        // that name is overwritten.
        try (InputStream in = assetManager.open(assetName);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), assetName))) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            LOGHB.e("CommonUtils", "#copyFile " + e.getMessage());
            return false;
        }
    }

    public static boolean isUserOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; reading it needs the ACCESS_NETWORK_STATE
        // permission.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Lower-case hex of the text's MD5, 32 characters.
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into the range 0-255 before formatting,
                // so byte -1 prints "ff" rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LOGHB.e("CommonUtils", "#getMD5 " + e.getMessage());
            return "";
        }
    }

    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The last path segment without its extension: "http://host/img/pic.png" gives "pic", "hint_1"
     * stays "hint_1".
     */
    public static String getFormatedImageName(String url) {
        // With no slash, lastIndexOf gives -1 and the whole text is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Only the last dot splits, and a leading dot does not: "a.b.png" gives "a.b", and ".png"
        // stays ".png".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Writes the drawable resource's bytes to externalCacheDir/folder/name.png and returns that
     * path.
     */
    public static String copyResToSD(Context context, String folder, String drawableName) {
        File dir = new File(context.getExternalCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, drawableName + ".png");
        // getIdentifier returns 0 when no drawable has that name; openRawResource(0) then throws,
        // and the catch logs it.
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (Exception e) {
            LOGHB.e("CommonUtils", "#copyResToSD " + e.getMessage());
        }
        // The path is returned whether or not the write succeeded; a failure shows only in the
        // log.
        return file.getAbsolutePath();
    }

    /**
     * Copies until the end of the stream without closing either stream; callers own them.
     */
    public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            // Only count bytes are written, so a 5000-byte input goes out as 4096 bytes and then
            // 904.
            out.write(buffer, 0, count);
        }
    }
}
