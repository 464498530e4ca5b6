package com.lanvebex.crazyemoji.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvebex.crazyemoji.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the launcher in its host, as the app icon would, and writes a PNG of its window to
 * target/launcher.png. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExample {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/launcher.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
