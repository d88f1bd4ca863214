/*
 * Runs the launch path once and renders the resulting menu to a PNG. LaunchScreen's setup must
 * complete and queue its MenuScreen intent before that intent is replayed into a visible
 * MenuScreen, whose decor view is then drawn into a bitmap.
 */
package com.peldenor.startrekquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: Robolectric hosts the app as Android would. It starts LaunchScreen as
 * Android starts the launcher activity, lets its setup finish, opens the MenuScreen that it starts and
 * writes a picture of that screen to target/menu-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs any AsyncTask inline on the calling thread, so LaunchScreen's background work
        // finishes inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LaunchScreen launchScreen = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent menuIntent = shadowOf(launchScreen).getNextStartedActivity();
        assertEquals(MenuScreen.class.getName(), menuIntent.getComponent().getClassName());
        // visible() attaches and lays out the window; without it the decor view has zero size and
        // createBitmap throws. The qualifier is 360 by 640 dp at 2 pixels per dp, which is 720 by
        // 1280 pixels.
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class, menuIntent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/menu-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screen written to " + png);
    }
}
