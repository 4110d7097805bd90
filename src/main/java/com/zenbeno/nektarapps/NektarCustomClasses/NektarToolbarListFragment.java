package com.zenbeno.nektarapps.NektarCustomClasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentListToolbarTopBinding;

import java.util.ArrayList;

/**
 * A list screen under a title toolbar (fragment_list_toolbar_top). Subclasses read their arguments
 * in getBundleParameters, fill arrayList in buildDataSource and set their adapter in
 * initializeAdapter, each then calling super; a tapped row comes to onItemClick, a menu item to
 * onOptionsItemSelected. Set to show as a dialog and opened with show(), it fills the screen with
 * its own toolbar (title, back arrow that closes it, menus); placed in an activity's container, the
 * activity's toolbar carries the title and the menus instead.
 */
public class NektarToolbarListFragment extends NektarAlertFragment {

    /**
     * The rows, of any type the subclass's adapter knows. Raw, so a subclass may also take a list
     * of Parcelables from its arguments.
     */
    public ArrayList arrayList = new ArrayList();
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    protected FragmentListToolbarTopBinding binding;

    private static final String STATE_TITLE_RES_ID = "NektarToolbarList_titleResId";
    private static final String STATE_MENU_RES_IDS = "NektarToolbarList_menuResIds";
    private static final String STATE_SHOW_AS_DIALOG = "NektarToolbarList_showAsDialog";

    @StringRes
    private int titleResId = 0;
    private int[] menuResIds = new int[0];
    private boolean showAsDialog = false;

    public NektarToolbarListFragment setTitleResId(@StringRes int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public NektarToolbarListFragment setMenuResIds(@MenuRes int... menuResIds) {
        this.menuResIds = menuResIds;
        return this;
    }

    public NektarToolbarListFragment setShowAsDialog(boolean showAsDialog) {
        this.showAsDialog = showAsDialog;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt(STATE_TITLE_RES_ID);
            menuResIds = savedInstanceState.getIntArray(STATE_MENU_RES_IDS);
            showAsDialog = savedInstanceState.getBoolean(STATE_SHOW_AS_DIALOG);
        }
        if (showAsDialog) {
            setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
        } else {
            // In an activity the menus go to the activity's toolbar.
            setHasOptionsMenu(menuResIds.length > 0);
        }
        getBundleParameters();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TITLE_RES_ID, titleResId);
        outState.putIntArray(STATE_MENU_RES_IDS, menuResIds);
        outState.putBoolean(STATE_SHOW_AS_DIALOG, showAsDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListToolbarTopBinding.inflate(inflater, container, false);
        toolbar = binding.toolbar;
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (showAsDialog) {
            setupToolbar();
        } else {
            binding.appBarLayoutTop.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preBuildDataSource();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        recyclerView = null;
        toolbar = null;
    }

    /**
     * The title, a back arrow that closes the screen, and the menus, whose items go to
     * onOptionsItemSelected.
     */
    protected void setupToolbar() {
        if (titleResId != 0) {
            toolbar.setTitle(titleResId);
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        toolbar.getMenu().clear();
        for (int menuResId : menuResIds) {
            toolbar.inflateMenu(menuResId);
        }
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        for (int menuResId : menuResIds) {
            inflater.inflate(menuResId, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the arguments; called in onCreate, before the views exist.
     */
    public void getBundleParameters() {
    }

    /**
     * Runs once the views exist; builds the rows unless a subclass first loads what they need.
     */
    public void preBuildDataSource() {
        buildDataSource();
    }

    /**
     * Subclasses fill arrayList, then call this to show it.
     */
    public void buildDataSource() {
        initializeAdapter();
    }

    /**
     * Subclasses set or refresh their adapter, then call this to route row taps to onItemClick.
     */
    public void initializeAdapter() {
        if (recyclerView == null) {
            return;
        }
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((list, position, v) -> {
            if (arrayList != null && position >= 0 && position < arrayList.size()) {
                onItemClick(arrayList.get(position), v, position);
            }
        });
    }

    /**
     * A tapped row: its item, its view and its position in arrayList.
     */
    public void onItemClick(Object item, View view, int position) {
    }
}
