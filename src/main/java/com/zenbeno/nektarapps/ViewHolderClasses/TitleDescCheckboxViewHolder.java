package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.CompoundButton;

import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_checkbox: title, captions and a FontAwesomeCheckBox the row's element
 * toggles. The toggle follows the row's click, so it takes no touches of its own.
 */
public class TitleDescCheckboxViewHolder extends TitleDescViewHolder<TitleDescCheckboxViewHolder> {

    public CompoundButton checkboxView;

    public TitleDescCheckboxViewHolder(View itemView) {
        super(itemView);

        checkboxView = itemView.findViewById(R.id.check_box);
        checkboxView.setClickable(false);
        checkboxView.setFocusable(false);
        View mandatory = itemView.findViewById(R.id.mandatory_indicator);
        if (mandatory != null) {
            mandatory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        checkboxView.setChecked(false);
    }

    public TitleDescCheckboxViewHolder setToggleState(boolean checked) {
        checkboxView.setChecked(checked);
        return this;
    }

    /** A disabled toggle is drawn greyed out; the row's click still decides what happens. */
    public TitleDescCheckboxViewHolder setToggleEnabled(boolean enabled) {
        checkboxView.setEnabled(enabled);
        return this;
    }
}
