/*
 * Builds a single-choice list dialog from list items stored in the local database. The row whose
 * name equals the last value starts checked. The tapped item goes to a listener set from outside,
 * and then the dialog closes itself.
 */
package com.zenbeno.nektarapps.CustomDialogsController;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao;

import java.util.List;

/**
 * Picks one item of a synced list. Arguments: "title", "listType" (TYPE_GENERAL_LIST: the items of
 * the list "listItemID" names, not deleted, as stored by the list sync) and "lastValue" (the item
 * shown as chosen). The chosen item goes to the OnListItemSelectedListener.
 */
public class ListboxDialog extends AppCompatDialogFragment {

    public static final String TYPE_GENERAL_LIST = "GeneralList";

    public interface OnListItemSelectedListener {
        void onSelectedListener(ListItem item);
    }

    private OnListItemSelectedListener onSelectedListener;

    /**
     * The framework uses this empty constructor to recreate the fragment. The listener lives only
     * in a field, so a recreated dialog has none until it is set again.
     */
    public ListboxDialog() {
    }

    public void setOnSelectedListener(OnListItemSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Missing arguments read as an empty bundle, so the list id falls back to -1 and only rows
        // stored with that id match.
        final List<ListItem> items = ListItem.getListItemDaoInstance().queryBuilder()
                .where(ListItemDao.Properties.ListId.eq(args.getInt("listItemID", -1)), ListItemDao.Properties.IsDeleted.eq(false))
                .list();
        String lastValue = args.getString("lastValue");
        String[] names = new String[items.size()];
        // -1 leaves no row checked. With names A, B, A and last value A, the loop ends at 2, so a
        // repeated name checks its last row.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            if (names[i] != null && names[i].equals(lastValue)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    if (onSelectedListener != null) {
                        // `names` was filled in the order of `items`, so the index `which` picks
                        // the tapped item.
                        onSelectedListener.onSelectedListener(items.get(which));
                    }
                    dismissAllowingStateLoss();
                })
                .create();
    }
}
