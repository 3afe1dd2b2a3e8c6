/*
 * Requests Android runtime permissions for an activity and reports the outcome through a
 * PermissionCallback. A Builder sets the tag, permission list and callback; execute() then asks
 * only for permissions not yet granted, using request code 38, or reports success at once when all
 * are granted. The host activity must forward onRequestPermissionsResult, which sorts results into
 * allowed, denied and permanently denied, and onActivityResult, which re-checks on code 39 when
 * the user returns from the app's settings page. A denial dialog can send the user to that
 * settings page.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PermissionUtils {
    public String tag;
    public String[] permissions;
    public PermissionCallback callback;
    public Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns a comma-separated list of short names into full names, e.g. "camera,record_audio"
     * gives "android.permission.CAMERA" and "android.permission.RECORD_AUDIO"; items are not
     * trimmed, so " camera" yields "android.permission. CAMERA". Null or empty input returns null.
     */
    public static String[] getPermission(String permissionStr) {
        if (TextUtils.isEmpty(permissionStr)) {
            return null;
        }
        String[] split = permissionStr.split(",");
        // A string of only commas, such as ",,", splits into an empty array and returns null here.
        if (split == null || split.length <= 0) {
            return null;
        }
        String[] realPermissions = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            String permission = split[i];
            realPermissions[i] = "android.permission." + permission.toUpperCase(Locale.US);
        }
        return realPermissions;
    }

    /**
     * Opens this app's system details page; coming back delivers request code 39 to
     * onActivityResult, which requests again.
     */
    public static void showExplicitPermissionSetting(Activity activity) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 39);
    }

    public void execute() {
        requestPermissions();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 39 triggers a new check, and the result code is ignored because the settings
        // page returns no grant result of its own.
        if (requestCode == 39) retry();
    }

    public void retry() {
        requestPermissions();
    }

    /**
     * Precondition: permissions must have been set through Builder.requestPermission, as a null
     * array throws NullPointerException in this loop. E.g. with CAMERA granted and RECORD_AUDIO
     * not, only RECORD_AUDIO is sent to the system, so the later result lists only RECORD_AUDIO.
     */
    public final void requestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (listPermissionsNeeded.size() > 0) {
            String[] permissionArr = listPermissionsNeeded
                    .toArray(new String[listPermissionsNeeded.size()]);
            ActivityCompat.requestPermissions(activity, permissionArr,
                    38);
        } else {
            // When everything is already granted, the callback gets the full list as allowed and
            // null for both denied arrays, whereas the result path passes empty arrays.
            if (callback != null)
                callback.onResult(tag, true, permissions, null, null);
        }
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult; results for any other
     * request code are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 38) {
            // An empty grantResults array, which the system gives when the request is interrupted,
            // reports every requested permission as denied.
            if (grantResults != null && grantResults.length >= 1) {
                    /**
                     * iterates through all the permissions
                     * finds whether any permission is denied recently, or permenantly denied
                     */
                if (permissions.length > 0) {
                    // Reached only when permissions is non-empty; with an empty permissions array
                    // the callback is not called.
                    List<String> allowedPermission = new ArrayList<>();
                    List<String> deniedPermission = new ArrayList<>();
                    List<String> permanentlyDeniedPermission = new ArrayList<>();

                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        // If grantResults is shorter than permissions, the first result stands in
                        // for the missing entries.
                        int grantResult = i < grantResults.length ? grantResults[i] : grantResults[0];
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                                // user denied flagging NEVER ASK AGAIN
                                // you can either enable some fall back,
                                // disable features of your app
                                // or open another dialog explaining
                                // again the permission and directing to
                                // the app setting
                                permanentlyDeniedPermission.add(permission);
                            } else {
                                deniedPermission.add(permission);
                                // user denied WITHOUT never ask again
                                // this is a good place to explain the user
                                // why you need the permission and ask if he
                                // wants
                                // to accept it (the rationale)
                            }
                        } else {
                            allowedPermission.add(permission);
                        }
                    }
                    String[] allowedPermissionArr = new String[allowedPermission.size()];
                    String[] defniedPermissionArr = new String[deniedPermission.size()];
                    String[] permanentlyDefniedPermissionArr = new String[permanentlyDeniedPermission.size()];
                    allowedPermissionArr = allowedPermission
                            .toArray(allowedPermissionArr);
                    defniedPermissionArr = deniedPermission
                            .toArray(defniedPermissionArr);
                    permanentlyDefniedPermissionArr = permanentlyDeniedPermission
                            .toArray(permanentlyDefniedPermissionArr);
                    if (callback != null) {
                        // All granted only if both denied lists are empty; e.g. CAMERA granted and
                        // RECORD_AUDIO denied with a rationale gives false, allowed [CAMERA],
                        // denied [RECORD_AUDIO], permanently denied [].
                        boolean isAllPermissionGranted = deniedPermission.size() == 0 && permanentlyDeniedPermission.size() == 0;
                        callback.onResult(tag, isAllPermissionGranted, allowedPermissionArr, defniedPermissionArr,
                                permanentlyDefniedPermissionArr);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onResult(tag, false, null, permissions, null);
                }
            }
        }
    }

    public void showPermissionErrorDialog(PermissionDialogClickListener listener) {
        this.showPermissionErrorDialog(null, null, listener);
    }

    public void showPermissionErrorDialog(String title, String content, PermissionDialogClickListener listener) {
        this.showPermissionErrorDialog(title, content, null, null, listener);
    }

    /**
     * The wrapper opens the settings page on the positive button before calling the caller's
     * listener, so returning from settings leads through onActivityResult to a new request.
     */
    public void showPermissionErrorDialog(String title, String content, String positive_txt, String negative_txt, PermissionDialogClickListener listener) {
        new PermissionDeniedDialog(activity).showPermissionErrorDialog(title, content, positive_txt, negative_txt, new PermissionDialogClickListener() {
            @Override
            public void positiveListener(Activity activity, Dialog dialog) {
                // Uses this object's activity rather than the one the dialog passes in.
                showExplicitPermissionSetting(PermissionUtils.this.activity);
                if (listener != null)
                    listener.positiveListener(PermissionUtils.this.activity, dialog);
            }

            @Override
            public void negativeListener(Activity activity, Dialog dialog) {
                if (listener != null)
                    listener.negativeListener(PermissionUtils.this.activity, dialog);
            }
        });
    }

    /**
     * tag repeats the Builder's tag, so one callback can tell several requests apart.
     */
    public interface PermissionCallback {
        void onResult(String tag, boolean allPermissionGranted,
                      String[] allowedPermission, String[] deniedPermission,
                      String[] permanentlyDeniedPermission);
    }

    /**
     * Gathers the activity, tag, permissions and callback into one PermissionUtils; build returns
     * that same instance, so Builder calls made after build still change it.
     */
    public static class Builder {
        public PermissionUtils permissionUtils;

        public Builder(Activity activity, String tag) {
            permissionUtils = new PermissionUtils(activity);
            permissionUtils.tag = tag;
        }

        /**
         * Null or empty input is rejected here; the array is stored as passed, not copied.
         */
        public Builder requestPermission(String... permissions) {
            if (permissions == null || permissions.length < 1)
                throw new IllegalArgumentException(
                        "You must specify atleast one permission for request");
            permissionUtils.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            permissionUtils.callback = callback;
            return this;
        }

        public PermissionUtils build() {
            return permissionUtils;
        }
    }
}
