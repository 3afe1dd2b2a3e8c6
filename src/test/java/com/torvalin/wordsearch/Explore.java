package com.torvalin.wordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Explore {
    @Test
    public void explore() {
        CITCoreActivity.runSession.clear();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        CITScreen screen = Robolectric.buildActivity(CITScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
        System.out.println("HOST " + host);
        Fragment level = host.getChildFragmentManager().findFragmentById(R.id.cit_center_panel);
        System.out.println("LEVEL " + level);
        System.out.println("entry " + screen.findViewById(R.id.entryLottie).getVisibility());
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.levelsRecycler);
        System.out.println("rv children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount());
        System.out.println("play " + ((TextView) screen.findViewById(R.id.playButton)).getText());
        screen.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment home = screen.getSupportFragmentManager().findFragmentById(R.id.cit_main_container);
        System.out.println("HOME " + home);
        Home h = (Home) home;
        for (int i = 0; i < 8; i++) {
            View c = h.letterGrid.getChildAt(i);
            System.out.println(i + " " + ((TextView) c).getText() + " " + c.getLeft() + "," + c.getTop() + "," + c.getRight() + "," + c.getBottom());
        }
        System.out.println("words " + h.words + " grid " + h.letterGrid.getWidth() + "x" + h.letterGrid.getHeight()
                + " wordlist " + h.wordListView.getText() + " players " + h.wrongPlayer + " ad " + h.adView.getVisibility());
        android.graphics.drawable.Drawable d = h.hintImageView.getDrawable();
        System.out.println("drawable " + d + " " + org.robolectric.shadows.ShadowDrawable.class);
        try { System.out.println("resid " + shadowOf(d).getCreatedFromResId() + " vs " + R.drawable.hint_1); } catch (Throwable t) { System.out.println("ERR " + t); }
        try { System.out.println("pixel " + Integer.toHexString(((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(24, 24))); } catch (Throwable t) { System.out.println("ERR " + t); }
    }
}
