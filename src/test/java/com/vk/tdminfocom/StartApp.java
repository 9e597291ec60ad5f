/*
 * Launches the splash against a stub backend on the port from base_url and waits for the activity
 * the splash starts. It then launches that activity, lets it run for about three seconds of real
 * time, prints the text of its visible views and draws its window into a PNG. It uses waitFor and
 * launch from ShopTestBase without extending it, so the App globals are not reset beforehand.
 */
package com.vk.tdminfocom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.tdminfocom.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;

import stubbackend.StubBackend;

/**
 * Starts the app the way a device would, hosted by Robolectric (README's start command; the plain
 * test run leaves it out): the splash, then the screen it lands on, printed and drawn to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = null;
        try {
            backend = StubBackend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        } catch (BindException e) {
            System.out.println("Using the stub backend that is already running.");
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        ShopTestBase.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        Activity screen = ShopTestBase.launch(next[0]);
        long end = System.currentTimeMillis() + 3000;
        // Each round gives 100 ms of looper time and 50 ms of real sleep, so answers coming in on
        // network threads can be posted and handled.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ", showing:");
        print(decor);
        // The size comes from the layout done during setup. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start-screen.png");
        if (backend != null) {
            backend.stop();
        }
    }

    private static void print(View view) {
        // Skips any view that is not VISIBLE, together with all its children, so hidden panels
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first in child order, so the printed lines follow the order of the view
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
