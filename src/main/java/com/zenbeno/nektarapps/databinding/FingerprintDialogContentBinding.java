/*
 * Binds the fingerprint_dialog_content layout to a holder with a container, an icon image and a
 * status text view. The inflate overloads inflate the layout and pass the root to bind. Unlike the
 * icon and status views, the container is not looked up by id: bind treats the root RelativeLayout
 * itself as the container. The icon and status are then found in order, and a miss ends in an
 * exception.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FingerprintDialogContentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * References the same object as the private root, so getRoot() and this field can be used
     * interchangeably.
     */
    @NonNull
    public final RelativeLayout fingerprintContainer;

    @NonNull
    public final ImageView fingerprintIcon;

    @NonNull
    public final TextView fingerprintStatus;

    private FingerprintDialogContentBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout fingerprintContainer, @NonNull ImageView fingerprintIcon,
            @NonNull TextView fingerprintStatus) {
        this.rootView = rootView;
        this.fingerprintContainer = fingerprintContainer;
        this.fingerprintIcon = fingerprintIcon;
        this.fingerprintStatus = fingerprintStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here means the inflater only uses the parent to build layout parameters;
        // the actual attach is the addView call below.
        View root = inflater.inflate(R.layout.fingerprint_dialog_content, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerprintDialogContentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The root is cast to RelativeLayout before any lookup, so a root of another type throws
        // ClassCastException before id is assigned, and that failure never reaches the
        // missing-view message.
        missingId: {
            // The container is the root view itself.
            RelativeLayout fingerprintContainer = (RelativeLayout) rootView;

            id = R.id.fingerprint_icon;
            ImageView fingerprintIcon = rootView.findViewById(id);
            if (fingerprintIcon == null) {
                break missingId;
            }

            id = R.id.fingerprint_status;
            TextView fingerprintStatus = rootView.findViewById(id);
            if (fingerprintStatus == null) {
                break missingId;
            }

            // The same root object is passed twice, once as the root and once as the container.
            return new FingerprintDialogContentBinding((RelativeLayout) rootView, fingerprintContainer, fingerprintIcon, fingerprintStatus);
        }
        // Example: if the icon exists but the status text does not, id is R.id.fingerprint_status
        // at this point and that resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
