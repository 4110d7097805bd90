package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;
import android.widget.CompoundButton;

import com.zenbeno.nektarapps.R;

/**
 * Holder for cell_title_caption_switch: title, captions and a FontAwesomeSwitch the row's element
 * toggles. The toggle follows the row's click, so it takes no touches of its own.
 */
public class TitleDescSwitchViewHolder extends TitleDescViewHolder<TitleDescSwitchViewHolder> {

    public CompoundButton toggleView;

    public TitleDescSwitchViewHolder(View itemView) {
        super(itemView);

        toggleView = itemView.findViewById(R.id.toggle_switch);
        toggleView.setClickable(false);
        toggleView.setFocusable(false);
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

    public TitleDescSwitchViewHolder setToggleState(boolean checked) {
        toggleView.setChecked(checked);
        return this;
    }
}
