package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_disclosure: a start icon, title, captions, a value and an end icon
 * (a Font Awesome glyph, a chevron by default). The setters that chain are returned as this type.
 */
public class TitleDescDisclosureViewHolder extends TitleDescValueViewHolder {

    public TextView startIconView;
    public TextView endIconView;

    public TitleDescDisclosureViewHolder(View itemView) {
        super(itemView);

        startIconView = itemView.findViewById(R.id.start_icon);
        endIconView = itemView.findViewById(R.id.end_icon);
        endIconView.setText(R.string.fa_angle_right);
    }

    public TitleDescDisclosureViewHolder setStartIconVisibility(int visibility) {
        startIconView.setVisibility(visibility);
        return this;
    }

    /** Any text shows the start icon; null or empty hides it. */
    public TitleDescDisclosureViewHolder setStartIconText(String glyph) {
        startIconView.setText(glyph == null ? "" : glyph);
        startIconView.setVisibility(glyph == null || glyph.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public TitleDescDisclosureViewHolder setStartIconTextColor(@ColorInt int color) {
        startIconView.setTextColor(color);
        return this;
    }

    public TitleDescDisclosureViewHolder setEndIconVisibility(int visibility) {
        endIconView.setVisibility(visibility);
        return this;
    }

    public TitleDescDisclosureViewHolder setEndIconAlpha(float alpha) {
        endIconView.setAlpha(alpha);
        return this;
    }

    /** null keeps the current glyph. */
    public TitleDescDisclosureViewHolder setEndIcon(String glyph) {
        if (glyph != null) {
            endIconView.setText(glyph);
        }
        return this;
    }

    public TitleDescDisclosureViewHolder setEndIconColor(@ColorInt int color) {
        endIconView.setTextColor(color);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setValueViewText(String value) {
        super.setValueViewText(value);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setValueViewGravity(int gravity, boolean multiline) {
        super.setValueViewGravity(gravity, multiline);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setTitleViewText(String title, String titleHtml) {
        super.setTitleViewText(title, titleHtml);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setCaptionViewText(String caption, String captionHtml) {
        super.setCaptionViewText(caption, captionHtml);
        return this;
    }

    @Override
    public TitleDescDisclosureViewHolder setItemViewMinHeight(int minimumHeight) {
        super.setItemViewMinHeight(minimumHeight);
        return this;
    }
}
