/*
 * Binds the fragment_asset_gen_scan layout, a RelativeLayout root with an edit text and a generate
 * button, to a typed holder. inflate creates the tree and delegates to bind. bind checks for both
 * children by id, text field first, and returns a holder only when both are present.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FragmentAssetGenScanBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * An AppCompatEditText field, so text is read through the view itself; this holder keeps no
     * copy of what was entered.
     */
    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final AppCompatButton generateButton;

    private FragmentAssetGenScanBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatEditText editText, @NonNull AppCompatButton generateButton) {
        this.rootView = rootView;
        this.editText = editText;
        this.generateButton = generateButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetGenScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAssetGenScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater; the explicit addView below is the only path
        // that attaches it.
        View root = inflater.inflate(R.layout.fragment_asset_gen_scan, parent, false);
        // parent must be non-null when this is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssetGenScanBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.edit_text;
            AppCompatEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.generate_button;
            AppCompatButton generateButton = rootView.findViewById(id);
            if (generateButton == null) {
                break missingId;
            }

            // The cast requires this layout's RelativeLayout root; a different root type throws
            // ClassCastException after both lookups pass.
            return new FragmentAssetGenScanBinding((RelativeLayout) rootView, editText,
                    generateButton);
        }
        // Example: a tree with the button but no edit text stops at the first check, so id is
        // R.id.edit_text and the button is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
