package com.zenbeno.nektarapps.ViewHolderClasses;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;

/**
 * Holder for cell_section_header: a header label, an optional description and an optional icon.
 * Each setter returns this holder so calls can be chained; T is only carried for the callers.
 */
public class SectionHeaderViewHolder<T> extends BaseViewHolder {

    public CustomLinkTextView headerLabel, descriptionLabel;
    public ImageView headerIcon;
    public View mandatoryIndicator;
    private final Drawable.ConstantState defaultBackground;
    private final ColorStateList defaultHeaderTextColors;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);

        headerLabel = itemView.findViewById(R.id.header_label);
        descriptionLabel = itemView.findViewById(R.id.description_label);
        headerIcon = itemView.findViewById(R.id.header_icon);
        mandatoryIndicator = itemView.findViewById(R.id.mandatory_indicator);
        defaultBackground = itemView.getBackground() != null ? itemView.getBackground().getConstantState() : null;
        defaultHeaderTextColors = headerLabel.getTextColors();

        headerIcon.setVisibility(View.GONE);
        mandatoryIndicator.setVisibility(View.GONE);
        descriptionLabel.setVisibility(View.GONE);
    }

    @Override
    protected void clearViewProps() {
        headerLabel.setText("");
        descriptionLabel.setText("");
        descriptionLabel.setVisibility(View.GONE);
    }

    /**
     * An element header (the title of a form element rather than of a list section) is set in the
     * normal text colour on a white row.
     */
    public SectionHeaderViewHolder<T> useAsElementHeader(boolean elementHeader) {
        if (elementHeader) {
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            headerLabel.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
        } else {
            itemView.setBackground(defaultBackground != null ? defaultBackground.newDrawable(itemView.getResources()) : null);
            headerLabel.setTextColor(defaultHeaderTextColors);
        }
        return this;
    }

    public SectionHeaderViewHolder<T> setHeaderAllCaps(boolean allCaps) {
        headerLabel.setAllCaps(allCaps);
        return this;
    }

    /** Web addresses, e-mail addresses and phone numbers in the description become links. */
    public SectionHeaderViewHolder<T> findLinksInDescription() {
        descriptionLabel.setAutoLinkMask(Linkify.ALL);
        return this;
    }

    public SectionHeaderViewHolder<T> setDescriptionTextSize(float size) {
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public SectionHeaderViewHolder<T> setDescriptionVisibility(int visibility) {
        descriptionLabel.setVisibility(visibility);
        return this;
    }

    public SectionHeaderViewHolder<T> setHeaderIconVisibility(int visibility) {
        headerIcon.setVisibility(visibility);
        return this;
    }

    public SectionHeaderViewHolder<T> setMandatoryViewVisibility(int visibility) {
        mandatoryIndicator.setVisibility(visibility);
        return this;
    }

    /** Plain text wins over html; with neither, the label is emptied (and hidden when hideIfEmpty). */
    public SectionHeaderViewHolder<T> setHeaderText(String text, String html, boolean hideIfEmpty) {
        setLabelText(headerLabel, text, html, hideIfEmpty);
        return this;
    }

    public SectionHeaderViewHolder<T> setDescriptionText(String text, String html, boolean hideIfEmpty) {
        setLabelText(descriptionLabel, text, html, hideIfEmpty);
        return this;
    }

    /** A Drawable, Bitmap or drawable resource id; null clears the icon. */
    public SectionHeaderViewHolder<T> setHeaderIconImage(Object image) {
        if (image instanceof Drawable) {
            headerIcon.setImageDrawable((Drawable) image);
        } else if (image instanceof Bitmap) {
            headerIcon.setImageBitmap((Bitmap) image);
        } else if (image instanceof Integer) {
            headerIcon.setImageResource((Integer) image);
        } else {
            headerIcon.setImageDrawable(null);
        }
        return this;
    }

    private static void setLabelText(CustomLinkTextView label, String text, String html, boolean hideIfEmpty) {
        if (text != null && !text.isEmpty()) {
            label.setText(text);
            label.setVisibility(View.VISIBLE);
        } else if (html != null && !html.isEmpty()) {
            label.setFormattedText(html);
            label.setVisibility(View.VISIBLE);
        } else {
            label.setText("");
            label.setVisibility(hideIfEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
