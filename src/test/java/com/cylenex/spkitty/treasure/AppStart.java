/*
 * Launches the app the way the launcher does, waits for WelcomeActivity to finish, then builds
 * whatever activity it started and saves a PNG of that screen. AppTestBase starts the local
 * BackendServer before this runs. Native graphics mode makes drawing the view produce real pixels.
 */
package com.cylenex.spkitty.treasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cylenex.spkitty.treasure.UI.home.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * app as the launcher intent does, follows it to the screen it lands on and saves a PNG of that
 * screen as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = launch(WelcomeActivity.class, launcher);
        waitFor(welcome::isFinishing);
        // The next screen is not fixed: it is taken from the intent WelcomeActivity started, so
        // the capture follows whichever screen the app chose.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Letting the main looper run for 1.5 s gives network replies and layout on the new screen
        // time to land before the capture.
        long settle = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settle);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        // mkdirs creates target if it is missing; its result is ignored, so an existing folder is
        // fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + screen.getClass().getSimpleName() + " shown, screenshot: " + file.getAbsolutePath());
    }
}
