/*
 * Builds the map search's settings dialog in code, with no layout file: three switches, then a
 * labelled zoom picker and a labelled range picker, each starting from the stored MapSearch_*
 * preference or its default. The zoom limits and the listener are read only when the dialog is
 * built, so the setters must be called before it is shown. Done writes every value back in one
 * edit and passes the same values to the listener. Cancel closes the dialog and changes nothing.
 */
package com.zenbeno.nektarapps.MapSearchController;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;

/**
 * The map search's settings: clustering, loading as the map moves, the scale bar, the zoom level up
 * to which assets are grouped (between the map's own limits) and the range framed around the user
 * (off, or 100 m to 5 km). Done saves them in the MapSearch_* preferences the map reads and tells
 * the listener.
 */
public class MapSearchSettings extends NektarAlertFragment {

    /**
     * Ranges in metres, with -1 for no range. The range picker's value is an index into this
     * array, but the stored preference and the listener get the metres value.
     */
    private static final int[] RANGES = {-1, 100, 200, 500, 1000, 2000, 5000};

    private int maxZoomLevel = 21;
    private int minZoomLevel = 2;
    private OnDoneActionListener onDoneActionListener;

    public static MapSearchSettings newInstance() {
        return new MapSearchSettings();
    }

    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    public void setOnDoneActionListener(OnDoneActionListener onDoneActionListener) {
        this.onDoneActionListener = onDoneActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = HelperFunctions.dpToPixels(16);
        layout.setPadding(padding, padding, padding, 0);

        final SwitchCompat clusterSwitch = addSwitch(layout, R.string.map_settings_cluster_text, sharedPrefs.getBoolean("MapSearch_ClusterEnabled", true));
        final SwitchCompat autoRefreshSwitch = addSwitch(layout, R.string.map_settings_auto_refresh_text, sharedPrefs.getBoolean("MapSearch_AutoRefreshEnabled", true));
        final SwitchCompat scaleSwitch = addSwitch(layout, R.string.map_settings_scale_bar_text, sharedPrefs.getBoolean("MapSearch_ScaleBarEnabled", false));

        final NumberPicker zoomPicker = addPicker(layout, R.string.map_settings_zoom_level_text);
        zoomPicker.setMinValue(minZoomLevel);
        zoomPicker.setMaxValue(maxZoomLevel);
        // Clamps the stored zoom into the picker's limits. For example, a stored 14 with a maximum
        // of 12 opens at 12, and a stored 1 with a minimum of 2 opens at 2.
        zoomPicker.setValue(Math.max(minZoomLevel, Math.min(maxZoomLevel, sharedPrefs.getInt("MapSearch_ZoomLevel", 14))));

        final NumberPicker rangePicker = addPicker(layout, R.string.map_settings_range_text);
        String[] rangeNames = new String[RANGES.length];
        // A stored range that is not in RANGES matches no index, so the picker opens at index 0.
        // For example, a stored 300 shows as no range.
        int selectedRange = sharedPrefs.getInt("MapSearch_Range", -1);
        int rangeIndex = 0;
        for (int i = 0; i < RANGES.length; i++) {
            // Labels: -1 shows the none text, 5000 shows "5 km" and 500 shows "500 m".
            rangeNames[i] = RANGES[i] < 0 ? getString(R.string.map_settings_range_none_text)
                    : RANGES[i] >= 1000 ? (RANGES[i] / 1000) + " km" : RANGES[i] + " m";
            if (RANGES[i] == selectedRange) {
                rangeIndex = i;
            }
        }
        rangePicker.setMinValue(0);
        rangePicker.setMaxValue(RANGES.length - 1);
        // One label per index from 0 to RANGES.length - 1, so the picker shows the names instead
        // of the indices.
        rangePicker.setDisplayedValues(rangeNames);
        rangePicker.setValue(rangeIndex);

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.map_settings_title)
                .setView(layout)
                .setPositiveButton(R.string.done_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns the picker's index back into metres. For example, index 3 saves
                        // 500.
                        int range = RANGES[rangePicker.getValue()];
                        // The edit is applied in the background, so the listener gets the values
                        // directly instead of reading the preferences again.
                        sharedPrefs.edit()
                                .putBoolean("MapSearch_ClusterEnabled", clusterSwitch.isChecked())
                                .putBoolean("MapSearch_AutoRefreshEnabled", autoRefreshSwitch.isChecked())
                                .putBoolean("MapSearch_ScaleBarEnabled", scaleSwitch.isChecked())
                                .putInt("MapSearch_ZoomLevel", zoomPicker.getValue())
                                .putInt("MapSearch_Range", range)
                                .apply();
                        if (onDoneActionListener != null) {
                            onDoneActionListener.onDone(clusterSwitch.isChecked(), autoRefreshSwitch.isChecked(), scaleSwitch.isChecked(), zoomPicker.getValue(), range);
                        }
                    }
                })
                .setNegativeButton(R.string.negative_button_text, null)
                .create();
    }

    /**
     * Full width, so each switch's text and its toggle share one row. The switch is returned so
     * the Done handler can read its state.
     */
    private SwitchCompat addSwitch(LinearLayout layout, int textRes, boolean checked) {
        SwitchCompat switchView = new SwitchCompat(requireContext());
        switchView.setText(textRes);
        switchView.setChecked(checked);
        layout.addView(switchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return switchView;
    }

    /**
     * Adds the label above its picker. With wrapping off, the wheel stops at its first and last
     * values instead of going round from the largest to the smallest.
     */
    private NumberPicker addPicker(LinearLayout layout, int textRes) {
        TextView label = new TextView(requireContext());
        label.setText(textRes);
        layout.addView(label);
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setWrapSelectorWheel(false);
        layout.addView(picker);
        return picker;
    }

    /**
     * The range is in metres, or -1 for none.
     */
    public interface OnDoneActionListener {
        void onDone(boolean clusterEnabled, boolean autoRefreshEnable, boolean scaleEnabled, int zoomLevel, int range);
    }
}
