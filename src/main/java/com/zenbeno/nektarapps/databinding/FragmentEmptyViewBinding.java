/*
 * Binds the empty-state layout whose icon is a FontAwesomeTextView, exposing the two labels, the
 * icon and the root. bind checks three IDs in order and throws, naming the first one missing. The
 * container field is the root itself, not a looked-up child. It mirrors
 * FragmentEmptyImageViewBinding, which uses the same icon ID with a RoundedImageView.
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

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentEmptyViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descriptionLabel;

    /**
     * Typed as FontAwesomeTextView, so the emptyIcon view in this layout must be of that class,
     * even though the image variant's layout uses the same ID for a different view type.
     */
    @NonNull
    public final FontAwesomeTextView emptyIcon;

    @NonNull
    public final RelativeLayout emptyViewContainer;

    @NonNull
    public final TextView titleLabel;

    private FragmentEmptyViewBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView descriptionLabel, @NonNull FontAwesomeTextView emptyIcon,
            @NonNull RelativeLayout emptyViewContainer, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.emptyIcon = emptyIcon;
        this.emptyViewContainer = emptyViewContainer;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent works only when attachToParent is false; when it is true, parent is
     * dereferenced to add the root.
     */
    @NonNull
    public static FragmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmptyViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.descriptionLabel;
            TextView descriptionLabel = rootView.findViewById(id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.emptyIcon;
            FontAwesomeTextView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            // This is the same object later passed to the constructor as rootView, so
            // emptyViewContainer and getRoot() return one view.
            RelativeLayout emptyViewContainer = (RelativeLayout) rootView;

            id = R.id.titleLabel;
            TextView titleLabel = rootView.findViewById(id);
            if (titleLabel == null) {
                break missingId;
            }

            return new FragmentEmptyViewBinding((RelativeLayout) rootView, descriptionLabel,
                    emptyIcon, emptyViewContainer, titleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
