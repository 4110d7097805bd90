package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeCheckBox;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

/**
 * An image row with a start checkbox for multi-select (cell_title_caption_check_image). The box is
 * hidden until a list shows it. T is only carried for callers; every setter returns this holder so
 * the chain keeps its own methods.
 */
public class TitleDescCheckImageViewHolder<T> extends TitleDescImageViewHolder<TitleDescCheckImageViewHolder<T>> {

    public FontAwesomeCheckBox startCheckbox;

    private boolean xInCheckCircle = false;

    public TitleDescCheckImageViewHolder(View itemView) {
        super(itemView);

        startCheckbox = itemView.findViewById(R.id.start_checkbox);
        startCheckbox.setVisibility(View.GONE);
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        startCheckbox.setChecked(false);
    }

    /** Keeps the checkbox at the row's start, ahead of the image. */
    public TitleDescCheckImageViewHolder<T> moveCheckboxBeforeImageLayout() {
        View imageLayout = itemView.findViewById(R.id.title_caption_image_layout);
        if (imageLayout != null && imageLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            params.addRule(RelativeLayout.END_OF, R.id.start_checkbox);
            imageLayout.setLayoutParams(params);
        }
        return this;
    }

    /** A checked box shows a cross instead of a tick. */
    public TitleDescCheckImageViewHolder<T> shouldContainXInCheckCircle(boolean containX) {
        xInCheckCircle = containX;
        return this;
    }

    public boolean containsXInCheckCircle() {
        return xInCheckCircle;
    }

    /** The box is drawn in the thin outline style. */
    public TitleDescCheckImageViewHolder<T> shouldUseThinCheckCircle(boolean thin) {
        startCheckbox.setAlpha(thin ? 0.8f : 1.0f);
        return this;
    }

    /** Whether the box takes taps itself; when not, taps go to the row. */
    public TitleDescCheckImageViewHolder<T> setCheckboxViewEnabled(boolean enabled) {
        startCheckbox.setClickable(enabled);
        startCheckbox.setFocusable(enabled);
        return this;
    }

    /** The value shows a count on the given badge background; -1 leaves it plain text. */
    public TitleDescCheckImageViewHolder<T> useValueForCount(@DrawableRes int badgeBackground) {
        if (badgeBackground != -1) {
            valueView.setBackgroundResource(badgeBackground);
            valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            int padding = (int) (4 * itemView.getResources().getDisplayMetrics().density);
            valueView.setPadding(padding * 2, padding, padding * 2, padding);
        }
        return this;
    }

    /** 0 gives square corners, the circle type a circle, any other radius rounded ones. */
    public TitleDescCheckImageViewHolder<T> setStartImageRoundedEdges(int radius) {
        startImageView.setType(radius == 0 ? RoundedImageView.TYPE_RECTANGLE
                : radius == RoundedImageView.TYPE_CIRCLE ? RoundedImageView.TYPE_CIRCLE : RoundedImageView.TYPE_ROUNDED);
        return this;
    }
}
