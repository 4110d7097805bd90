/*
 * Draws thin dividers between RecyclerView rows. The constructor replaces DividerItemDecoration's
 * default divider with a one-pixel colour drawable, and getItemOffsets takes away the divider
 * space from the adapter's last row.
 */
package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.R;

/**
 * A one-pixel light grey divider between list rows, drawn in the given orientation. The last row
 * gets none, so a list's end padding stays clean.
 */
public class DrawableItemDecoration extends DividerItemDecoration {

    public DrawableItemDecoration(Context context, int orientation) {
        super(context, orientation);
        // A plain ColorDrawable reports an intrinsic size of -1, while DividerItemDecoration sizes
        // its offset from the drawable's intrinsic height or width, so both are overridden to 1
        // px.
        ColorDrawable divider = new ColorDrawable(ContextCompat.getColor(context, R.color.lightGray)) {
            @Override
            public int getIntrinsicHeight() {
                return 1;
            }

            @Override
            public int getIntrinsicWidth() {
                return 1;
            }
        };
        setDrawable(divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with 5 items: rows 0 to 3 get the default divider offset and row 4 gets an empty
        // rect. If no adapter is set, every row keeps the default offset.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
