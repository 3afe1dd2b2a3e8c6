package com.teldavo.citpermissionlib;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Object[]> results = new ArrayList<>();
    final List<String> clicks = new ArrayList<>();

    PermissionUtils build(String... permissions) {
        return new PermissionUtils.Builder(activity, "media").requestPermission(permissions)
                .setCallback((tag, all, allowed, denied, never) -> results.add(new Object[]{tag, all, allowed, denied, never}))
                .build();
    }

    @Test
    public void builderRejectsAnEmptyList() {
        assertThrows(IllegalArgumentException.class, () -> new PermissionUtils.Builder(activity, "media").requestPermission());
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        build(CAMERA).execute();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(new Object[]{"media", true, new String[]{CAMERA}, null, null}, results.get(0));
    }

    @Test
    public void answersAreSortedAndSettingsChecksAgain() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionUtils utils = build(CAMERA, RECORD_AUDIO, READ_CONTACTS);
        utils.execute();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(38, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO, READ_CONTACTS}, request.requestedPermissions);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        utils.onRequestPermissionsResult(40, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(results.isEmpty());
        String[] asked = {CAMERA, RECORD_AUDIO, READ_CONTACTS};
        utils.onRequestPermissionsResult(38, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertArrayEquals(new Object[]{"media", false, new String[]{CAMERA}, new String[]{RECORD_AUDIO},
                new String[]{READ_CONTACTS}}, results.get(0));

        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, READ_CONTACTS);
        utils.onActivityResult(39, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{"media", true, asked, null, null}, results.get(1));
    }

    @Test
    public void errorDialogOpensSettingsThenCallsTheListener() {
        PermissionUtils utils = build(CAMERA);
        PermissionDialogClickListener listener = new PermissionDialogClickListener() {
            public void positiveListener(Activity a, Dialog d) {
                assertSame(activity, a);
                ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
                assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
                assertEquals(39, settings.requestCode);
                clicks.add("positive");
            }

            public void negativeListener(Activity a, Dialog d) {
                assertSame(activity, a);
                clicks.add("negative");
            }
        };
        utils.showPermissionErrorDialog("Camera needed", null, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views, by the numbers the library's R gave them (title, positive_txt/_button).
        assertEquals("Camera needed", ((TextView) dialog.findViewById(0x7f0a034c)).getText().toString());
        assertEquals("Settings", ((TextView) dialog.findViewById(0x7f0a029e)).getText().toString());
        dialog.findViewById(0x7f0a029d).performClick();
        assertFalse(dialog.isShowing());

        utils.showPermissionErrorDialog(null, null, "Open", "Not now", listener);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not now", ((TextView) dialog.findViewById(0x7f0a0271)).getText().toString());
        dialog.findViewById(0x7f0a0270).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
