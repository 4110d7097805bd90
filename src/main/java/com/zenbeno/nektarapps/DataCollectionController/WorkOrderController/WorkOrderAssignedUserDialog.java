/*
 * Shows the users assigned to a work order as a toolbar list in dialog form. getBundleParameters
 * copies the user list out of the fragment arguments into arrayList. buildDataSource then puts a
 * section spacer at the top of that list. initializeAdapter wraps the same list object in an
 * adapter, which chooses a row type per element and binds each user row with a profile picture,
 * name, status text and a status-coloured icon. Tapping a user row opens that user's profile
 * through MenuActivity.
 */
package com.zenbeno.nektarapps.DataCollectionController.WorkOrderController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescImageViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WorkOrderAssignedUserDialog extends NektarToolbarListFragment {

    protected static final int TYPE_USER_ITEM = 0;
    WorkOrderUsersViewAdapter workOrderUsersViewAdapter;

    /**
     * No arguments are set here; the caller must supply the user list under "assignedUserList",
     * which getBundleParameters reads.
     */
    public static WorkOrderAssignedUserDialog newInstance() {
        WorkOrderAssignedUserDialog workOrderAssignedUserDialog = new WorkOrderAssignedUserDialog();
        workOrderAssignedUserDialog.setTitleResId(R.string.assigned_users_title_text);
        workOrderAssignedUserDialog.setShowAsDialog(true);
        return workOrderAssignedUserDialog;
    }

    @Override
    public void getBundleParameters() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the key is absent, arrayList ends up null, and buildDataSource checks for that.
            // A copy, so the spacer added below stays out of the arguments, which must parcel.
            ArrayList users = arguments.getParcelableArrayList("assignedUserList");
            arrayList = (users == null) ? null : new ArrayList(users);
        }
    }

    @Override
    public void buildDataSource() {
        // The instanceof test stops a second spacer from being inserted when this runs again on
        // the same list. For example, [u1, u2] becomes [spacer, u1, u2], and a second call sees
        // the spacer at index 0 and leaves the list alone. A null or empty list gets no spacer.
        if (arrayList != null && !arrayList.isEmpty() && !(arrayList.get(0) instanceof SectionSpacer)) {
            arrayList.add(0, new SectionSpacer());
        }

        super.buildDataSource();
    }

    public void initializeAdapter() {
        // The first call builds the adapter over arrayList itself, so later edits to that list
        // show up once the adapter is notified. Later calls post notifyDataSetChanged so the
        // refresh runs from the view's message queue rather than inside the current call.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);

            workOrderUsersViewAdapter = new WorkOrderUsersViewAdapter(arrayList);
            recyclerView.setAdapter(workOrderUsersViewAdapter);
        } else if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }

        super.initializeAdapter();
    }

    @Override
    public void onItemClick(Object item, View caller, int position) {
        super.onItemClick(item, caller, position);

        // The spacer row and any other non-user item fall through here with no action beyond the
        // base class handling.
        if (item instanceof WorkOrderItemFragment.UsersAssignedItem) {
            WorkOrderItemFragment.UsersAssignedItem usersAssignedItem = (WorkOrderItemFragment.UsersAssignedItem) item;
            MenuActivity.userProfileClicked(getChildFragmentManager(), usersAssignedItem.userName, String.valueOf(usersAssignedItem.userID));
        }
    }

    /**
     * The adapter shares its list with the fragment. addItem and removeItem notify the
     * RecyclerView, but removeObjectAtPosition does not, so the caller has to notify after using
     * it.
     */
    public class WorkOrderUsersViewAdapter extends RecyclerView.Adapter {
        ArrayList mList;

        public WorkOrderUsersViewAdapter(ArrayList list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Every element that is not a user, in practice the spacer, gets type 102, which
            // onCreateViewHolder maps to the spacer layout. Any other view type would produce a
            // null holder.
            if (mList.get(position) instanceof WorkOrderItemFragment.UsersAssignedItem) {
                type = TYPE_USER_ITEM;
            } else {
                // section spacer row
                type = 102;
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
            View view;
            BaseViewHolder viewHolder = null;

            if (viewType == TYPE_USER_ITEM) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_image, parent, false);
                // The caption is hidden because the status goes into valueView during binding.
                viewHolder = new TitleDescImageViewHolder(view).setStartImageViewOnClick().setEndIconVisibility(View.VISIBLE).setCaptionViewVisibility(View.GONE);
            } else if (viewType == 102) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_spacer, parent, false);
                viewHolder = new SectionSpacerViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_USER_ITEM) {
                WorkOrderItemFragment.UsersAssignedItem usersAssignedItem = (WorkOrderItemFragment.UsersAssignedItem) getObjectAtPosition(position);
                TitleDescImageViewHolder titleDescImageViewHolder = (TitleDescImageViewHolder) holder;
                final ImageView imageView = titleDescImageViewHolder.startImageView;

                // The picture URL comes from MessageFunctions for the user's ID. While it loads, a
                // checkerboard placeholder shows, and if loading fails a user glyph is drawn
                // instead. On success the image view's background is cleared; onError leaves the
                // background as it is.
                Picasso.with(getContext()).load(MessageFunctions.checkForProfilePicChangesForUserID(Integer.valueOf(usersAssignedItem.userID))).placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern)).error(new TextDrawable(getContext(), imageView.getResources(), getString(R.string.fa_user), 16f, R.color.lightGray)).fit().centerInside().into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageView.setBackground(null);
                    }

                    @Override
                    public void onError() {

                    }
                });

                FontAwesomeTextView endIconView = titleDescImageViewHolder.endFaIconView;
                endIconView.setText(getString(R.string.fa_user));
                int color = ContextCompat.getColor(getContext(), R.color.lightGray);
                // The status must not be null, or equals throws. "Accepted" turns the icon green,
                // "Declined" turns it red, and any other status keeps it light gray.
                if (usersAssignedItem.status.equals("Accepted")) {
                    color = ContextCompat.getColor(getContext(), R.color.acceptedGreen);
                } else if (usersAssignedItem.status.equals("Declined")) {
                    color = ContextCompat.getColor(getContext(), R.color.red);
                }
                endIconView.setTextColor(color);

                titleDescImageViewHolder.titleView.setText(usersAssignedItem.userName);
                titleDescImageViewHolder.valueView.setText(usersAssignedItem.status);
            }
        }
    }
}
