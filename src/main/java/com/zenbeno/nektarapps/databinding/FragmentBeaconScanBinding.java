/*
 * Holds direct references to the views of the beacon scan fragment layout, so callers can use them
 * without repeated lookups. Either inflate method builds the view tree from
 * R.layout.fragment_beacon_scan and hands its root to bind. bind finds each required child by ID
 * and either returns a complete binding or throws, naming the first ID it could not find. The
 * instance keeps only these final references, which the private constructor sets once.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentBeaconScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton bottomButton;

    /**
     * Typed as CustomLinkTextView, so the findViewById call in bind casts to that class, and a
     * view of another type under this ID fails with a ClassCastException.
     */
    @NonNull
    public final CustomLinkTextView caption2TextView;

    @NonNull
    public final TextView captionTextView;

    @NonNull
    public final FrameLayout middleLayout;

    @NonNull
    public final TextView titleTextView;

    private FragmentBeaconScanBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton bottomButton, @NonNull CustomLinkTextView caption2TextView,
            @NonNull TextView captionTextView, @NonNull FrameLayout middleLayout,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bottomButton = bottomButton;
        this.caption2TextView = caption2TextView;
        this.captionTextView = captionTextView;
        this.middleLayout = middleLayout;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBeaconScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only so it can build the root's layout params, and attachToParent
     * is passed to it as false. The root is then added here when asked, so parent must be non-null
     * whenever attachToParent is true.
     */
    @NonNull
    public static FragmentBeaconScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_beacon_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBeaconScanBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break out of this labelled block
        // leaves id naming the missing view. For example, if only caption_text_view is absent, the
        // first two lookups pass and the error names that ID.
        missingId: {
            id = R.id.bottom_button;
            AppCompatButton bottomButton = rootView.findViewById(id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.caption2_text_view;
            CustomLinkTextView caption2TextView = rootView.findViewById(id);
            if (caption2TextView == null) {
                break missingId;
            }

            id = R.id.caption_text_view;
            TextView captionTextView = rootView.findViewById(id);
            if (captionTextView == null) {
                break missingId;
            }

            id = R.id.middle_layout;
            FrameLayout middleLayout = rootView.findViewById(id);
            if (middleLayout == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with a ClassCastException.
            return new FragmentBeaconScanBinding((ConstraintLayout) rootView, bottomButton,
                    caption2TextView, captionTextView, middleLayout, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
