/*
 * Launches the splash activity and checks that it starts MainActivity only after about three
 * seconds and then finishes. It then starts MainActivity from that intent, checks the menu is
 * showing, and saves a PNG of the whole window. Native graphics mode makes drawing produce real
 * pixels for the picture.
 */
package com.daltavik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daltavik.ui.fragment.MenuFragment;
import com.midatec.start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command runs this: the app from its launcher activity, with a picture of the
 * main menu saved.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startTheApp() throws Exception {
        start splash = Robolectric.buildActivity(start.class).setup().get();
        // 2900 ms is still before the splash hands over, so no activity may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms, 3100 in all, must be past the handover: the next intent names
        // MainActivity and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so MainActivity starts as the splash asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 500 ms lets the menu screen be attached and laid out before the test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MenuFragment);
        // Finding the puzzles text in the container shows the menu has content, not just the
        // fragment.
        assertNotNull(findText(main.findViewById(R.id.container), main.getString(R.string.puzzles)));

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing onto it renders the full
        // window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screenshots/main-menu.png").getAbsoluteFile();
        // mkdirs creates target/screenshots if it is missing; the PNG is written at quality 100.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main menu on screen; picture saved to " + file);
    }
}
