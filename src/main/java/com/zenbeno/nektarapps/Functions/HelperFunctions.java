package com.zenbeno.nektarapps.Functions;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Small static helpers shared by the screens.
 */
public class HelperFunctions {

    /**
     * Converts a pixel value into density independent pixels for the given context's screen.
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
