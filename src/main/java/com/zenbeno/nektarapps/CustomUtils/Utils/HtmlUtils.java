package com.zenbeno.nektarapps.CustomUtils.Utils;

import android.text.Html;

/**
 * Turns HTML text (as push notification bodies come) into the plain text a notification shows.
 */
public class HtmlUtils {

    /** The text of the HTML without its tags and with its entities resolved; "" for null. */
    @SuppressWarnings("deprecation")
    public static String getPlainText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
