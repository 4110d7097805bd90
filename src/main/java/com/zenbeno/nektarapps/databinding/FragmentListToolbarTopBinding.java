/*
 * Binds a layout with a top app bar and toolbar over a list area made of a RecyclerView, a nested
 * scroll view and a frame that holds the empty view. bind checks five IDs in order and returns a
 * binding only if each is present; otherwise it throws with the first missing ID's resource name.
 * getRoot returns the RelativeLayout root, and inflation always ends in bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentListToolbarTopBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayoutTop;

    /**
     * A FrameLayout reached by ID, so other views can be added to it as children; bind only checks
     * that the frame exists, not what it holds.
     */
    @NonNull
    public final FrameLayout emptyViewHolder;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    private FragmentListToolbarTopBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayoutTop, @NonNull FrameLayout emptyViewHolder,
            @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayoutTop = appBarLayoutTop;
        this.emptyViewHolder = emptyViewHolder;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListToolbarTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater lets bind receive the inflated root. Passing true would make
     * the inflater return parent instead, and the cast in bind would then apply to parent.
     */
    @NonNull
    public static FragmentListToolbarTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list_toolbar_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListToolbarTopBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar_layout_top;
            AppBarLayout appBarLayoutTop = rootView.findViewById(id);
            if (appBarLayoutTop == null) {
                break missingId;
            }

            id = R.id.empty_view_holder;
            FrameLayout emptyViewHolder = rootView.findViewById(id);
            if (emptyViewHolder == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // findViewById returns the first view with this ID found in the subtree, so if the ID
            // appeared twice under the root, the binding would hold whichever one was found first.
            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentListToolbarTopBinding((RelativeLayout) rootView, appBarLayoutTop,
                    emptyViewHolder, recyclerView, scrollView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
