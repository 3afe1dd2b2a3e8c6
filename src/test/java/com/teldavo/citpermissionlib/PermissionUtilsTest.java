/*
 * Exercises PermissionUtils on a plain Robolectric activity: the builder, the request it makes,
 * how it sorts answers, and the settings error dialog. Every callback lands in results as an array
 * of tag, all-granted flag, allowed, denied and never-ask lists, so the assertions compare whole
 * arrays. The dialog test also adds the activity and "negative" from its listener.
 */
package com.teldavo.citpermissionlib;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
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
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and results list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Object> results = new ArrayList<>();

    PermissionUtils build(String... permissions) {
        return new PermissionUtils.Builder(activity, "media").requestPermission(permissions)
                .setCallback((tag, all, allowed, denied, never) -> results.add(new Object[]{tag, all, allowed, denied, never}))
                .build();
    }

    @Test
    public void builderRejectsAnEmptyList() {
        // An empty permission list is rejected as soon as requestPermission is called, before
        // build.
        assertThrows(IllegalArgumentException.class, () -> new PermissionUtils.Builder(activity, "media").requestPermission());
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        build(CAMERA).execute();
        // A permission already held triggers no request. The callback comes straight from execute,
        // with denied and never-ask null.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(new Object[]{"media", true, new String[]{CAMERA}, null, null}, (Object[]) results.get(0));
    }

    @Test
    public void answersAreSortedAndSettingsChecksAgain() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        String[] asked = {CAMERA, RECORD_AUDIO, READ_CONTACTS};
        PermissionUtils utils = build(asked);
        utils.execute();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the two missing permissions are requested, under code 38; CAMERA, already granted,
        // is left out.
        assertEquals(38, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO, READ_CONTACTS}, request.requestedPermissions);

        // RECORD_AUDIO shows a rationale, so a refusal sorts it as denied. READ_CONTACTS shows
        // none, so its refusal sorts it as never-ask.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        utils.onRequestPermissionsResult(38, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertArrayEquals(new Object[]{"media", false, new String[]{CAMERA}, new String[]{RECORD_AUDIO},
                new String[]{READ_CONTACTS}}, (Object[]) results.get(0));

        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, READ_CONTACTS);
        // Code 39 is the settings return. The result code is ignored and every permission is
        // checked again, so the now complete grant answers true with the full asked list.
        utils.onActivityResult(39, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{"media", true, asked, null, null}, (Object[]) results.get(1));
    }

    @Test
    public void errorDialogOpensSettingsThenCallsTheListener() {
        PermissionUtils utils = build(CAMERA);
        PermissionDialogClickListener listener = new PermissionDialogClickListener() {
            public void positiveListener(Activity a, Dialog d) {
                // By the time the positive listener runs, the settings screen for this package has
                // been started for result with code 39.
                ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
                assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
                assertEquals(39, settings.requestCode);
                results.add(a);
            }

            public void negativeListener(Activity a, Dialog d) {
                results.add("negative");
            }
        };
        utils.showPermissionErrorDialog("Camera needed", null, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The views by the numbers the library's R gave them: title, positive_txt, positive_button.
        assertEquals("Camera needed", ((TextView) dialog.findViewById(0x7f0a034c)).getText().toString());
        // Settings is the positive text used when none is passed.
        assertEquals("Settings", ((TextView) dialog.findViewById(0x7f0a029e)).getText().toString());
        dialog.findViewById(0x7f0a029d).performClick();
        assertFalse(dialog.isShowing());

        // This overload takes button texts; the negative button calls negativeListener and starts
        // no settings screen.
        utils.showPermissionErrorDialog(null, null, "Open", "Not now", listener);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not now", ((TextView) dialog.findViewById(R.id.negative_txt)).getText().toString());
        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(activity, "negative"), results);
    }
}
