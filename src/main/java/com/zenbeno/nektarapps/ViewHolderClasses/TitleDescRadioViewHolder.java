package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.CompoundButton;

import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_radio: title, captions and a FontAwesomeRadio the row's element
 * toggles. The toggle follows the row's click, so it takes no touches of its own.
 */
public class TitleDescRadioViewHolder extends TitleDescViewHolder<TitleDescRadioViewHolder> {

    public CompoundButton toggleView;
    /** The radio again, by the names the status lists use: its glyph takes the status colour. */
    public CompoundButton radioView;
    public CompoundButton startFaIconView;

    public TitleDescRadioViewHolder(View itemView) {
        super(itemView);

        toggleView = itemView.findViewById(R.id.radio_button);
        toggleView.setClickable(false);
        toggleView.setFocusable(false);
        radioView = toggleView;
        startFaIconView = toggleView;
        View mandatory = itemView.findViewById(R.id.mandatory_indicator);
        if (mandatory != null) {
            mandatory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void clearViewProps() {
        super.clearViewProps();
        toggleView.setChecked(false);
    }

    public TitleDescRadioViewHolder setToggleState(boolean checked) {
        toggleView.setChecked(checked);
        return this;
    }
}
