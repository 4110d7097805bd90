/*
 * Binds the empty-state layout that uses an image icon, giving callers the title and description
 * labels, the rounded icon, an items container and the root itself. bind looks up four children by
 * ID in a fixed order and throws a NullPointerException naming the first one missing. The empty
 * view container is not looked up at all but taken from the root. Both inflate overloads end in
 * bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class FragmentEmptyImageViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final RoundedImageView emptyIcon;

    /**
     * Refers to the same RelativeLayout object as rootView, because bind passes the root for both,
     * so changes made through either reference affect one view.
     */
    @NonNull
    public final RelativeLayout emptyViewContainer;

    @NonNull
    public final LinearLayoutCompat itemsLayoutContainer;

    @NonNull
    public final TextView titleLabel;

    private FragmentEmptyImageViewBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView descriptionLabel, @NonNull RoundedImageView emptyIcon,
            @NonNull RelativeLayout emptyViewContainer,
            @NonNull LinearLayoutCompat itemsLayoutContainer, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.emptyIcon = emptyIcon;
        this.emptyViewContainer = emptyViewContainer;
        this.itemsLayoutContainer = itemsLayoutContainer;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the tree with no parent, so the root's layout params from the XML are not resolved
     * against any container.
     */
    @NonNull
    public static FragmentEmptyImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmptyImageViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_empty_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmptyImageViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // descriptionLabel, emptyIcon and titleLabel are also the IDs that
            // FragmentEmptyViewBinding looks up. The two layouts share these names, but the icon's
            // view class differs between them.
            id = R.id.descriptionLabel;
            TextView descriptionLabel = rootView.findViewById(id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.emptyIcon;
            RoundedImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            // No ID check is needed because the root always exists. This cast, like the one in the
            // constructor call, requires a RelativeLayout root.
            RelativeLayout emptyViewContainer = (RelativeLayout) rootView;

            id = R.id.items_layout_container;
            LinearLayoutCompat itemsLayoutContainer = rootView.findViewById(id);
            if (itemsLayoutContainer == null) {
                break missingId;
            }

            id = R.id.titleLabel;
            TextView titleLabel = rootView.findViewById(id);
            if (titleLabel == null) {
                break missingId;
            }

            return new FragmentEmptyImageViewBinding((RelativeLayout) rootView, descriptionLabel,
                    emptyIcon, emptyViewContainer, itemsLayoutContainer, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
