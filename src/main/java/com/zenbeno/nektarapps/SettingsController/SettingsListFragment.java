/*
 * Sub-classes fill arrayList in buildDataSource and rely on this class for the rest.
 * initializeAdapter sets up one RowAdapter, which picks a row layout by the item's class.
 * onItemClick flips and stores a switch row, or passes a disclosure row to onDisclosureClick. The
 * preferences write happens before onSwitchChanged, so an override already finds the new value
 * stored.
 */
package com.zenbeno.nektarapps.SettingsController;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeSwitch;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescSwitchViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

/**
 * Base of the settings sub-screens, shown full screen over the settings: section headers, switch
 * rows (a SettingsFragment.Setting with a preferences key and a Boolean value, stored on tap) and
 * disclosure rows (a SettingsFragment.DisclosureViewItem, handed to onDisclosureClick).
 */
abstract class SettingsListFragment extends NektarToolbarListFragment {

    /**
     * View types for RowAdapter; any item that is neither a SectionHeader nor a DisclosureViewItem
     * is drawn as a switch.
     */
    private static final int TYPE_HEADER_ITEM = 0;
    private static final int TYPE_SWITCH_ITEM = 1;
    private static final int TYPE_DISCLOSURE_ITEM = 2;

    /**
     * A switch row showing the stored value of key (def when nothing is stored).
     */
    protected SettingsFragment.Setting switchRow(@StringRes int titleResId, String key, boolean def) {
        // The value is read from preferences when the row is built, not on each bind, so the row
        // shows what was stored at the last buildDataSource.
        return new SettingsFragment.Setting(getString(titleResId), null, sharedPrefs.getBoolean(key, def), key);
    }

    @Override
    public void initializeAdapter() {
        // The first call installs the adapter. Later calls keep it and post a full refresh, which
        // runs from the view's queue after the current call returns rather than inside it.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new RowAdapter());
        } else if (recyclerView != null) {
            recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
        }
        super.initializeAdapter();
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Header rows match neither branch, so tapping one does nothing.
        if (item instanceof SettingsFragment.DisclosureViewItem) {
            onDisclosureClick((SettingsFragment.DisclosureViewItem) item);
        } else if (item instanceof SettingsFragment.Setting) {
            SettingsFragment.Setting setting = (SettingsFragment.Setting) item;
            // Flips the model first and sets the row's switch directly, so the row shows the new
            // state without being rebound.
            boolean value = !(boolean) setting.settingValue;
            setting.settingValue = value;
            ((FontAwesomeSwitch) view.findViewById(R.id.toggle_switch)).setChecked(value);
            // commit writes synchronously and returns once the value is saved, so the value is
            // stored before onSwitchChanged runs.
            sharedPrefs.edit().putBoolean(setting.sharedPrefsKey, value).commit();
            onSwitchChanged(setting.sharedPrefsKey, value);
        }
    }

    /**
     * Told after a switch row's new value is stored.
     */
    protected void onSwitchChanged(String key, boolean value) {
    }

    /**
     * Does nothing here; sub-classes with disclosure rows override it.
     */
    protected void onDisclosureClick(SettingsFragment.DisclosureViewItem item) {
    }

    /**
     * Reads arrayList live on every call, so changes to the list show after a notify without a new
     * adapter.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = arrayList.get(position);
            if (item instanceof SectionHeader) {
                return TYPE_HEADER_ITEM;
            }
            return (item instanceof SettingsFragment.DisclosureViewItem) ? TYPE_DISCLOSURE_ITEM : TYPE_SWITCH_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER_ITEM) {
                return new SectionHeaderViewHolder(inflater.inflate(R.layout.cell_section_header, parent, false)).setHeaderAllCaps(true);
            } else if (viewType == TYPE_SWITCH_ITEM) {
                return new TitleDescSwitchViewHolder(inflater.inflate(R.layout.cell_title_caption_switch, parent, false)).setItemViewBackground(R.drawable.cell_selector);
            }
            // Anything that is not a header or switch view type gets the disclosure layout with
            // its start icon hidden.
            return new TitleDescDisclosureViewHolder(inflater.inflate(R.layout.cell_title_caption_disclosure, parent, false)).setStartIconVisibility(View.GONE);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = arrayList.get(position);
            if (holder instanceof SectionHeaderViewHolder) {
                ((SectionHeaderViewHolder) holder).headerLabel.setText(((SectionHeader) item).headerName);
                return;
            }
            SettingsFragment.Setting setting = (SettingsFragment.Setting) item;
            // A null or empty description hides the caption with GONE, so it leaves no gap in the
            // row.
            boolean hasCaption = setting.settingDescription != null && !setting.settingDescription.isEmpty();
            if (holder instanceof TitleDescSwitchViewHolder) {
                TitleDescSwitchViewHolder switchHolder = (TitleDescSwitchViewHolder) holder;
                switchHolder.titleView.setText(setting.settingName);
                switchHolder.captionView.setText(hasCaption ? setting.settingDescription : "");
                switchHolder.captionView.setVisibility(hasCaption ? View.VISIBLE : View.GONE);
                switchHolder.switchView.setChecked((boolean) setting.settingValue);
            } else {
                TitleDescDisclosureViewHolder disclosureHolder = (TitleDescDisclosureViewHolder) holder;
                disclosureHolder.titleView.setText(setting.settingName);
                disclosureHolder.captionView.setText(hasCaption ? setting.settingDescription : "");
                disclosureHolder.captionView.setVisibility(hasCaption ? View.VISIBLE : View.GONE);
                disclosureHolder.valueView.setText(setting.settingValue != null ? String.valueOf(setting.settingValue) : "");
                // INVISIBLE rather than GONE: a row without a value keeps the same space as a row
                // that has one.
                disclosureHolder.valueView.setVisibility(setting.settingValue != null ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
