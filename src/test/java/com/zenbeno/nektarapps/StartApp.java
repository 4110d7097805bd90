/*
 * Runs the nested Run test through JUnitCore from a plain main method, so one Robolectric test can
 * start StandInServer, launch the app, list the visible texts and write a PNG of the window. main
 * turns the JUnit result into the exit code: 0 when every test passed, 1 otherwise, with each
 * failure's stack trace on standard error. The screenshot comes after the text dump, by measuring,
 * laying out and drawing the decor view at a fixed 480 by 800 pixels.
 */
package com.zenbeno.nektarapps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the server stand-in, launches the app from its launcher under
 * Robolectric, prints the texts on screen and saves a screenshot as target/screen.png.
 */
public class StartApp {

    public static void main(String[] args) {
        // Run carries its own @RunWith, so JUnitCore hands it to Robolectric's runner and the
        // Android environment exists although main itself is plain Java.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            StandInServer server = StandInServer.start();
            System.out.println("Server stand-in: https://" + UserConstants.getApiHostname() + " (port " + server.port() + ")");
            Activity activity = AppStartTest.launch();
            View root = activity.getWindow().getDecorView();
            System.out.println("On screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // Measure and layout are done by hand at the bitmap's exact size so that draw fills
            // it; the 480 and 800 here, in layout and in createBitmap must stay equal.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream
            // throws if target does not exist there.
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }

        /**
         * Depth-first walk: a view that is INVISIBLE or GONE is skipped together with its whole
         * subtree.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // An empty text falls back to the hint; String.valueOf turns a missing hint into
                // "null", which the next check drops.
                String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
                if (!"null".equals(shown)) {
                    System.out.println("  " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
