package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;

/**
 * The app's linear layout manager for its RecyclerViews (the drawer menu): the AndroidX one, under
 * the name the app's lists import.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
