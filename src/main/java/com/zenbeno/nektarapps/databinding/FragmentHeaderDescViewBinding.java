/*
 * Binds the header-and-description layout, rooted in a CoordinatorLayout. It exposes a scroll
 * view, two description text views and a placeholder linear layout. Callers either inflate it or
 * bind an existing view. bind looks up all four children by ID in a fixed order and either returns
 * a binding with every reference set or throws, naming the first missing ID.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FragmentHeaderDescViewBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ScrollView descriptionScrollView;

    /**
     * Found with findViewById on the root, which searches the whole subtree, so this text view may
     * sit inside descriptionScrollView or anywhere else under the root.
     */
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final LinearLayout placeholderLayout;

    @NonNull
    public final TextView secondaryDescriptionText;

    private FragmentHeaderDescViewBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ScrollView descriptionScrollView, @NonNull TextView descriptionText,
            @NonNull LinearLayout placeholderLayout, @NonNull TextView secondaryDescriptionText) {
        this.rootView = rootView;
        this.descriptionScrollView = descriptionScrollView;
        this.descriptionText = descriptionText;
        this.placeholderLayout = placeholderLayout;
        this.secondaryDescriptionText = secondaryDescriptionText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHeaderDescViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives parent so that the root's layout params are built for that container.
     * Attaching is done here, after inflation, so bind gets the layout root rather than parent.
     */
    @NonNull
    public static FragmentHeaderDescViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_header_desc_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHeaderDescViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.description_scroll_view;
            ScrollView descriptionScrollView = rootView.findViewById(id);
            if (descriptionScrollView == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            // If placeholder_layout is missing, id still holds it at the break, so the exception
            // names that resource even though two lookups have already succeeded.
            id = R.id.placeholder_layout;
            LinearLayout placeholderLayout = rootView.findViewById(id);
            if (placeholderLayout == null) {
                break missingId;
            }

            id = R.id.secondary_description_text;
            TextView secondaryDescriptionText = rootView.findViewById(id);
            if (secondaryDescriptionText == null) {
                break missingId;
            }

            return new FragmentHeaderDescViewBinding((CoordinatorLayout) rootView,
                    descriptionScrollView, descriptionText, placeholderLayout,
                    secondaryDescriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
