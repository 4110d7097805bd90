/*
 * Binds the text dialog layout: a LinearLayout root holding a scroll view and a link-aware preview
 * text view. inflate creates the tree from R.layout.fragment_dialog_text and passes the root to
 * bind. bind checks the two required views in order and throws, naming the first one that is
 * absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentDialogTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomLinkTextView previewTextView;

    @NonNull
    public final ScrollView scrollView;

    private FragmentDialogTextBinding(@NonNull LinearLayout rootView,
            @NonNull CustomLinkTextView previewTextView, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.previewTextView = previewTextView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is applied after inflation rather than passed to the inflater, so bind always
     * receives the layout's own root and never parent.
     */
    @NonNull
    public static FragmentDialogTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogTextBinding bind(@NonNull View rootView) {
        int id;
        // If preview_text_view is missing, the scroll view is never looked up, so the error
        // reports preview_text_view even when both views are absent.
        missingId: {
            id = R.id.preview_text_view;
            CustomLinkTextView previewTextView = rootView.findViewById(id);
            if (previewTextView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            return new FragmentDialogTextBinding((LinearLayout) rootView, previewTextView,
                    scrollView);
        }
        // getResourceName turns the integer ID left in id into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
