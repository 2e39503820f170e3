/*
 * Runs MainActivity under Robolectric with native graphics on a 360x640dp xhdpi screen and saves
 * what it shows as a PNG. If start.server is set, its absolute path is stored first under
 * StandInServer's preferences name and path key. The activity is then built, given three seconds
 * of simulated time, and drawn into a bitmap. Each dialog still showing is then layered on top of
 * that bitmap.
 */
package com.zendelix.showcase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.zendelix.sdk.api.server.StandInServer;

/**
 * The start command: MainActivity with the stand-in server file named by -Dstart.server (else an empty one),
 * drawn with the dialogs open on top of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreen
{
    @Test
    public void start() throws Exception
    {
        String server = System.getProperty("start.server");
        if (server != null) {
            // commit writes synchronously, so the path is stored before the activity is built
            // below.
            RuntimeEnvironment.getApplication().getSharedPreferences(StandInServer.PREFERENCES, 0).edit()
                    .putString(StandInServer.KEY_PATH, new File(server).getAbsolutePath()).commit();
        }
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // idleFor moves the paused main looper's clock ahead and runs every task that falls
            // due, including delayed ones posted during setup.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            View decor = controller.get().getWindow().getDecorView();
            // The decor view was laid out by setup(), so its size is the window's, 720 pixels wide
            // at 2x density.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            // The dialogs the start opened, dimmed behind and centred as the window manager shows them
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View window = dialog.getWindow().getDecorView();
                    // Alpha 0x99 is 153/255, about 60% black, over everything drawn so far.
                    canvas.drawColor(0x99000000);
                    canvas.save();
                    // A 600-pixel-wide dialog in a 720-pixel window is shifted (720 - 600) / 2 =
                    // 60 pixels; float division keeps half pixels, and save/restore stops shifts
                    // adding up across dialogs.
                    canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restore();
                }
            }
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // compress returns false when encoding fails, which fails the run.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
        }
    }
}
