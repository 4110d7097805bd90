package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

/**
 * A row that opens something further (cell_title_caption_disclosure): a start icon, title,
 * captions, a value and a disclosure chevron at the end.
 */
public class TitleDescDisclosureViewHolder<T extends TitleDescDisclosureViewHolder> extends TitleDescValueViewHolder<T> {

    public FontAwesomeTextView startFaIconView, endFaIconView;
    public View mandatoryIndicatorView;

    public TitleDescDisclosureViewHolder(View itemView) {
        super(itemView);

        startFaIconView = itemView.findViewById(R.id.start_icon);
        endFaIconView = itemView.findViewById(R.id.end_icon);
        mandatoryIndicatorView = itemView.findViewById(R.id.mandatory_indicator);
        endFaIconView.setText(R.string.fa_angle_right);
        if (mandatoryIndicatorView != null) {
            mandatoryIndicatorView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    public T setStartIconVisibility(int visibility) {
        startFaIconView.setVisibility(visibility);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setEndIconVisibility(int visibility) {
        endFaIconView.setVisibility(visibility);
        return (T) this;
    }

    /** Any text shows the start icon; null or empty hides it. */
    @SuppressWarnings("unchecked")
    public T setStartIconText(String glyph) {
        startFaIconView.setText(glyph == null ? "" : glyph);
        startFaIconView.setVisibility(glyph == null || glyph.isEmpty() ? View.GONE : View.VISIBLE);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartIconTextColor(int color) {
        startFaIconView.setTextColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setEndIconAlpha(float alpha) {
        endFaIconView.setAlpha(alpha);
        return (T) this;
    }

    /** null keeps the current glyph. */
    @SuppressWarnings("unchecked")
    public T setEndIcon(String glyph) {
        if (glyph != null) {
            endFaIconView.setText(glyph);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setEndIconColor(int color) {
        endFaIconView.setTextColor(color);
        return (T) this;
    }
}
