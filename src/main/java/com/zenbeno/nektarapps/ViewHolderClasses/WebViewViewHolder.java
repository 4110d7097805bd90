/*
 * Shows a WebView inside a list row and configures it once in the constructor: full width with
 * content height, cleared cache, overlay scrollbars that never fade, and pinch zoom without
 * on-screen buttons. Its WebViewClient passes every link the page tries to open to
 * NektarBrowserFragment.openCustomTabsOrFallback instead of loading it inside the row. The click
 * handler reads fragmentManager when the click happens, so setFragmentManager should be called
 * before links are followed.
 */
package com.zenbeno.nektarapps.ViewHolderClasses;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarBrowserFragment;
import com.zenbeno.nektarapps.R;

public class WebViewViewHolder<T extends WebViewViewHolder> extends RecyclerView.ViewHolder {
    private static final String TAG = WebViewViewHolder.class.getName();
    public WebView webView;

    /**
     * Stays null until setFragmentManager is called, and is passed as null to the open call until
     * then.
     */
    private FragmentManager fragmentManager;

    public WebViewViewHolder(View itemView) {
        super(itemView);

        this.webView = itemView.findViewById(R.id.webview);

        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // Passing true deletes disk files as well as the in-memory cache.
        webView.clearCache(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setScrollbarFadingEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Returning true tells the WebView the app handled the link, so the WebView does
                // not navigate. If reading the request URL throws, the default behaviour decides.
                try {
                    String url = request.getUrl().toString();
                    return overridePageClick(url);
                } catch(Exception e) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

            }

            // Older platforms call this string-based overload, so both overloads go through
            // overridePageClick.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    return overridePageClick(url);
                } catch(Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            private boolean overridePageClick(String url) {
                try {
                    // TAG is the holder's full class name. If the open call throws, false is
                    // returned and the WebView loads the link itself.
                    NektarBrowserFragment.openCustomTabsOrFallback(itemView.getContext(), fragmentManager, Uri.parse(url), TAG);
                    return true;
                } catch(Exception e) {
                    return false;
                }
            }

        });

    }

    public T setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return (T) this;
    }

    public T setWebviewPadding(int left, int top, int right, int bottom) {
        if(webView != null) {
            webView.setPadding(left, top, right, bottom);
        }
        return (T) this;
    }

}
