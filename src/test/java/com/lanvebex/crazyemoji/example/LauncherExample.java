/*
 * Builds MainActivity with no extras through Robolectric's setup lifecycle and renders its window
 * right away with EditorExample.writeWindow. It does not pump the looper, so only what setup
 * itself drew is captured.
 */
package com.lanvebex.crazyemoji.example;

import com.lanvebex.crazyemoji.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        EditorExample.writeWindow(activity, "target/launcher.png");
    }
}
