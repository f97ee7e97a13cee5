/*
 * Runs the app's launcher activity under Robolectric against a local BackendServer and records
 * what ends up on screen. start() takes the port from the app's server URL setting, serves
 * stubs/server/backend-data.json on it, launches the activity, drains the main looper, draws the
 * window into target/screenshot.png and prints every visible text through printTexts, then does
 * the same for a dialog if one is showing. The server is stopped in a finally block, so the port
 * is freed even when launching or drawing throws.
 */
package com.cc.sensa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (the README's start command), not a test: starts the backend stand-in on
 * loopback at the port of the server_url setting, runs the launcher activity under Robolectric,
 * leaves a screenshot in target/screenshot.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The port is read from the URL the app itself uses, so the app's requests reach this
        // server; URL.getPort gives -1 when the URL names no port, and that value is passed on
        // unchanged.
        URL serverUrl = new URL(new ApplicationPreferences(app).getServerUrl());
        BackendServer server = new BackendServer(serverUrl.getPort(), new File("stubs/server/backend-data.json")).start();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the package's launch intent, so whichever activity the
            // manifest marks as launcher is started; asSubclass throws ClassCastException if that
            // class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and becoming visible
            // before get() returns it.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs work that was posted to the main looper during startup, such as callbacks from
            // the backend, so the screen is settled before it is captured.
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size in pixels, and xhdpi is 2 px per dp,
            // so a view filling the w360dp-h640dp screen would be 720 by 1280; createBitmap throws
            // if either side is zero.
            Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels are drawn only because the class runs with GraphicsMode NATIVE.
            root.draw(new Canvas(screenshot));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality 100 has no effect for PNG, which is lossless; the relative path
                // needs an existing target directory, otherwise FileOutputStream throws
                // FileNotFoundException.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcher.getSimpleName() + " (screenshot " + file.getAbsolutePath() + "):");
            printTexts(root);
            // getLatestDialog returns the last dialog created even after it was dismissed, so
            // isShowing decides whether it is still on screen.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first in child order and prints each TextView whose text is
     * non-empty and which is shown, meaning it and all its ancestors are visible. Children of a
     * hidden group are still visited, but isShown is false for each of them. TextView subclasses
     * such as buttons and edit fields are printed as text views.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            TextView textView = (TextView) view;
            // as shown: a password as dots, a button's text in capitals
            System.out.println("  " + (textView.getTransformationMethod() == null ? textView.getText()
                    : textView.getTransformationMethod().getTransformation(textView.getText(), textView)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
