/*
 * Ties the cell_text layout to typed fields: inflate builds the layout and passes its root to
 * bind, which finds the text_label view and keeps it with the root. The constructor is private and
 * bind returns only after finding the label, so every instance holds both views.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

/**
 * Holds the views of cell_text: text_label, inside a FrameLayout root.
 */
public final class CellTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomLinkTextView textLabel;

    private CellTextBinding(@NonNull FrameLayout rootView, @NonNull CustomLinkTextView textLabel) {
        this.rootView = rootView;
        this.textLabel = textLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellTextBinding bind(@NonNull View rootView) {
        int id;
        // A missing label breaks out of the block; getResourceName turns the int id into its
        // package:id/text_label form for the message.
        missingId: {
            id = R.id.text_label;
            CustomLinkTextView textLabel = rootView.findViewById(id);
            if (textLabel == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root throws
            // ClassCastException here.
            return new CellTextBinding((FrameLayout) rootView, textLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
