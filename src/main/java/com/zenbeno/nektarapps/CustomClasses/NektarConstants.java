package com.zenbeno.nektarapps.CustomClasses;

import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * Fixed values of the app's tags and asset numbers.
 */
public class NektarConstants {

    /** The text a printed tag carries in front of its asset number. */
    public static final String TAG_PREFIX = "QR0000ADFAB77";

    /**
     * True for a scanned tag (the tag prefix and a number) or a bare asset number: digits, after
     * the client's default asset prefix when it has one (as generated numbers are made). Anything
     * else, quoted text included, is a search query.
     */
    public static boolean isAssetNumber(String query) {
        if (query == null) {
            return false;
        }
        String number = query.trim();
        if (number.startsWith(TAG_PREFIX)) {
            number = number.substring(TAG_PREFIX.length());
        }
        String clientPrefix = NektarApplication.getStringFromSharedPrefs("clientSettings_DefaultAssetPrefix", "");
        if (!clientPrefix.isEmpty() && number.startsWith(clientPrefix)) {
            number = number.substring(clientPrefix.length());
        }
        return !number.isEmpty() && number.matches("[0-9]+");
    }
}
