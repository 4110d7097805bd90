/*
 * Holds typed references into the contact_auto_complete layout: a RelativeLayout root with email
 * and username text views and a rounded user image. The inflate overloads create the view tree and
 * pass its root to bind. bind resolves the three children by id in a fixed order and throws at the
 * first one it cannot find, so a returned instance always has all three set.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class ContactAutoCompleteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView email;

    @NonNull
    public final RoundedImageView userImage;

    @NonNull
    public final TextView username;

    /**
     * Private; bind is the only caller, and it passes only non-null views.
     */
    private ContactAutoCompleteBinding(@NonNull RelativeLayout rootView, @NonNull TextView email,
            @NonNull RoundedImageView userImage, @NonNull TextView username) {
        this.rootView = rootView;
        this.email = email;
        this.userImage = userImage;
        this.username = username;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater never attaches; attachment, when
        // asked for, is the addView call below.
        View root = inflater.inflate(R.layout.contact_auto_complete, parent, false);
        // parent is nullable in the signature but must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactAutoCompleteBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookup order is email, user image, username; that order decides which id ends up in
            // the exception when more than one view is missing.
            id = R.id.email;
            TextView email = rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.user_image;
            RoundedImageView userImage = rootView.findViewById(id);
            if (userImage == null) {
                break missingId;
            }

            id = R.id.username;
            TextView username = rootView.findViewById(id);
            if (username == null) {
                break missingId;
            }

            // rootView must be the RelativeLayout at the top of this layout, or the cast throws
            // ClassCastException.
            return new ContactAutoCompleteBinding((RelativeLayout) rootView, email, userImage,
                username);
        }
        // Example: a tree missing both the user image and the username stops at the user image
        // check, so the message names R.id.user_image and the username is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
