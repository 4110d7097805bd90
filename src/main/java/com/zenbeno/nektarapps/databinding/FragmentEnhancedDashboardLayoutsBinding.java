/*
 * Binds the enhanced dashboard layout, which contains an app bar and toolbar plus three included
 * sub-layouts. bind finds each child by ID in order. For the three included elements, it finds the
 * container view and hands it to that sub-layout's own binding class, so those fields hold nested
 * bindings rather than raw views. The first missing ID ends the lookup and is reported in a
 * NullPointerException. getRoot returns the RelativeLayout root.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentEnhancedDashboardLayoutsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayoutTop;

    /**
     * A nested binding, so callers reach the disclosure cell's inner views through this object,
     * for example disclosureElement.getRoot() for the included view itself.
     */
    @NonNull
    public final CellTitleCaptionDisclosureBinding disclosureElement;

    @NonNull
    public final CellSearchViewBinding searchViewElement;

    @NonNull
    public final LayoutSectionSpacerBinding spacerElement;

    @NonNull
    public final Toolbar toolbar;

    private FragmentEnhancedDashboardLayoutsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayoutTop,
            @NonNull CellTitleCaptionDisclosureBinding disclosureElement,
            @NonNull CellSearchViewBinding searchViewElement,
            @NonNull LayoutSectionSpacerBinding spacerElement, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayoutTop = appBarLayoutTop;
        this.disclosureElement = disclosureElement;
        this.searchViewElement = searchViewElement;
        this.spacerElement = spacerElement;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnhancedDashboardLayoutsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnhancedDashboardLayoutsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_enhanced_dashboard_layouts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEnhancedDashboardLayoutsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar_layout_top;
            AppBarLayout appBarLayoutTop = rootView.findViewById(id);
            if (appBarLayoutTop == null) {
                break missingId;
            }

            // Only the included element's root is checked here. Any checks on its children are
            // left to CellTitleCaptionDisclosureBinding.bind, outside this method's missingId
            // block.
            id = R.id.disclosure_element;
            View viewdisclosureElement = rootView.findViewById(id);
            if (viewdisclosureElement == null) {
                break missingId;
            }
            // The nested bind runs before the later IDs are checked, so a missing toolbar is
            // detected only after all three sub-bindings have been built.
            CellTitleCaptionDisclosureBinding binddisclosureElement = CellTitleCaptionDisclosureBinding.bind(viewdisclosureElement);

            id = R.id.search_view_element;
            View viewsearchViewElement = rootView.findViewById(id);
            if (viewsearchViewElement == null) {
                break missingId;
            }
            CellSearchViewBinding bindsearchViewElement = CellSearchViewBinding.bind(viewsearchViewElement);

            id = R.id.spacer_element;
            View viewspacerElement = rootView.findViewById(id);
            if (viewspacerElement == null) {
                break missingId;
            }
            LayoutSectionSpacerBinding bindspacerElement = LayoutSectionSpacerBinding.bind(viewspacerElement);

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; otherwise a
            // ClassCastException is thrown instead of the NullPointerException below.
            return new FragmentEnhancedDashboardLayoutsBinding((RelativeLayout) rootView, appBarLayoutTop, binddisclosureElement, bindsearchViewElement, bindspacerElement, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
