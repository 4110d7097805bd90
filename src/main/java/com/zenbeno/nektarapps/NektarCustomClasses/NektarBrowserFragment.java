package com.zenbeno.nektarapps.NektarCustomClasses;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentNektarBrowserBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app browser: one web page under a toolbar naming it, reloaded by a pull. It is a screen of
 * the menu (dashboard, reports: the server's pages) or, shown as a dialog, a full-screen page for a
 * tapped link or the client's help. Pages of the API host get the login's token, as the app's
 * requests do.
 */
public class NektarBrowserFragment extends DialogFragment {

    private static final String URL = "url";
    private static final String TITLE = "title";

    public static NektarBrowserFragment newInstance(String url, String title) {
        NektarBrowserFragment browser = new NektarBrowserFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        browser.setArguments(args);
        return browser;
    }

    /** The address of a page of the server, its path being the given string. */
    public static String getServerPageUrl(Context context, @StringRes int path) {
        return new Uri.Builder().scheme(UserConstants.urlScheme).authority(UserConstants.getApiHostname())
                .appendEncodedPath(context.getString(path)).build().toString();
    }

    /**
     * Opens a link: in the device's browser when the user chose so in the settings
     * (General_OpenLinksInBrowser) or when there is no fragment manager to show it with, else in the
     * in-app browser.
     */
    public static void openCustomTabsOrFallback(Context context, FragmentManager fragmentManager, Uri uri, String tag) {
        if (!NektarApplication.getBooleanFromSharedPrefs("General_OpenLinksInBrowser", false)
                && fragmentManager != null && !fragmentManager.isStateSaved()) {
            newInstance(uri.toString(), null).show(fragmentManager, "NektarBrowserFragment");
        } else {
            openInBrowser(context, uri, tag);
        }
    }

    /** Opens the address in the device's browser. */
    public static void openInBrowser(Context context, Uri uri, String tag) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.e(tag, "No app opens " + uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentNektarBrowserBinding binding = FragmentNektarBrowserBinding.inflate(inflater, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String url = args.getString(URL, "");
        String title = args.getString(TITLE);
        binding.toolbar.setTitle(title != null ? title : url);
        if (getShowsDialog()) {
            binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        }
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(binding.webView::reload);

        Map<String, String> headers = new HashMap<>();
        if (UserConstants.getApiHostname().equalsIgnoreCase(Uri.parse(url).getHost())) {
            headers.put("Authorization", "bearer " + NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""));
        }
        binding.webView.loadUrl(url, headers);
        return binding.getRoot();
    }
}
