/*
 * Walks the app the way a person opens it and saves a PNG of each screen it reaches, moving time
 * forward by idling the main looper instead of sleeping. The manifest's content providers are
 * started first, then CITScreen is built. Between drawings it presses Start, allows notifications
 * and presses back. The order matters because each save draws whatever the previous idle left on
 * screen.
 */
package com.teldavo.citapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torvalin.wordsearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as a person opens it (run: mvn test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false) and writes a PNG of each screen it reaches to
 * target/screens/: splash, welcome, the first game (after Start) and, back from it, the levels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    public CITScreen screen;

    @Test
    public void start() throws Exception {
        // Android starts the manifest's content providers with the process; Robolectric doesn't.
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.torvalin.wordsearch", PackageManager.GET_PROVIDERS).providers) {
            // Class.forName needs each provider class on the test classpath; every provider is
            // registered under its manifest authority.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        wait(1);
        save("1-splash");
        wait(3);
        save("2-welcome");
        screen.findViewById(R.id.BUTTON5).performClick();
        // the person allows notifications
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // getLastRequestedPermission is null when the screen asked for nothing, so the grant is
        // only sent for an actual request.
        if (request != null) {
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // a new player goes through the levels straight into level 1, with the tutorial finger
        wait(3);
        save("3-game");
        screen.getOnBackPressedDispatcher().onBackPressed();
        wait(3);
        save("4-levels");
    }

    public void wait(int seconds) {
        // With an int argument, wait(1) resolves to this method, the more specific overload,
        // rather than Object.wait(long).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public void save(String name) throws IOException {
        View decor = screen.getWindow().getDecorView();
        // The size comes from the window set by the qualifiers. A zero width or height would make
        // createBitmap throw, so save only runs after setup has laid the view out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode is what makes this draw produce real pixels.
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + new File(dir, name + ".png").getPath());
    }
}
