/*
 * Drives the whole app once, outside a device. main starts a StubServer, points the JVM's HTTP
 * proxy properties at it and runs the nested Start test through JUnitCore. Start runs under
 * Robolectric with native graphics and a 360x640dp xhdpi screen. It opens SplashActivity, follows
 * each activity the current one starts, then prints the last screen's visible texts and saves a
 * PNG of its window. The server and proxy must be set before the test runs, because the app's
 * requests go through them.
 */
package com.zaltetec.zhiqianapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the replacement backend, then the app in Robolectric as Android would (App from the
 * manifest, then the launcher activity and each activity it starts), and reports the screen it reaches.
 */
public class Launcher {

    public static void main(String[] args) {
        StubServer server = StubServer.start(0);
        // Proxy settings are JVM-wide, so HTTP clients in the app that honour them reach the stub
        // at whatever port it got.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit code 0 means the run had no failures; 1 means at least one test failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most ten further activities are followed, and the loop stops early once a screen
            // starts nothing.
            for (int hop = 0; hop < 10; hop++) {
                // Each hop advances the main looper by 30 × 100 ms = 3 s of simulated time. The 20
                // ms real sleeps between steps let background work such as network calls finish
                // and post back.
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // The started intent only names the class, so the class is loaded reflectively and
                // built with that same intent, which keeps its extras.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Showing: " + activity.getClass().getName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: target/screen.png");
        }

        private static void printTexts(View view) {
            // A hidden or gone view is skipped along with its whole subtree. Buttons and edit
            // fields print too, since they are TextViews.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
