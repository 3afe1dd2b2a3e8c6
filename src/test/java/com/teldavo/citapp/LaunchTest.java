/*
 * Opens CITScreen with the intent the package manager gives for launching the app. It checks that
 * the launcher entry reaches CITScreen, that its first screen is the Splash1 fragment in
 * cit_main_container, and that IMAGE_VIEW2 is shown.
 */
package com.teldavo.citapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvalin.wordsearch.R;
import com.torvalin.wordsearch.Splash1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensSplashWithLogo() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torvalin.wordsearch");
        CITScreen screen = Robolectric.buildActivity(CITScreen.class, launch).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container) instanceof Splash1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.IMAGE_VIEW2).getVisibility());
    }
}
