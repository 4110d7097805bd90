package com.zenbeno.nektarapps.Functions;

import android.content.Context;
import android.content.res.Resources;

import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Small shared helpers: text encoding, number checks, screen sizes and files.
 */
public class HelperFunctions {
    private static final String TAG = HelperFunctions.class.getName();

    /**
     * URL-encodes text as UTF-8 ("a b" gives "a+b"); null gives "".
     */
    public static String UTF8Encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported
            return text;
        }
    }

    /**
     * True when the text is a decimal number, e.g. "12", "-3.5".
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    public static int dpToPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes the bytes to a new file in the app's cache folder and returns it; null if it can't be
     * written.
     */
    public static File convertByteArrayToFile(byte[] data) {
        try {
            File file = File.createTempFile("image", ".jpg", NektarApplication.getAppContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file;
        } catch (IOException ex) {
            Log.e(TAG, "The image could not be written: " + ex, ex);
            return null;
        }
    }
}
