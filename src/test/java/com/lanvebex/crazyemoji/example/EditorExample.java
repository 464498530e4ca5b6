/*
 * Launches OperationActivity with an ACTION_SEND intent whose stream extra is a file Uri. It then
 * pumps the main looper in short sleeps so that work finishing on other threads can post its
 * results, and renders the decor view to a PNG. writeWindow is also used by LauncherExample.
 */
package com.lanvebex.crazyemoji.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lanvebex.crazyemoji.activity.OperationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the editor in its host as a share of the image given by -Dimage=..., lets it run, and
 * writes a PNG of its window to target/editor.png. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorExample {

    @Test
    public void run() throws Exception {
        // If the image property is missing, getProperty returns null and new File(null) throws
        // NullPointerException, so the run needs -Dimage.
        Uri image = Uri.fromFile(new File(System.getProperty("image")));
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, image);
        OperationActivity activity = Robolectric.buildActivity(OperationActivity.class, share).setup().get();
        // One hundred rounds of 50 ms give roughly five seconds. The sleep lets background threads
        // progress, and idle runs whatever they have posted to the main thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        writeWindow(activity, "target/editor.png");
    }

    /** Draws the activity's window into a bitmap and writes it as a PNG. */
    static void writeWindow(Activity activity, String path) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
