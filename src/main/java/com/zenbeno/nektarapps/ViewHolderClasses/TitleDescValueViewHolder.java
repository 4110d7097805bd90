package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.RelativeLayout;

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
}
