/*
 * Binds the contact_chip layout, whose root is a TokenLayout, to a holder exposing a rounded image
 * and an auto-resizing name text view. The inflate overloads inflate the chip and delegate to
 * bind. bind looks up the image and then the name, and it returns a holder only when both exist.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.TokenLayout;
import com.zenbeno.nektarapps.R;

public final class ContactChipBinding implements ViewBinding {
    /**
     * Kept as a TokenLayout rather than a generic View, so getRoot returns the chip's own layout
     * type without a cast by the caller.
     */
    @NonNull
    private final TokenLayout rootView;

    @NonNull
    public final RoundedImageView image;

    @NonNull
    public final AutoResizeTextView name;

    private ContactChipBinding(@NonNull TokenLayout rootView, @NonNull RoundedImageView image,
            @NonNull AutoResizeTextView name) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public TokenLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the explicit addView below is the only attach path, and it
        // runs only when the caller asks for it.
        View root = inflater.inflate(R.layout.contact_chip, parent, false);
        // A null parent combined with a true flag throws, so attachment needs a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactChipBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.image;
            RoundedImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            AutoResizeTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The root must be a TokenLayout; passing a view from another layout fails this cast
            // even if it has matching image and name ids.
            return new ContactChipBinding((TokenLayout) rootView, image, name);
        }
        // Example: when the image is present but the name is not, id holds R.id.name and the
        // exception names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
