/*
 * Binds the choose-contact dialog layout, whose LinearLayout root holds a single required
 * ListView. Inflation goes through bind, which either returns a binding holding both views or
 * throws a NullPointerException naming the missing ID.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class FragmentDialogChooseContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView choosecontactListview;

    private FragmentDialogChooseContactBinding(@NonNull LinearLayout rootView,
            @NonNull ListView choosecontactListview) {
        this.rootView = rootView;
        this.choosecontactListview = choosecontactListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogChooseContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the root gets layout params from parent, then
     * adds it here when attachToParent is true. parent may be null only when attachToParent is
     * false.
     */
    @NonNull
    public static FragmentDialogChooseContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_choose_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogChooseContactBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.choosecontact_listview;
            ListView choosecontactListview = rootView.findViewById(id);
            if (choosecontactListview == null) {
                break missingId;
            }

            // Only one lookup comes before this, so reaching the throw below always means
            // choosecontact_listview was absent. The cast requires the layout root to be a
            // LinearLayout.
            return new FragmentDialogChooseContactBinding((LinearLayout) rootView,
                    choosecontactListview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
