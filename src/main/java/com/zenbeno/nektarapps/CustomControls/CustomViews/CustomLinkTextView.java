package com.zenbeno.nektarapps.CustomControls.CustomViews;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for text that may hold links: HTML text with its anchors tappable, or plain text whose
 * web addresses, e-mail addresses and phone numbers become links.
 */
public class CustomLinkTextView extends AppCompatTextView {

    public CustomLinkTextView(Context context) {
        super(context);
    }

    public CustomLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows HTML text (the *_html strings, message markup); a null text clears the view. */
    public void setFormattedText(String html) {
        if (html == null) {
            setText("");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(html));
        }
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows plain text and turns the addresses and numbers in it into links. */
    public void gatherLinksForText(String text) {
        setText(text != null ? text : "");
        Linkify.addLinks(this, Linkify.ALL);
    }
}
