/*
 * Binds the list-box dialog layout: a LinearLayout root with an app bar, a toolbar and a ListView.
 * inflate builds the tree from R.layout.fragment_list_box_dialog and passes the root to bind. bind
 * resolves the three IDs in order and throws a NullPointerException naming the first one absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class FragmentListBoxDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ListView dialogListview;

    /**
     * Looked up by R.id.toolbar directly from the root, not through appBarLayout, so it is found
     * wherever it sits under the root.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentListBoxDialogBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull ListView dialogListview,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.dialogListview = dialogListview;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, the only combination in which parent may be
     * null.
     */
    @NonNull
    public static FragmentListBoxDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBoxDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list_box_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBoxDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.dialog_listview;
            ListView dialogListview = rootView.findViewById(id);
            if (dialogListview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentListBoxDialogBinding((LinearLayout) rootView, appBarLayout,
                    dialogListview, toolbar);
        }
        // Uses the ID left in id by the last lookup attempted. For example, a missing
        // dialog_listview leaves id at R.id.dialog_listview, so the message ends in that entry's
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
