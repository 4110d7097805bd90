/*
 * Binds a row that shows a start image beside the inherited title, captions and value, and ends in
 * a chevron icon. The constructor sets the chevron and hides the optional mandatory mark. Chained
 * setters then shape and size the image, and clearViewProps drops the image's drawable after the
 * parent has reset its own views.
 */
package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.view.ViewGroup;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

/**
 * A row with a start image (an avatar or photo), title, captions, a value and an end icon
 * (cell_title_caption_image).
 */
public class TitleDescImageViewHolder<T extends TitleDescImageViewHolder> extends TitleDescValueViewHolder<T> {

    public RoundedImageView startImageView;
    public FontAwesomeTextView endFaIconView;

    public TitleDescImageViewHolder(View itemView) {
        super(itemView);

        startImageView = itemView.findViewById(R.id.start_image);
        endFaIconView = itemView.findViewById(R.id.end_icon);
        endFaIconView.setText(R.string.fa_angle_right);
        View mandatory = itemView.findViewById(R.id.mandatory_indicator);
        if (mandatory != null) {
            mandatory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        // Dropping the drawable keeps a cleared holder from showing the last image it was given.
        startImageView.setImageDrawable(null);
    }

    /** A tap on the start image counts as a tap on the row. */
    @SuppressWarnings("unchecked")
    public T setStartImageViewOnClick() {
        // performClick on the row view runs whatever click listener the row has, so a tap on the
        // image and a tap on the row reach the same handler.
        startImageView.setOnClickListener(v -> itemView.performClick());
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setEndIconVisibility(int visibility) {
        endFaIconView.setVisibility(visibility);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartImageMinHeight(int px) {
        startImageView.setMinimumHeight(px);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartImageMinWidth(int px) {
        startImageView.setMinimumWidth(px);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartImageMaxHeight(int px) {
        // ImageView applies its max height only when adjustViewBounds is on, so that is switched
        // on first.
        startImageView.setAdjustViewBounds(true);
        startImageView.setMaxHeight(px);
        ViewGroup.LayoutParams params = startImageView.getLayoutParams();
        // A fixed layout height above the cap is lowered too: a height of 200 with px 120 becomes
        // 120. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they are left as they are.
        if (params != null && params.height > px) {
            params.height = px;
            startImageView.setLayoutParams(params);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartImageMaxWidth(int px) {
        // Same steps as the max height, applied to the width.
        startImageView.setAdjustViewBounds(true);
        startImageView.setMaxWidth(px);
        ViewGroup.LayoutParams params = startImageView.getLayoutParams();
        if (params != null && params.width > px) {
            params.width = px;
            startImageView.setLayoutParams(params);
        }
        return (T) this;
    }

    /** The start image's shape, a RoundedImageView type (0 square corners, 1 rounded, 2 a circle). */
    @SuppressWarnings("unchecked")
    public T setStartImageRoundedEdges(int type) {
        startImageView.setType(type);
        return (T) this;
    }
}
