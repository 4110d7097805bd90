/*
 * Wraps the custom_time_picker_layout layout, a FrameLayout root containing one TimePicker, in a
 * typed holder. inflate builds the view tree and calls bind. bind resolves the picker by id and
 * returns the holder, or throws if the picker is absent.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CustomTimePickerLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The platform TimePicker itself; this holder keeps no time state, and values are read from
     * and written to this view directly.
     */
    @NonNull
    public final TimePicker timePicker;

    private CustomTimePickerLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TimePicker timePicker) {
        this.rootView = rootView;
        this.timePicker = timePicker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomTimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomTimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_time_picker_layout, parent, false);
        // attachToParent true demands a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomTimePickerLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.time_picker;
            TimePicker timePicker = rootView.findViewById(id);
            if (timePicker == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root; a picker placed under any other root type
            // throws ClassCastException here.
            return new CustomTimePickerLayoutBinding((FrameLayout) rootView, timePicker);
        }
        // With a single lookup, any arrival here means R.id.time_picker was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
