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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentNektarBrowserBinding;

/**
 * A full-screen page showing one web address: the toolbar names it and closes the page, a pull
 * reloads it. Links tapped in messages open here, or in the device's browser when there is no
 * fragment manager to show it with.
 */
public class NektarBrowserFragment extends DialogFragment {

    private static final String URL = "url";

    public static void openCustomTabsOrFallback(Context context, FragmentManager fragmentManager, Uri uri, String tag) {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            NektarBrowserFragment browser = new NektarBrowserFragment();
            Bundle args = new Bundle();
            args.putString(URL, uri.toString());
            browser.setArguments(args);
            browser.show(fragmentManager, "NektarBrowserFragment");
            return;
        }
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
        String url = getArguments() != null ? getArguments().getString(URL, "") : "";
        binding.toolbar.setTitle(url);
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                binding.progressBar.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(binding.webView::reload);
        binding.webView.loadUrl(url);
        return binding.getRoot();
    }
}
