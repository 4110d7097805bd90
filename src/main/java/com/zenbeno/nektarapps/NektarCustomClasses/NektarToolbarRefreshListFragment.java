package com.zenbeno.nektarapps.NektarCustomClasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * A list under a title toolbar with pull to refresh (onSwipeRefresh), a progress bar and an empty
 * view: the refreshing bottom-toolbar list without its bottom bar.
 */
public abstract class NektarToolbarRefreshListFragment extends NektarBottomToolbarRefreshListFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bottomAppBarLayout.setVisibility(View.GONE);
        return rootView;
    }
}
