package com.zenbeno.nektarapps.NektarCustomClasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbeno.nektarapps.CustomUtils.ItemClickSupport;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.R;

import java.util.ArrayList;

/**
 * A list screen with a title toolbar at the top and an action toolbar at the bottom
 * (fragment_refresh_list_toolbar_top_bottom). Subclasses read their arguments in
 * getBundleParameters, fill arrayList in buildDataSource and set the adapter in initializeAdapter;
 * a tapped row comes to onItemClick, a tapped action (a menu item or its action view, tagged with
 * the item) to onOptionsItemSelected. Shown with show() as a full-screen dialog when asked to.
 */
public abstract class NektarBottomToolbarListFragment extends NektarAlertFragment implements View.OnClickListener {

    public ArrayList arrayList = new ArrayList();
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public Toolbar bottomToolbar;
    /** The bottom bar holding bottomToolbar; a screen may put its own footer views in it. */
    public ViewGroup bottomAppBarLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View progressBarLayout;
    protected RelativeLayout emptyView;

    private String title = "";
    private int bottomMenuResId = 0;
    protected int[] menuResIds = new int[0];
    private boolean showAsDialog = false;

    public NektarBottomToolbarListFragment setBottomMenuResId(@MenuRes int bottomMenuResId) {
        this.bottomMenuResId = bottomMenuResId;
        return this;
    }

    public NektarBottomToolbarListFragment setShowAsDialog(boolean showAsDialog) {
        this.showAsDialog = showAsDialog;
        return this;
    }

    public NektarBottomToolbarListFragment setTitle(String title) {
        this.title = title == null ? "" : title;
        if (toolbar != null) {
            toolbar.setTitle(this.title);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showAsDialog) {
            setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
        }
        getBundleParameters();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refresh_list_toolbar_top_bottom, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomAppBarLayout = rootView.findViewById(R.id.app_bar_layout_bottom);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
        emptyView = rootView.findViewById(R.id.empty_message_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.setEnabled(false);
        setupToolbar();
        setupBottomToolbar(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preBuildDataSource();
    }

    /** The title, a back arrow that closes the screen and the top menus. */
    protected void setupToolbar() {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.getMenu().clear();
        for (int menuResId : menuResIds) {
            toolbar.inflateMenu(menuResId);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    /** Puts the bottom menu in the bottom toolbar; its item clicks go to onOptionsItemSelected. */
    public void setupBottomToolbar(View rootView) {
        if (bottomToolbar == null) {
            return;
        }
        bottomToolbar.getMenu().clear();
        if (bottomMenuResId != 0) {
            bottomToolbar.inflateMenu(bottomMenuResId);
        }
        bottomToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
    }

    /** Reads the arguments; called in onCreate, before the views exist. */
    public void getBundleParameters() {
    }

    /** Runs once the views exist; builds the rows unless a subclass first fetches them. */
    public void preBuildDataSource() {
        buildDataSource();
    }

    /** Subclasses fill arrayList, then call this to show it. */
    public void buildDataSource() {
        showEmptyView(false, null, null, null);
        initializeAdapter();
    }

    /** Subclasses set their adapter, then call this to route row taps to onItemClick. */
    public void initializeAdapter() {
        if (recyclerView == null) {
            return;
        }
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView list, int position, View v) {
                if (position >= 0 && position < arrayList.size()) {
                    onItemClick(arrayList.get(position), v, position);
                }
            }
        });
    }

    public void onItemClick(Object object, View view, int position) {
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MenuItem && v.isEnabled()) {
            onOptionsItemSelected((MenuItem) v.getTag());
        }
    }

    public void showAlertDialog(boolean cancelable, String title, String msg) {
        showAlertDialog(cancelable, title, msg, getString(R.string.positive_button_text), null, null, null);
    }

    public boolean isNetworkReachable() {
        return NetworkStatus.isNetworkReachable();
    }

    public void showProgressBarLayout() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBarLayout() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /** An icon, title and description in place of the list, or the list again. */
    public void showEmptyView(boolean show, String faIcon, String title, String description) {
        if (emptyView == null || getContext() == null) {
            return;
        }
        emptyView.removeAllViews();
        if (show) {
            View inflated = LayoutInflater.from(getContext()).inflate(R.layout.fragment_empty_view, emptyView, false);
            ((TextView) inflated.findViewById(R.id.emptyIcon)).setText(faIcon);
            ((TextView) inflated.findViewById(R.id.titleLabel)).setText(title);
            ((TextView) inflated.findViewById(R.id.descriptionLabel)).setText(description);
            emptyView.addView(inflated);
        }
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
