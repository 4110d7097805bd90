package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.TextView;

import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_value and the layouts that include it: title, captions and a value
 * shown at the row's end.
 */
public class TitleDescValueViewHolder extends TitleDescViewHolder<TitleDescValueViewHolder> {

    public TextView valueView;
    public TextView valueIcon;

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

    public TitleDescValueViewHolder setValueViewText(String value) {
        valueView.setText(value == null ? "" : value);
        return this;
    }

    /** multiline lets a long value wrap instead of being cut to one line. */
    public TitleDescValueViewHolder setValueViewGravity(int gravity, boolean multiline) {
        valueView.setGravity(gravity);
        valueView.setSingleLine(!multiline);
        return this;
    }

    public TitleDescValueViewHolder setValueViewVisibility(int visibility) {
        valueView.setVisibility(visibility);
        return this;
    }
}
