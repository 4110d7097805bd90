/*
 * Lets the user choose one work-order status filter from a radio list shown as a dialog with a
 * Done button. preBuildDataSource loads the saved filter from sharedPrefs under
 * "WorkOrders_FilterValue". buildDataSource rebuilds the rows and marks the one matching that
 * value, and binding a selected row records selectedValue and selectedPosition. A tap moves the
 * selection through setListSelectedItem. Done writes selectedValue back under the same key, calls
 * the OnDoneListener and dismisses the dialog.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescRadioViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;

import java.util.ArrayList;

public class WorkOrderFilterDialog extends NektarToolbarListFragment {

    protected static final int TYPE_FILTER_ITEM = 0;
    protected static final int TYPE_SPACER_ITEM = 1;
    WorkOrdersFilterViewAdapter workOrdersFilterViewAdapter;
    /**
     * selectedPosition starts at 0, the spacer's index, so until a selected row has been bound,
     * the first tap on any status row counts as a change.
     */
    private String selectedValue = "None";
    private int selectedPosition = 0;
    private OnDoneListener mOnDoneListener;

    public static WorkOrderFilterDialog newInstance() {
        WorkOrderFilterDialog workOrderFilterDialog = new WorkOrderFilterDialog();
        workOrderFilterDialog.setMenuResIds(R.menu.menu_done);
        workOrderFilterDialog.setTitleResId(R.string.status_filter_title_text);
        workOrderFilterDialog.setShowAsDialog(true);
        return workOrderFilterDialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.done_button) {
            return super.onOptionsItemSelected(item);
        }

        // selectedValue changes only when a selected row is bound. After a tap, the new value is
        // stored only once the posted notifyItemChanged has rebound the newly selected row.
        sharedPrefs.edit().putString("WorkOrders_FilterValue", selectedValue).apply();

        // The preference is written before the listener runs, so the listener can already read the
        // new filter from sharedPrefs.
        if (mOnDoneListener != null)
            mOnDoneListener.onDone();

        dismissAllowingStateLoss();

        return true;
    }

    public void preBuildDataSource() {
        // "None" is the default when nothing has been saved yet. buildDataSource compares each row
        // against selectedValue, so this load has to happen first.
        selectedValue = sharedPrefs.getString("WorkOrders_FilterValue", "None");
        super.preBuildDataSource();
    }

    public void buildDataSource() {
        // Clearing first keeps repeated builds from duplicating rows. The resulting order is
        // spacer at 0, None at 1, Waiting at 2, In progress at 3, On hold at 4, Waiting for review
        // at 5 and Complete at 6.
        arrayList.clear();
        arrayList.add(new SectionSpacer());
        // The None row always stores the literal "None" and is compared case-insensitively with
        // it. The other rows store their localized label and compare it exactly.
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_none_text), "None", R.color.foregroundLightGray, selectedValue.equalsIgnoreCase("None")));
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_waiting_text), getString(R.string.work_orders_waiting_text), R.color.generalPurple, selectedValue.equals(getString(R.string.work_orders_waiting_text))));
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_in_progress_text), getString(R.string.work_orders_in_progress_text), R.color.generalBlue, selectedValue.equals(getString(R.string.work_orders_in_progress_text))));
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_on_hold_text), getString(R.string.work_orders_on_hold_text), R.color.generalYellow, selectedValue.equals(getString(R.string.work_orders_on_hold_text))));
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_waiting_for_review_text), getString(R.string.work_orders_waiting_for_review_text), R.color.generalOrange, selectedValue.equals(getString(R.string.work_orders_waiting_for_review_text))));
        arrayList.add(new WorkOrderFilterItem(getString(R.string.work_orders_complete_text), getString(R.string.work_orders_complete_text), R.color.generalGreen, selectedValue.equals(getString(R.string.work_orders_complete_text))));

        super.buildDataSource();
    }

    public void initializeAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);

            workOrdersFilterViewAdapter = new WorkOrdersFilterViewAdapter(arrayList);
            recyclerView.setAdapter(workOrdersFilterViewAdapter);
        } else {
            recyclerView.post(new Runnable() {
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }

        super.initializeAdapter();
    }

    public void onItemClick(Object item, View caller, int position) {
        super.onItemClick(item, caller, position);

        if (item instanceof WorkOrderFilterItem) {
            // Example: with "On hold" saved, binding sets selectedPosition to 4, and a tap on row
            // 2 calls setListSelectedItem(4, 2). A tap on the row that is already selected does
            // nothing, and taps on the spacer are ignored.
            if (selectedPosition != position) {
                setListSelectedItem(selectedPosition, position);
            }
        }
    }

    /**
     * Moves the selected flag from the old row to the new one, then posts change notifications so
     * both rows rebind after the current layout pass. The new position must hold a
     * WorkOrderFilterItem row; the old one is the spacer when no row was selected.
     */
    protected void setListSelectedItem(final int lastCheckedPosition, final int currentCheckedPosition) {
        if (recyclerView == null) {
            return;
        }

        // The type check skips the spacer at position 0, which is the old position when no row has
        // been selected yet.
        if (arrayList.get(lastCheckedPosition) instanceof WorkOrderFilterItem) {
            ((WorkOrderFilterItem) arrayList.get(lastCheckedPosition)).isSelected = false;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().notifyItemChanged(lastCheckedPosition);
            }
        });

        WorkOrderFilterItem item = (WorkOrderFilterItem) arrayList.get(currentCheckedPosition);
        item.isSelected = true;

        // selectedPosition is not set here; it updates when this posted change rebinds the new
        // row.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().notifyItemChanged(currentCheckedPosition);
            }
        });
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        mOnDoneListener = onDoneListener;
    }

    /**
     * Called once Done has saved the filter and just before the dialog is dismissed.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * statusName is the text shown in the row and statusValue is the string that gets saved.
     * colorCode is a color resource ID for the leading icon.
     */
    class WorkOrderFilterItem {

        String statusName, statusValue;
        int colorCode;
        boolean isSelected;

        public WorkOrderFilterItem(String statusName, String statusValue, int colorCode, boolean isSelected) {
            this.statusName = statusName;
            this.statusValue = statusValue;
            this.colorCode = colorCode;
            this.isSelected = isSelected;
        }
    }

    /**
     * The adapter works on the fragment's arrayList itself, so selection flags changed in
     * setListSelectedItem show up on the next bind.
     */
    public class WorkOrdersFilterViewAdapter extends RecyclerView.Adapter {
        ArrayList mList;

        public WorkOrdersFilterViewAdapter(ArrayList list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Only the spacer is not a WorkOrderFilterItem, so it is the only element given
            // TYPE_SPACER_ITEM.
            if (mList.get(position) instanceof WorkOrderFilterItem) {
                type = TYPE_FILTER_ITEM;
            } else {
                type = TYPE_SPACER_ITEM;
            }
            return type;
        }

        public Object getObjectAtPosition(int index) {
            return mList.get(index);
        }

        public Object removeObjectAtPosition(int index) {
            return mList.remove(index);
        }

        public void addItem(int index, Object item) {
            mList.add(index, item);
            notifyItemInserted(index);
        }

        public void removeItem(int index) {
            mList.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            View view;

            if (viewType == TYPE_FILTER_ITEM) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_radio, parent, false);
                viewHolder = new TitleDescRadioViewHolder(view);
            } else if (viewType == TYPE_SPACER_ITEM) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_spacer, parent, false);
                viewHolder = new SectionSpacerViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            if (viewType == TYPE_FILTER_ITEM) {
                WorkOrderFilterItem item = (WorkOrderFilterItem) getObjectAtPosition(position);

                TitleDescRadioViewHolder titleDescriptionViewHolder = (TitleDescRadioViewHolder) holder;

                titleDescriptionViewHolder.startFaIconView.setTextColor(ContextCompat.getColor(getContext(), item.colorCode));
                titleDescriptionViewHolder.titleView.setText(item.statusName);

                // Binding a selected row is what updates the dialog's selectedValue and
                // selectedPosition; unselected rows leave them alone.
                if (item.isSelected) {
                    selectedValue = item.statusValue;
                    selectedPosition = titleDescriptionViewHolder.getAdapterPosition();
                }
                // Both the activated state and the radio button are set on every bind, selected or
                // not, because recycled holders may still show the previous row's state.
                titleDescriptionViewHolder.itemView.setActivated(item.isSelected);

                titleDescriptionViewHolder.radioView.setChecked(item.isSelected);
            }
        }
    }
}
