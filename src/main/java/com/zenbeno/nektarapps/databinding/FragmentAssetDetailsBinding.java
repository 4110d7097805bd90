/*
 * Wraps the fragment_asset_details layout in a holder exposing an app bar, a collapsing toolbar
 * layout, a toolbar, a swipe-refresh layout and a recycler view under a CoordinatorLayout root.
 * Each inflate overload inflates this layout and passes the result to bind. bind resolves all five
 * children by id in a fixed order and constructs the holder only if every one is found. Otherwise
 * it throws and names the first id that was missing.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentAssetDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayoutTop;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stored separately from toolbar: the lookups do not check whether the toolbar sits inside
     * this layout, only that both ids exist somewhere under the root.
     */
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * Private, so every instance passes through the null checks in bind.
     */
    private FragmentAssetDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayoutTop, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
            @NonNull CollapsingToolbarLayout toolbarLayout) {
        this.rootView = rootView;
        this.appBarLayoutTop = appBarLayoutTop;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAssetDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; a non-null parent contributes layout parameters, and
        // the addView below performs the attach.
        View root = inflater.inflate(R.layout.fragment_asset_details, parent, false);
        // A true flag requires a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssetDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Order of checks: app bar, recycler view, swipe-refresh layout, toolbar, collapsing
            // toolbar layout; the first one that fails sets the reported id.
            id = R.id.app_bar_layout_top;
            AppBarLayout appBarLayoutTop = rootView.findViewById(id);
            if (appBarLayoutTop == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            // The swipe-refresh layout is resolved by its own id, independently of the recycler
            // view; the lookup does not check that one contains the other.
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            // rootView must be a CoordinatorLayout; after all five lookups succeed, any other root
            // type fails with ClassCastException.
            return new FragmentAssetDetailsBinding((CoordinatorLayout) rootView, appBarLayoutTop,
                    recyclerView, swipeRefreshLayout, toolbar, toolbarLayout);
        }
        // Example: with the first three views present and the toolbar missing, id is R.id.toolbar,
        // the collapsing toolbar layout is never looked up, and the message names the toolbar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
