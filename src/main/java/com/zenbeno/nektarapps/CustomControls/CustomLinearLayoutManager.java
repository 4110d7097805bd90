package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomUtils.Log;

/**
 * The lists' vertical layout manager. The app's lists change their data in place and notify later
 * (a posted notifyDataSetChanged), so a layout pass can meet a list that has shrunk in between; that
 * pass is dropped and logged rather than crashing, and the pending notify lays the list out again.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomLinearLayoutManager", "List changed during layout", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
