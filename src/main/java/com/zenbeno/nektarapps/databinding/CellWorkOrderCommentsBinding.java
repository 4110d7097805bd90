/*
 * Binds the cell_work_order_comments layout, a LinearLayout root with a date label and a username
 * label, to a typed holder. Inflation goes through inflate, which hands the new root to bind. bind
 * finds both labels by id before constructing the holder, so both fields are set whenever an
 * instance is returned.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellWorkOrderCommentsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dateLabel;

    @NonNull
    public final TextView usernameLabel;

    /**
     * Reachable only through bind, which passes views already checked for null.
     */
    private CellWorkOrderCommentsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dateLabel, @NonNull TextView usernameLabel) {
        this.rootView = rootView;
        this.dateLabel = dateLabel;
        this.usernameLabel = usernameLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellWorkOrderCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellWorkOrderCommentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only shapes the layout parameters here; the root is attached
        // separately below.
        View root = inflater.inflate(R.layout.cell_work_order_comments, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellWorkOrderCommentsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.date_label;
            TextView dateLabel = rootView.findViewById(id);
            if (dateLabel == null) {
                break missingId;
            }

            id = R.id.username_label;
            TextView usernameLabel = rootView.findViewById(id);
            if (usernameLabel == null) {
                break missingId;
            }

            // The cast to LinearLayout is checked only after both labels are found, so a
            // mismatched root type still surfaces as ClassCastException.
            return new CellWorkOrderCommentsBinding((LinearLayout) rootView, dateLabel,
                usernameLabel);
        }
        // Example: a tree that contains a date label but no username label reaches this point with
        // id equal to R.id.username_label, and that name appears in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
