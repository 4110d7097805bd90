package com.zenbeno.nektarapps.ViewHolderClasses;

import android.view.View;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;

/**
 * A row holding one icon button (cell_image_button), such as the "+" that adds a comment.
 */
public class CellIconViewHolder extends BaseViewHolder {

    public FontAwesomeTextView icon;

    public CellIconViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.cell_image_button_button);
    }

    @Override
    protected void clearViewProps() {
        icon.setText("");
    }
}
