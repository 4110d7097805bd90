package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_check_image: a start checkbox (multi-select), a start image, title
 * and captions, a value view (a count badge when asked for) and an end icon. T is only carried for
 * callers; every setter returns this holder so the chain keeps its own methods.
 */
public class TitleDescCheckImageViewHolder<T> extends TitleDescViewHolder<TitleDescCheckImageViewHolder<T>> {

    public CompoundButton startCheckbox;
    public ImageView startImageView;
    public TextView valueView;
    public View endFaIconView;

    private boolean xInCheckCircle = false;
    private boolean thinCheckCircle = false;

    public TitleDescCheckImageViewHolder(View itemView) {
        super(itemView);

        startCheckbox = itemView.findViewById(R.id.start_checkbox);
        startImageView = itemView.findViewById(R.id.start_image);
        valueView = itemView.findViewById(R.id.value_text_view);
        endFaIconView = itemView.findViewById(R.id.end_icon);

        endFaIconView.setVisibility(View.VISIBLE);
        ((TextView) endFaIconView).setText(R.string.fa_angle_right);
        startCheckbox.setVisibility(View.GONE);
        valueView.setVisibility(View.GONE);
        View valueIcon = itemView.findViewById(R.id.value_icon);
        if (valueIcon != null) {
            valueIcon.setVisibility(View.GONE);
        }
        View mandatory = itemView.findViewById(R.id.mandatory_indicator);
        if (mandatory != null) {
            mandatory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        startCheckbox.setChecked(false);
        startImageView.setImageDrawable(null);
        valueView.setText("");
    }

    /**
     * The checkbox sits at the row's start in the layout already; this keeps it there, ahead of the
     * image, also when the layout is reused with another order.
     */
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

    /** The box is drawn in the thin outline style. */
    public TitleDescCheckImageViewHolder<T> shouldUseThinCheckCircle(boolean thin) {
        thinCheckCircle = thin;
        startCheckbox.setAlpha(thin ? 0.8f : 1.0f);
        return this;
    }

    public boolean containsXInCheckCircle() {
        return xInCheckCircle;
    }

    /**
     * The value view shows a count on the given badge background; -1 leaves the value view as plain
     * text.
     */
    public TitleDescCheckImageViewHolder<T> useValueForCount(@DrawableRes int badgeBackground) {
        if (badgeBackground != -1) {
            valueView.setBackgroundResource(badgeBackground);
            valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            int padding = (int) (4 * itemView.getResources().getDisplayMetrics().density);
            valueView.setPadding(padding * 2, padding, padding * 2, padding);
        }
        return this;
    }

    /** 0 gives square corners, any other radius rounded ones. */
    public TitleDescCheckImageViewHolder<T> setStartImageRoundedEdges(int radius) {
        if (startImageView instanceof RoundedImageView) {
            ((RoundedImageView) startImageView).setType(radius == 0 ? RoundedImageView.TYPE_RECTANGLE : RoundedImageView.TYPE_ROUNDED);
        }
        return this;
    }

    public TitleDescCheckImageViewHolder<T> setStartImageMinHeight(int px) {
        startImageView.setMinimumHeight(px);
        return this;
    }

    public TitleDescCheckImageViewHolder<T> setStartImageMinWidth(int px) {
        startImageView.setMinimumWidth(px);
        return this;
    }

    public TitleDescCheckImageViewHolder<T> setStartImageMaxHeight(int px) {
        startImageView.setMaxHeight(px);
        ViewGroup.LayoutParams params = startImageView.getLayoutParams();
        if (params != null && params.height > px) {
            params.height = px;
            startImageView.setLayoutParams(params);
        }
        return this;
    }

    public TitleDescCheckImageViewHolder<T> setStartImageMaxWidth(int px) {
        startImageView.setMaxWidth(px);
        ViewGroup.LayoutParams params = startImageView.getLayoutParams();
        if (params != null && params.width > px) {
            params.width = px;
            startImageView.setLayoutParams(params);
        }
        return this;
    }
}
