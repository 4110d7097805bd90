/*
 * Wraps the cell_top_toolbar_recycler_view layout in a typed holder whose public fields point at
 * an app bar, a toolbar, a recycler view and a nested binding for the multi-select options block.
 * Both inflate overloads inflate the layout and pass its root to bind. bind can also be called
 * directly on a tree that was already inflated from this layout. bind finds each child by id in a
 * fixed order and either builds the holder with every field set or throws, so a returned instance
 * never has a null field.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class CellTopToolbarRecyclerViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayoutTop;

    /**
     * Holds a nested binding rather than a raw view, so the children of the included block are
     * reached through that object.
     */
    @NonNull
    public final CellSelectTextLayoutBinding multiSelectOptionsLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private CellTopToolbarRecyclerViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayoutTop,
            @NonNull CellSelectTextLayoutBinding multiSelectOptionsLayout,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayoutTop = appBarLayoutTop;
        this.multiSelectOptionsLayout = multiSelectOptionsLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTopToolbarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellTopToolbarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; attaching is left to the explicit addView
        // below, while a non-null parent still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.cell_top_toolbar_recycler_view, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellTopToolbarRecyclerViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.app_bar_layout_top;
            AppBarLayout appBarLayoutTop = rootView.findViewById(id);
            if (appBarLayoutTop == null) {
                break missingId;
            }

            id = R.id.multi_select_options_layout;
            View multiSelectOptionsLayout = rootView.findViewById(id);
            if (multiSelectOptionsLayout == null) {
                break missingId;
            }
            // The included block is found as a plain View and then wrapped by
            // CellSelectTextLayoutBinding.bind.
            CellSelectTextLayoutBinding binding_multiSelectOptionsLayout = CellSelectTextLayoutBinding.bind(multiSelectOptionsLayout);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires bind to receive this layout's own ConstraintLayout root; any other
            // root type throws ClassCastException here, after every lookup has succeeded.
            return new CellTopToolbarRecyclerViewBinding((ConstraintLayout) rootView, appBarLayoutTop,
                    binding_multiSelectOptionsLayout, recyclerView, toolbar);
        }
        // Example: if the app bar and the options block are found but the recycler view is not, id
        // still holds R.id.recycler_view, the toolbar is never searched, and the message ends with
        // that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
