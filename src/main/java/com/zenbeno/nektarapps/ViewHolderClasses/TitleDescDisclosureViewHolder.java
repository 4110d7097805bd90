/*
 * Binds a row that leads on to further content: a start Font Awesome icon, the inherited title,
 * captions and value, an end chevron and an optional mandatory mark. The constructor finds the
 * views once and sets the resting state, a chevron end glyph and a hidden mark. Callers then chain
 * setters, and each returns the holder as T so a subclass keeps its own type through the chain.
 */
package com.zenbeno.nektarapps.ViewHolderClasses;

import android.graphics.Typeface;
import android.util.TypedValue;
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
        // The mark may be absent from a layout, so this line and every later use check it for
        // null; the two icons are used without a check and must exist in the layout.
        mandatoryIndicatorView = itemView.findViewById(R.id.mandatory_indicator);
        endFaIconView.setText(R.string.fa_angle_right);
        if (mandatoryIndicatorView != null) {
            mandatoryIndicatorView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    public T setStartIconVisibility(int visibility) {
        startFaIconView.setVisibility(visibility);
        // The cast is unchecked, so the returned object is this holder whatever T names; the same
        // pattern ends every setter below.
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
        // Null and "" both clear the text and give GONE, so no earlier glyph lingers; any
        // non-empty string, such as a single icon glyph, gives VISIBLE.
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

    @SuppressWarnings("unchecked")
    public T setStartIconTypeface(Typeface typeface) {
        startFaIconView.setTypeface(typeface);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartIconTextSize(float sp) {
        // The size is in scaled pixels, so 18 here follows the user's font-size setting.
        startFaIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return (T) this;
    }

    /** The mark beside a field that must be filled in. */
    @SuppressWarnings("unchecked")
    public T setMandatoryViewVisibility(int visibility) {
        // Without a mark the call does nothing but still returns the holder, so a chain need not
        // know which layout it binds.
        if (mandatoryIndicatorView != null) {
            mandatoryIndicatorView.setVisibility(visibility);
        }
        return (T) this;
    }

    // Declared again so a chain on the raw type keeps this class's setters.
    @Override
    public T setValueViewTypeface(Typeface typeface) {
        return super.setValueViewTypeface(typeface);
    }

    @Override
    public T setValueIconVisibility(int visibility) {
        return super.setValueIconVisibility(visibility);
    }

    @Override
    public T setValueViewTextSize(float sp) {
        return super.setValueViewTextSize(sp);
    }

    @Override
    public T setValueViewMinTextSize(float sp) {
        return super.setValueViewMinTextSize(sp);
    }

    @Override
    public T setValueViewMaxWidth(int px) {
        return super.setValueViewMaxWidth(px);
    }
}
