/*
 * Adds pull to refresh to the bottom-toolbar list. onViewCreated turns on the inherited
 * swipeRefreshLayout and sends each pull to onSwipeRefresh, which rebuilds the rows through
 * buildDataSource and then hides the spinner. The setters return this type so calls can be
 * chained. A title given by resource id is only turned into text in onCreate, where getString can
 * reach the resources.
 */
package com.zenbeno.nektarapps.NektarCustomClasses;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The bottom-toolbar list with pull to refresh (onSwipeRefresh) and menus in the top toolbar
 * (setMenuResIds).
 */
public abstract class NektarBottomToolbarRefreshListFragment extends NektarBottomToolbarListFragment {

    /**
     * Zero means no title resource was given, and onCreate then leaves the title as it is.
     */
    @StringRes
    private int titleResId = 0;

    /** The title by resource, set once the fragment has its context. */
    public NektarBottomToolbarRefreshListFragment setTitleResId(@StringRes int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleResId != 0) {
            setTitle(getString(titleResId));
        }
    }

    @Override
    public NektarBottomToolbarRefreshListFragment setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public NektarBottomToolbarRefreshListFragment setMenuResIds(int... menuResIds) {
        // Replaces the inherited menu ids outright; the varargs array itself is stored, not
        // copied.
        this.menuResIds = menuResIds;
        return this;
    }

    @Override
    public NektarBottomToolbarRefreshListFragment setShowAsDialog(boolean showAsDialog) {
        super.setShowAsDialog(showAsDialog);
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The pull handler is attached before the inherited onViewCreated runs, so it is in place
        // by the time that code executes.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onSwipeRefresh();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /** A pull on the list; ends with stopRefreshing. */
    public void onSwipeRefresh() {
        // stopRefreshing follows buildDataSource directly, so the spinner shows only while that
        // call runs.
        buildDataSource();
        stopRefreshing();
    }

    public void stopRefreshing() {
        // The layout field may be null, and then there is no spinner to stop.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
