package com.zenbeno.nektarapps.ViewHolderClasses;

import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

/**
 * Title and captions with a value at the row's end (cell_title_caption_value, on its own or
 * included): value_text_view and its icon value_icon.
 */
public class TitleDescValueViewHolder<T extends TitleDescValueViewHolder> extends TitleDescViewHolder<T> {

    public AutoResizeTextView valueView;
    public FontAwesomeTextView valueIcon;

    public TitleDescValueViewHolder(View itemView) {
        super(itemView);

        valueView = itemView.findViewById(R.id.value_text_view);
        valueIcon = itemView.findViewById(R.id.value_icon);
        valueView.setText("");
        if (valueIcon != null) {
            valueIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        valueView.setText("");
    }

    // Declared again so a chain on the raw type keeps this class's setters.
    @Override
    public T setTitleViewText(String title, String titleHtml) {
        return super.setTitleViewText(title, titleHtml);
    }

    @Override
    public T setCaptionViewText(String caption, String captionHtml) {
        return super.setCaptionViewText(caption, captionHtml);
    }

    @SuppressWarnings("unchecked")
    public T setValueViewText(String value) {
        valueView.setText(value == null ? "" : value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewVisibility(int visibility) {
        valueView.setVisibility(visibility);
        return (T) this;
    }

    /**
     * The value's text gravity; with alignTop the value also sits at the top of the row rather than
     * centred on it.
     */
    @SuppressWarnings("unchecked")
    public T setValueViewGravity(int gravity, boolean alignTop) {
        valueView.setGravity(gravity);
        if (alignTop && valueView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueView.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            valueView.setLayoutParams(params);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewTextSize(float sp) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewMinTextSize(float sp) {
        valueView.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewTextColor(@ColorInt int color) {
        valueView.setTextColor(color);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewTypeface(Typeface typeface) {
        valueView.setTypeface(typeface);
        return (T) this;
    }

    /** A multi-line value wraps its text instead of shrinking it onto one line. */
    @SuppressWarnings("unchecked")
    public T setValueViewMultiline(boolean multiline) {
        valueView.setSingleLine(!multiline);
        valueView.setSizeToFit(!multiline);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewMaxHeight(int px) {
        valueView.setMaxHeight(px);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewMaxWidth(int px) {
        valueView.setMaxWidth(px);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewBackgroundResource(@DrawableRes int background) {
        valueView.setBackgroundResource(background);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueViewPadding(int left, int top, int right, int bottom) {
        valueView.setPadding(left, top, right, bottom);
        return (T) this;
    }

    /** With dark mode off the value keeps its own colours when the system forces dark. */
    @SuppressWarnings("unchecked")
    public T setValueViewDarkModeEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            valueView.setForceDarkAllowed(enabled);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setValueIconVisibility(int visibility) {
        if (valueIcon != null) {
            valueIcon.setVisibility(visibility);
        }
        return (T) this;
    }

    /** The value is shown as a count on the given badge background, in white and centred. */
    @SuppressWarnings("unchecked")
    public T useValueForCount(@DrawableRes int badge) {
        valueView.setBackgroundResource(badge);
        valueView.setTextColor(0xFFFFFFFF);
        valueView.setGravity(android.view.Gravity.CENTER);
        return (T) this;
    }
}
