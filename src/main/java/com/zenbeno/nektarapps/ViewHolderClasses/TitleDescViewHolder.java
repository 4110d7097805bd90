/*
 * Holds the title and two caption text views of a list row and offers chained setters for their
 * text, size, color, line limits, typeface and visibility, plus the row's background, minimum
 * height, enabled state and alpha. Each setter returns this cast to T, so a subclass that passes
 * itself as T can chain its own setters after these. The text setters pick between two strings and
 * hide the view when both are empty. Most setters do nothing when their view is null, and the
 * visibility and line setters skip the call when the value already matches.
 */
package com.zenbeno.nektarapps.ViewHolderClasses;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;

public class TitleDescViewHolder<T extends TitleDescViewHolder> extends BaseViewHolder {

    /**
     * All three are looked up once in the constructor. Only captionView2 has a min-lines setter.
     */
    public CustomLinkTextView titleView, captionView, captionView2;

    public TitleDescViewHolder(View itemView) {
        super(itemView);

        // The row layout must contain all three ids. The setText calls below have no null check,
        // so a missing view throws NullPointerException while the holder is being built.
        titleView = itemView.findViewById(R.id.title_text_view);
        captionView = itemView.findViewById(R.id.caption_text_view);
        captionView2 = itemView.findViewById(R.id.caption_text_view2);

        // Clears any text the layout gave these views, so nothing shows until a text setter runs.
        titleView.setText("");
        captionView.setText("");
        captionView2.setText("");
    }


    // ======== TitleView ========

    @SuppressWarnings("unchecked")
    public T setTitleViewTextSize(float value) {
        if(titleView != null) {
            // The value is read as scaled pixels, so 16 gives 16sp and follows the user's font
            // scale.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitleViewMaxLines(int size) {
        if(titleView != null) {
            if(titleView.getMaxLines() != size) { // Avoid resetting if same
                titleView.setMaxLines(size);
            }
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitleViewTextColor(@ColorInt int color) {
        if(titleView != null) {
            titleView.setTextColor(color);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setTitleViewTypeface(int style) {
        if(titleView != null) {
            // A null typeface with a style keeps the default family and applies only the style,
            // such as Typeface.BOLD.
            titleView.setTypeface(null, style);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setTitleViewTypeface(Typeface typeface) {
        if(titleView != null) {
            titleView.setTypeface(typeface);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setTitleViewVisibility(int visibility) {
        if(titleView != null) {
            if(titleView.getVisibility() != visibility) { // Avoid resetting if same
                titleView.setVisibility(visibility);
            }
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setTitleViewText(String title, String titleHtml) {

        // title wins over titleHtml. With ("Hi", "x") the view shows Hi. With (null or "", "x") it
        // shows x. When both are null or empty the view goes GONE and its text is not changed, so
        // the earlier text stays stored in it.
        if (title == null || title.isEmpty()) {
            if (titleHtml != null && !titleHtml.isEmpty()) {
                titleView.setText(titleHtml);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        return (T) this;
    }


    @Override
    protected void clearViewProps() {
        // override this method in classes that inherit this to clear applied props from the superclass
    }


    // ======== captionView ========


    @SuppressWarnings("unchecked")
    public T setCaptionViewVisibility(int visibility) {
        if(captionView != null) {
            if(captionView.getVisibility() != visibility) { // Avoid repeat visibility changes
                captionView.setVisibility(visibility);
            }
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionViewTextColor(@ColorInt int color) {
        if(captionView != null) {
            captionView.setTextColor(color);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionViewTextSize(float value) {
        if(captionView != null) {
            // Scaled pixels as for the title, so 12 gives 12sp.
            captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionViewMaxLines(int size) {
        if(captionView != null) {
            if(captionView.getMaxLines() != size) { // Avoid resetting if same
                captionView.setMaxLines(size);
            }
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setCaptionViewText(String caption, String captionHtml) {

        // Same precedence as the title: a non-empty caption is shown, else a non-empty
        // captionHtml, else the view is hidden and keeps its old text.
        if (caption == null || caption.isEmpty()) {
            if (captionHtml != null && !captionHtml.isEmpty()) {
                captionView.setText(captionHtml);
                captionView.setVisibility(View.VISIBLE);
            } else {
                captionView.setVisibility(View.GONE);
            }
        } else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }

        return (T) this;
    }



    // ======== captionView2 ========

    @SuppressWarnings("unchecked")
    public T setCaptionView2Visibility(int visibility) {
        if(captionView2 != null) {
            if(captionView2.getVisibility() != visibility) { // Avoid repeat visibility changes
                captionView2.setVisibility(visibility);
            }
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionView2TextColor(@ColorInt int color) {
        if(captionView2 != null) {
            captionView2.setTextColor(color);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionView2TextSize(float value) {
        if(captionView2 != null) {
            captionView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setCaptionView2MaxLines(int size) {
        if(captionView2 != null) {
            // The limit is set only when it differs from the current one, as with the other
            // max-lines setters.
            if(captionView2.getMaxLines() != size) {
                captionView2.setMaxLines(size);
            }
        }

        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCaptionView2MinLines(int size) {
        if(captionView2 != null) {
            // The minimum keeps the view at least this many lines tall even when the caption is
            // shorter, for example 2 with a one-line caption.
            if(captionView2.getMinLines() != size) {
                captionView2.setMinLines(size);
            }
        }

        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setCaptionView2Text(String caption, String captionHtml) {

        // Same caption-then-html-then-GONE order as the other two text setters.
        if (caption == null || caption.isEmpty()) {
            if (captionHtml != null && !captionHtml.isEmpty()) {
                captionView2.setText(captionHtml);
                captionView2.setVisibility(View.VISIBLE);
            } else {
                captionView2.setVisibility(View.GONE);
            }
        } else {
            captionView2.setText(caption);
            captionView2.setVisibility(View.VISIBLE);
        }

        return (T) this;
    }


    // ======== itemView changes, etc ========

    @SuppressWarnings("unchecked")
    public T setItemViewBackground(@DrawableRes int background) {
        if(itemView != null) {
            // Takes a drawable resource id, not a color. An ARGB int such as 0xFFFFFFFF belongs in
            // setItemViewBackgroundColor.
            itemView.setBackgroundResource(background);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setItemViewBackgroundColor(@ColorInt int background) {

        if(itemView != null) {
            itemView.setBackgroundColor(background);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setItemViewMinHeight(int minimumHeight) {
        if(itemView != null) {
            // The value is in pixels, so a dp amount has to be converted before it is passed.
            itemView.setMinimumHeight(minimumHeight);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setItemViewVisibility(int visibility) {
        if(itemView != null) {
            if(itemView.getVisibility() != visibility) { // Avoid repeat visibility changes
                itemView.setVisibility(visibility);
            }
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T disableItemView() {
        if(itemView != null) {
            // Alpha 0 makes the row fully transparent while it still takes its layout space,
            // unlike visibility GONE. enableItemView sets alpha back to 1.
            itemView.setEnabled(false);
            itemView.setAlpha(0.0f);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T enableItemView() {
        if(itemView != null) {
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
        }
        return (T) this;
    }


    @SuppressWarnings("unchecked")
    public T setReadOnly(boolean readOnly) {

        if(!readOnly) { return (T) this; }
        // setReadOnly(false) is a no-op

        if(titleView != null) {
            // Each view takes the gray from its own context. This replaces any color set earlier
            // through the color setters, and nothing here restores that earlier color.
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.readOnlyGray));
        }
        if(captionView != null) {
            captionView.setTextColor(ContextCompat.getColor(captionView.getContext(), R.color.readOnlyGray));
        }
        if(captionView2 != null) {
            captionView2.setTextColor(ContextCompat.getColor(captionView2.getContext(), R.color.readOnlyGray));
        }

        return (T) this;
    }


}
