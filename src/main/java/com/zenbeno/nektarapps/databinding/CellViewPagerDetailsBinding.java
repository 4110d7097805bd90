/*
 * Wraps the cell_view_pager_details layout in a holder exposing two labels, a ViewPager with a
 * CirclePageIndicator, a no-photo icon view, a photo container, a progress bar and a rounded start
 * image. The inflate overloads inflate the layout with a LinearLayout root and hand it to bind.
 * bind then resolves all eight children by id before constructing the holder. Lookups run in a
 * fixed order and stop at the first miss, so either every field is populated or no instance
 * exists.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class CellViewPagerDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView assetNumberLabel;

    @NonNull
    public final TextView assetTypeLabel;

    /**
     * The indicator and the pager are stored independently; nothing here links the indicator to
     * the pager, so any such link has to be made by the code using this binding.
     */
    @NonNull
    public final CirclePageIndicator indicator;

    @NonNull
    public final FontAwesomeTextView noPhotoView;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final RelativeLayout photoViewerContainer;

    @NonNull
    public final ProgressBar progressBar4;

    @NonNull
    public final RoundedImageView startImage;

    /**
     * Private, so instances come only from bind, which guarantees that every argument is non-null.
     */
    private CellViewPagerDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView assetNumberLabel, @NonNull TextView assetTypeLabel,
            @NonNull CirclePageIndicator indicator, @NonNull FontAwesomeTextView noPhotoView,
            @NonNull ViewPager pager, @NonNull RelativeLayout photoViewerContainer,
            @NonNull ProgressBar progressBar4, @NonNull RoundedImageView startImage) {
        this.rootView = rootView;
        this.assetNumberLabel = assetNumberLabel;
        this.assetTypeLabel = assetTypeLabel;
        this.indicator = indicator;
        this.noPhotoView = noPhotoView;
        this.pager = pager;
        this.photoViewerContainer = photoViewerContainer;
        this.progressBar4 = progressBar4;
        this.startImage = startImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellViewPagerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellViewPagerDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, so a caller that requests
        // attachment gets exactly one addView call, made on the next line.
        View root = inflater.inflate(R.layout.cell_view_pager_details, parent, false);
        // When this branch runs, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellViewPagerDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The order of these blocks decides which id is reported: the asset number label is
            // checked first, then the type label, and so on down to the start image.
            id = R.id.asset_number_label;
            TextView assetNumberLabel = rootView.findViewById(id);
            if (assetNumberLabel == null) {
                break missingId;
            }

            id = R.id.asset_type_label;
            TextView assetTypeLabel = rootView.findViewById(id);
            if (assetTypeLabel == null) {
                break missingId;
            }

            id = R.id.indicator;
            CirclePageIndicator indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.no_photo_view;
            FontAwesomeTextView noPhotoView = rootView.findViewById(id);
            if (noPhotoView == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.photo_viewer_container;
            RelativeLayout photoViewerContainer = rootView.findViewById(id);
            if (photoViewerContainer == null) {
                break missingId;
            }

            // The id name progressBar4 is used exactly as it appears in the layout resource;
            // renaming it there requires changing both the lookup and the field.
            id = R.id.progressBar4;
            ProgressBar progressBar4 = rootView.findViewById(id);
            if (progressBar4 == null) {
                break missingId;
            }

            id = R.id.start_image;
            RoundedImageView startImage = rootView.findViewById(id);
            if (startImage == null) {
                break missingId;
            }

            // The cast to LinearLayout assumes rootView is this layout's root; a view of another
            // type throws ClassCastException instead of the missing-view error.
            return new CellViewPagerDetailsBinding((LinearLayout) rootView, assetNumberLabel,
                    assetTypeLabel, indicator, noPhotoView, pager, photoViewerContainer,
                    progressBar4, startImage);
        }
        // Example: if only the pager is absent, the first four lookups succeed, id is left at
        // R.id.pager, and the last three views are never searched before the exception is built
        // from that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
