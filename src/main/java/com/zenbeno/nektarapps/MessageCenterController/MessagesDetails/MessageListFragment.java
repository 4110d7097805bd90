/*
 * Shows one list of messages, notifications, deleted items or sent messages, chosen by the "type"
 * argument (0 to 3), with type 0 also listing the sub-folders of the current folder. Rows are
 * rebuilt into the shared arrayList from the local database by one builder per type; the root
 * folder (id 0) first syncs with the server in FetchMessageDataAsync and then calls populateViews.
 * Edit mode turns avatars into checkboxes; selection state is kept in
 * checkedPositionsAndMessageIds, selectedMessagesCount, messageItemsSize and
 * isAllMessagesSelected, and the bottom toolbar's menu and icon colors are rebuilt from that
 * state. Swipes move, delete (with undo) or restore a single message depending on the type, while
 * taps open a nested folder list or a message detail dialog.
 */
package com.zenbeno.nektarapps.MessageCenterController.MessagesDetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenbeno.nektarapps.CustomClasses.FontManager;
import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeCheckBox;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolder;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarBottomToolbarRefreshListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescCheckImageViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescImageViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.zenbeno.nektarapps.kotlin.ViewHolderClasses.BaseViewHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds on the base list fragment, whose arrayList, recyclerView and bottomToolbar fields this
 * class reads and fills throughout.
 */
public class MessageListFragment extends NektarBottomToolbarRefreshListFragment {
	private static final String TAG = MessageListFragment.class.getName();
	/**
	 * Stays null when the fragment has no arguments at all; becomes 0 when arguments exist but
	 * lack "folder_id", and 0 makes preBuildDataSource sync with the server first.
	 */
	protected Integer folderID;
	/**
	 * Null until initializeAdapter runs with a list present; the edit and select-all paths
	 * dereference it without a check.
	 */
	public MessagesViewAdapter messageListAdapter;
	protected String messagesType;

	/**
	 * Keys are message IDs and values are the row's index in the adapter list at the moment it was
	 * checked, so a message can be recorded at most once. Move sends the keys, and restore uses
	 * the values as indices into arrayList.
	 */
	SparseIntArray checkedPositionsAndMessageIds = new SparseIntArray();
	/**
	 * Raised and lowered by taps in edit mode and recomputed by select-all; while it is zero the
	 * delete, move and restore actions are grayed and disabled.
	 */
	int selectedMessagesCount = 0;
	/**
	 * Only the builders for types 0, 1 and 2 assign it, and only when their query returns rows;
	 * otherwise it keeps its previous value. It is compared with selectedMessagesCount to decide
	 * whether everything is selected.
	 */
	int messageItemsSize = 0;
	/**
	 * When true, the select-all button shows the empty-square glyph and its next press clears the
	 * selection; when false it shows the checked-square glyph.
	 */
	boolean isAllMessagesSelected = false;
	/**
	 * Controls checkbox visibility in bound rows, which bottom menu is inflated, whether swipes
	 * are allowed and whether a message tap toggles selection or opens the message.
	 */
	protected boolean isInEditMode = false;

	/**
	 * Read from the "type" argument; stays -1 without arguments, in which case no builder runs and
	 * the empty view uses the inbox icon with empty texts.
	 */
	private int type = -1;

	/**
	 * Kept so that a newly created adapter can detach the earlier helper before attaching its own,
	 * leaving one swipe handler on the list.
	 */
	private ItemTouchHelper itemTouchHelper;

	/**
	 * Callers must still call setArguments with "folder_id" and "type", as onItemClick does when
	 * it opens a sub-folder.
	 */
	public static MessageListFragment newInstance(String title) {
		MessageListFragment instance = new MessageListFragment();
		instance.setTitle(title)
				.setMenuResIds(R.menu.menu_select)
				.setShowAsDialog(true);
		return instance;
	}

	@Override
	public void getBundleParameters() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			folderID = arguments.getInt("folder_id", 0);
			type = arguments.getInt("type", -1);
		}
	}

	@Override
	public void setupBottomToolbar(View v) {
		if (bottomToolbar == null) {
			return;
		}

		bottomToolbar.getMenu().clear();
		bottomToolbar.inflateMenu(R.menu.menu_compose);

		Menu toolbarMenu = bottomToolbar.getMenu();
		if (toolbarMenu != null) {
			for(int i = 0, size = toolbarMenu.size(); i < size; i++) {
				MenuItem item = toolbarMenu.getItem(i);
				item.setEnabled(true);

				View actionView = item.getActionView();
				if (actionView != null) {
					// The cast assumes each action-view layout in these menus holds a
					// FontAwesomeTextView with id fa_icon.
					FontAwesomeTextView faIconView = (FontAwesomeTextView) actionView.findViewById(R.id.fa_icon);
					faIconView.setText(item.getTitleCondensed());

					if (item.getItemId() == R.id.delete) {
						faIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
					}

					actionView.setId(item.getItemId());
					actionView.setTag(item);

					actionView.setOnClickListener(this);
				}
			}
		}

		bottomToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem clickedItem) {
				return onOptionsItemSelected(clickedItem);
			}
		});
	}

	private void invalidateOptionsToolbar() {
		invalidateOptionsToolbarMenu();
	}

	/**
	 * Recolors every action item from the current selection. With zero selected, delete, move and
	 * restore are gray and disabled; with some selected, delete turns red and move and restore
	 * fall through to the blue enabled branch; select_all only gets its glyph swapped. Example:
	 * with two messages checked, delete is red, move is blue, and both are enabled.
	 */
	private void invalidateOptionsToolbarMenu() {
		if (bottomToolbar == null) {
			return;
		}

		Menu toolbarMenu = bottomToolbar.getMenu();
		if (toolbarMenu == null) {
			return;
		}

		for(int i = 0, size = toolbarMenu.size(); i < size; i++) {
			MenuItem item = toolbarMenu.getItem(i);

			int id = item.getItemId();
			View actionView = item.getActionView();
			if (actionView != null) {
				FontAwesomeTextView faIconView = (FontAwesomeTextView) actionView.findViewById(R.id.fa_icon);

				if ((id == R.id.delete || id == R.id.move || id == R.id.restore) && selectedMessagesCount <= 0) {
					faIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
					actionView.setEnabled(false);
					item.setEnabled(false);
				}
				else if (id == R.id.delete && selectedMessagesCount > 0) {
					faIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
					actionView.setEnabled(true);
					item.setEnabled(true);
				}
				else if (id == R.id.select_all) {
					changeSelectButton(item);
				}
				else {
					faIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.blueHighlight));
					actionView.setEnabled(true);
					item.setEnabled(true);
				}

				faIconView.setText(item.getTitleCondensed());

				actionView.setId(item.getItemId());
				actionView.setTag(item);
				// Keeps the listener from being reassigned each time the toolbar is refreshed.
				if (!actionView.hasOnClickListeners()) {
					actionView.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Replaces the whole bottom menu for the current mode, then recolors it. In edit mode only
	 * types 0, 1 and 2 have a menu, so for type 3 or -1 the cleared menu stays empty.
	 */
	private void invalidateMessagesOptionsToolbar() {
		if (bottomToolbar == null) {
			return;
		}

		Menu toolbarMenu = bottomToolbar.getMenu();
		if (toolbarMenu == null) {
			return;
		}

		toolbarMenu.clear();

		if (isInEditMode) {
			if (type == 0) {
				bottomToolbar.inflateMenu(R.menu.menu_bottom_messages_edit_mode); // Messages | Edit Mode
			}
			else if (type == 1) {
				bottomToolbar.inflateMenu(R.menu.menu_notificatons); // Notifications | Edit Mode
			}
			else if (type == 2) {
				bottomToolbar.inflateMenu(R.menu.menu_bottom_deleted_messages_edit_mode); // Deleted Items | Edit Mode
			}
		}
		else {
			bottomToolbar.inflateMenu(R.menu.menu_compose); // Messages | Normal Mode
		}

		invalidateOptionsToolbarMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.compose:
				return composeMessage();
			case R.id.delete:
				return deleteSelectedMessages();
			// Edit mode requires a network connection and a non-empty arrayList; that count
			// includes spacer and folder rows, so a folder with sub-folders but no messages can
			// still enter edit mode.
			case R.id.edit: {
				if (!NetworkStatus.getNetworkStatus(TAG)) {
					showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
					return false;
				}

				if (arrayList.size() <= 0) {
					showAlertDialog(false, getString(R.string.error_text), getString(R.string.not_available_text));
					return false;
				}

				// Entering edit mode reloads the rows and clears any leftover selection; leaving
				// it disables the item when no messages were loaded.
				isInEditMode = !isInEditMode;
				isAllMessagesSelected = false;

				if (isInEditMode) {
					buildDataSource();

					resetSelectedMessagesVariables();

					item.setTitle(getString(R.string.negative_button_text));
				}
				else {
					item.setTitle(getString(R.string.edit_button_text));

					if (messageItemsSize <= 0) {
						item.setEnabled(false);
					}
				}

				// Rebinds every row so each one switches between avatar and checkbox.
				messageListAdapter.notifyDataSetChanged();

				invalidateMessagesOptionsToolbar();
				return true;
			}
			case R.id.move:
				return moveSelectedMessages();
			case R.id.restore: {
				restoreSelectedMessages();
				return true;
			}
			case R.id.select_all: {
				changeMessageSelection();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The glyph shown reflects isAllMessagesSelected, so this must run after that flag has been
	 * recomputed.
	 */
	public void changeSelectButton(MenuItem item) {
		View actionView = item.getActionView();
		if (actionView != null) {
			FontAwesomeTextView faIconView = (FontAwesomeTextView) actionView.findViewById(R.id.fa_icon);
			item.setTitleCondensed(isAllMessagesSelected ? getString(R.string.fa_square_o) : getString(R.string.fa_check_square_o));
			faIconView.setText(item.getTitleCondensed());
		}
	}

	/**
	 * Toggles between all checked and none checked. The first line reads the current state; the
	 * loop then sets every Message to the opposite state and rebuilds the map and the count from
	 * scratch. Example: 5 messages with 2 checked gives false, so all 5 become checked and the
	 * flag ends true; the next press sees 5 == 5 and clears them all.
	 */
	public void changeMessageSelection() {
		isAllMessagesSelected = selectedMessagesCount == messageItemsSize;

		// This is the list handed to the adapter at construction, i.e. the fragment's arrayList,
		// so indices here match adapter positions, spacers and folders included.
		ArrayList messagesArray = messageListAdapter.mList;

		selectedMessagesCount = 0;

		for(int i = 0, size = messagesArray.size(); i < size; i++) {
			Object obj = messagesArray.get(i);
			if (obj instanceof Message) {
				Message msg = (Message)obj;
				msg.isChecked = !isAllMessagesSelected;
				if (msg.isChecked) {
					checkedPositionsAndMessageIds.append(msg.messageId, i);
					selectedMessagesCount++;
				}
				else {
					checkedPositionsAndMessageIds.delete(msg.messageId);
				}
			}
		}

		isAllMessagesSelected = selectedMessagesCount == messageItemsSize;

		invalidateOptionsToolbar();

		messageListAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts only Message entries, skipping spacer and folder rows that share the list.
	 */
	private int getMessageCountInCurrentFolder() {
		int count = 0;
		for (Object obj : arrayList) {
			if (obj instanceof Message) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Shows progress and disables the list, then passes the live selection map to the delete task;
	 * the map is cleared only in the completion callback, after the task reports back.
	 */
	public boolean deleteSelectedMessages() {
		if (!isNetworkReachable()) {
			showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
			return false;
		}

		showProgressBarLayout();

		if (recyclerView != null) {
			recyclerView.setEnabled(false);
		}

		MessageFunctions.DeleteMessageDataAsync deleteMessageDataAsync = new MessageFunctions.DeleteMessageDataAsync(checkedPositionsAndMessageIds);
		deleteMessageDataAsync.setOnMessageDeletedListener(new MessageFunctions.DeleteMessageDataAsync.OnMessageDeletedListener() {
			@Override
			public void messageDeleted() {
				// The deleted rows leave the list, and the selection with them.
				resetSelectedMessagesVariables();
				populateViews();
				recyclerView.setEnabled(true);
			}
		});

		deleteMessageDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Adjusted right away rather than after the task finishes. Example: 10 loaded and 3
		// selected leaves 7.
		messageItemsSize = messageItemsSize - selectedMessagesCount;

		return true;
	}

	/**
	 * Sends the selected message IDs (the map's keys) to MoveMessagesActivity under "toMove"; the
	 * local selection is left as it is.
	 */
	public boolean moveSelectedMessages() {
		if (!isNetworkReachable()) {
			showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
			return false;
		}

		Intent moveMessageIntent = new Intent(getActivity(), MoveMessagesActivity.class);
		ArrayList<Integer> messageIDs = new ArrayList<>();
		for (int i = 0, size = checkedPositionsAndMessageIds.size(); i < size; i++) {
			messageIDs.add(checkedPositionsAndMessageIds.keyAt(i));
		}

		moveMessageIntent.putIntegerArrayListExtra("toMove", messageIDs);
		startActivity(moveMessageIntent);
		return true;
	}

	/**
	 * Clearing the adapter makes the next initializeAdapter call create a new adapter and swipe
	 * helper instead of just notifying the old one.
	 */
	public boolean restoreSelectedMessages() {
		if (!isNetworkReachable()) {
			showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
			return false;
		}

		if (recyclerView != null) {
			recyclerView.setAdapter(null);
		}
		RestoreMessageDataAsync restoreMessageDataAsync = new RestoreMessageDataAsync();
		restoreMessageDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return true;
	}

	public boolean composeMessage() {
		if (!isNetworkReachable()) {
			showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
			return false;
		}

		startActivity(new Intent(getActivity(), ComposeMessage.class));
		return true;
	}

	/**
	 * Returns the three selection fields to their no-selection state; messageItemsSize is left
	 * alone.
	 */
	public void resetSelectedMessagesVariables() {
		selectedMessagesCount = 0;
		checkedPositionsAndMessageIds.clear();
		isAllMessagesSelected = false;
	}

	/**
	 * Reloads rows from the local database, refreshes toolbar colors and hides the spinner; it
	 * runs after each async task and whenever a detail dialog closes.
	 */
	public void populateViews() {
		buildDataSource();

		invalidateOptionsToolbar();

		hideProgressBarLayout();
	}

	@Override
	public void onSwipeRefresh() {
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
		}

		resetSelectedMessagesVariables();

		FetchMessageDataAsync fetchMessageDataAsync = new FetchMessageDataAsync();
		fetchMessageDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// region NektarListFragment

	@Override
	public void preBuildDataSource() {
		if (folderID != null && folderID == 0) {
			new FetchMessageDataAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			populateViews();
		}
	}

	@Override
	public void buildDataSource() {
		arrayList.clear();

		if (type == 0) {
			buildMessagesData();
		}
		else if (type == 1) {
			buildNotificationsData();
		}
		else if (type == 2) {
			buildDeletedMessagesData();
		}
		else if (type == 3) {
			buildSentMessagesData();
		}

		if (arrayList != null && !arrayList.isEmpty()) {
			super.buildDataSource();
		}
		else {
			checkIfEmptyViewNeeded();
		}
	}

	@Override
	public void initializeAdapter() {
		if (recyclerView != null && recyclerView.getAdapter() == null) {
			messageListAdapter = new MessagesViewAdapter(arrayList);
			recyclerView.setAdapter(messageListAdapter);

			// Zero drag flags and both horizontal swipe directions: rows can be swiped but never
			// reordered.
			ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
				@Override
				public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
					if (!isInEditMode && type != 3 && viewHolder instanceof TitleDescImageViewHolder) {
						return super.getSwipeDirs(recyclerView, viewHolder);
					}
					else {
						return 0;
					}
				}

				@Override
				public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder, RecyclerView.ViewHolder sourceViewHolder) {
					return false;
				}

				@Override
				public void onSwiped(RecyclerView.ViewHolder targetViewHolder, int direction) {
					if (targetViewHolder instanceof TitleDescImageViewHolder) {
						// When offline, the method returns before removeItem, so the message stays
						// in the adapter's list, and its row is drawn back in place.
						if (!isNetworkReachable()) {
							showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
							messageListAdapter.notifyItemChanged(targetViewHolder.getAdapterPosition());
							return;
						}

						// The position and the message are read before removeItem, because removal
						// shifts later rows and the undo snackbar needs the original index.
						final int position = targetViewHolder.getAdapterPosition();
						final Message mRemovedObject = (Message) messageListAdapter.getObjectAtPosition(position);

						messageListAdapter.removeItem(position);

						if (type == 0) {
							if (direction == ItemTouchHelper.LEFT) {
								// Move message
								ArrayList<Integer> ids = new ArrayList<>();
								ids.add(mRemovedObject.messageId);
								Intent moveMessageIntent = new Intent(getActivity(), MoveMessagesActivity.class);
								moveMessageIntent.putIntegerArrayListExtra("toMove", ids);
								startActivity(moveMessageIntent);
							} else if (direction == ItemTouchHelper.RIGHT) {
								// Delete message
								showDeleteUndoSnackbar(position, mRemovedObject);
							}
						} else if (type == 1) {
							// Delete message
							showDeleteUndoSnackbar(position, mRemovedObject);
						} else if (type == 2) {
							// Restore message, off the UI thread as its request blocks
							AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> MessageFunctions.restoreMessage(mRemovedObject.messageId));
						}
					}
				}

				@Override
				public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
					if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
						View itemView = viewHolder.itemView;

						Paint p = new Paint();

						Bitmap icon = null;
						if (type == 0) {
							if (dX > 0) {
								TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(R.string.fa_trash_o), 24.0F);
								icon = textDrawable.convertToBitmap();
								p.setColor(ContextCompat.getColor(getContext(), R.color.buttonRed));
							} else {
								TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(R.string.fa_folder), 24.0F);
								icon = textDrawable.convertToBitmap();
								p.setColor(ContextCompat.getColor(getContext(), R.color.buttonYellow));
							}
						} else if (type == 1) {
							TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(R.string.fa_trash_o), 24.0F);
							icon = textDrawable.convertToBitmap();
							p.setColor(ContextCompat.getColor(getContext(), R.color.buttonRed));
						} else if (type == 2) {
							TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(R.string.fa_undo), 24.0F);
							icon = textDrawable.convertToBitmap();
							p.setColor(ContextCompat.getColor(getContext(), R.color.buttonBlue));
						} else {
							// Other types return early so the default drawing below does not run a
							// second time.
							super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
							return;
						}

						if (icon != null) {
							if (dX > 0) {
								c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
								// The icon sits 16dp in from the exposed edge and is centered
								// vertically. Example: top 100, bottom 180 and icon height 40 give
								// y = 100 + (80 - 40) / 2 = 120.
								c.drawBitmap(icon, itemView.getLeft() + HelperFunctions.dpToPixels(16), itemView.getTop() + (((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2), p);
							} else {
								c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
								c.drawBitmap(icon, itemView.getRight() - HelperFunctions.dpToPixels(16) - icon.getWidth(), itemView.getTop() + (((float) itemView.getBottom() - (float) itemView.getTop() - icon.getHeight()) / 2), p);
							}
						}
					}

					super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
				}
			};
			// Detaches the helper tied to the previous adapter so an old callback stops handling
			// swipes.
			if (itemTouchHelper != null) {
				itemTouchHelper.attachToRecyclerView(null);
			}
			itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}
		else if (recyclerView != null && recyclerView.getAdapter() != null) {
			// Posting runs the notify on a later turn of the main loop, outside any layout pass
			// that may be under way.
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					recyclerView.getAdapter().notifyDataSetChanged();
				}
			});
		}

		super.initializeAdapter();
	}

	/**
	 * The empty view is shown exactly when arrayList has no rows, with icon and texts picked by
	 * type.
	 */
	private void checkIfEmptyViewNeeded() {
		showEmptyView(arrayList.isEmpty(), getEmptyViewFaIcon(), getEmptyViewTitleText(), getEmptyViewDescriptionText());
	}

	/**
	 * Produces a spacer, the child folders of folderID, then another spacer and the folder's
	 * messages, each group only when it has entries. Example: 2 sub-folders and 3 messages give 7
	 * rows, with the first message at index 4; those indices are what the selection map stores.
	 */
	private void buildMessagesData() {
		List<MessageFolder> messageFolders = MessageFolder.getMessageFolderByParentId(folderID);
		if (messageFolders != null && !messageFolders.isEmpty()) {
			arrayList.add(new SectionSpacer());
			arrayList.addAll(messageFolders);
		}

		List<Message> messageDetails = Message.getAllMessagesInFolder(folderID);
		if (messageDetails != null && !messageDetails.isEmpty()) {
			messageItemsSize = messageDetails.size();

			arrayList.add(new SectionSpacer());
			arrayList.addAll(messageDetails);
		}
	}

	private void buildNotificationsData() {
		List<Message> messageDetails = Message.getAllNotifications();
		if (messageDetails != null && !messageDetails.isEmpty()) {
			messageItemsSize = messageDetails.size();

			arrayList.add(new SectionSpacer());
			arrayList.addAll(messageDetails);
		}
	}

	private void buildDeletedMessagesData() {
		List<Message> messageDetails = Message.getAllDeletedMessages();
		if (messageDetails != null && !messageDetails.isEmpty()) {
			messageItemsSize = messageDetails.size();

			arrayList.add(new SectionSpacer());
			arrayList.addAll(messageDetails);
		}
	}

	/**
	 * Unlike the other builders, this one does not update messageItemsSize.
	 */
	private void buildSentMessagesData() {
		List<Message> messageDetails = Message.getAllSentMessages();
		if (messageDetails != null && !messageDetails.isEmpty()) {
			arrayList.add(new SectionSpacer());
			arrayList.addAll(messageDetails);
		}
	}

	/**
	 * Falls back to the inbox glyph for any type outside 0 to 3.
	 */
	private String getEmptyViewFaIcon() {
		String emptyViewFaIcon = getString(R.string.fa_inbox);

		if (type == 0) {
			emptyViewFaIcon = getString(R.string.fa_envelope_o);
		} else if (type == 1) {
			emptyViewFaIcon = getString(R.string.fa_bell_o);
		} else if (type == 2) {
			emptyViewFaIcon = getString(R.string.fa_trash_o);
		} else if (type == 3) {
			emptyViewFaIcon = getString(R.string.fa_arrow_right);
		}

		return emptyViewFaIcon;
	}

	private String getEmptyViewTitleText() {
		if (type == 0) {
			return  getString(R.string.no_messages_title_text);
		} else if (type == 1) {
			return getString(R.string.no_notifications_title_text);
		} else if (type == 2) {
			return getString(R.string.no_deleted_items_title_text);
		} else if (type == 3) {
			return getString(R.string.no_sent_messages_title_text);
		}

		return "";
	}

	private String getEmptyViewDescriptionText() {
		if (type == 0) {
			return getString(R.string.folder_no_messages_msg);
		} else if (type == 1) {
			return getString(R.string.no_notifications_msg);
		} else if (type == 2) {
			return getString(R.string.no_deleted_items_msg);
		} else if (type == 3) {
			return getString(R.string.no_sent_messages_msg);
		}

		return "";
	}

	@Override
	public void onItemClick(Object obj, View v, int position) {
		if (obj instanceof MessageFolder && !isInEditMode) {
			MessageFolder messageFolder = (MessageFolder) obj;

			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("folder_name", messageFolder.folderName);
			bundle.putInt("folder_id", messageFolder.folderId);

			MessageListFragment messagesFolderDetailFragment = MessageListFragment.newInstance(messageFolder.folderName);
			messagesFolderDetailFragment.setArguments(bundle);
			messagesFolderDetailFragment.show(getChildFragmentManager(), "MessageListFragment");
		}
		else if (obj instanceof Message) {
			final Message messageDetail = (Message) obj;

			if (isInEditMode) {
				// The model flag and the checkbox view are flipped together so they agree without
				// waiting for a rebind.
				messageDetail.isChecked = !messageDetail.isChecked;
				boolean isChecked = messageDetail.isChecked;

				FontAwesomeCheckBox startCheckbox = (FontAwesomeCheckBox) v.findViewById(R.id.start_checkbox);
				startCheckbox.toggle();

				if (isChecked) {
					checkedPositionsAndMessageIds.append(messageDetail.messageId, position);
					selectedMessagesCount++;
				} else {
					checkedPositionsAndMessageIds.delete(messageDetail.messageId);
					selectedMessagesCount--;
				}

				// Example: checking the fourth of 4 loaded messages makes this true, and the
				// select-all glyph switches to clear.
				isAllMessagesSelected = selectedMessagesCount == messageItemsSize;

				invalidateOptionsToolbar();
			} else {
				onMessageItemClick(messageDetail, position);
			}
		}
	}

	/**
	 * For unread messages outside the sent list, a mark-as-read request runs in the background; on
	 * success the flag is set and the row at the tapped position is rebound. The detail opens at
	 * once, without waiting for the request.
	 */
	public void onMessageItemClick(final Message message, final int position) {
		if (type != 3 && !message.isRead) {
			MessageFunctions.MarkMessageAsReadAsync markMessageAsReadAsync = new MessageFunctions.MarkMessageAsReadAsync(message.messageId);
			markMessageAsReadAsync.setOnMarkAsReadSuccessListener(new MessageFunctions.MarkMessageAsReadAsync.OnMarkAsReadSuccessListener() {
				@Override
				public void markAsReadSuccess() {
					message.setIsRead(true);

					if (messageListAdapter != null) {
						messageListAdapter.notifyItemChanged(position);
					}
				}
			});
			markMessageAsReadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		showMessageDetails(message);
	}

	/**
	 * Sent messages pass their recipients and other types pass the sender, each falling back to
	 * messageType when empty. "message_type" carries this list's type, not the message's own
	 * messageType.
	 */
	private void showMessageDetails(Message message) {
		Bundle bundle = new Bundle();
		bundle.putString("folder_name", message.messageType);
		if (type == 3) {
			bundle.putString("to_user_name", message.toUsersString != null && !message.toUsersString.isEmpty() ? message.toUsersString : message.messageType);
		}
		else {
			bundle.putString("from_user_name", message.fromUsername != null && !message.fromUsername.isEmpty() ? message.fromUsername : message.messageType);
		}
		bundle.putInt("from_user_id", message.fromUserId);
		bundle.putString("subject", message.subject);
		bundle.putString("createdDate", message.createdDate);
		bundle.putString("message_body", message.messageBody);
		bundle.putInt("message_type", type);
		bundle.putInt("message_id", message.messageId);
		bundle.putBoolean("message_isRead", message.isRead);

		MessageDetailFragment messageDetailFragment = MessageDetailFragment.newInstance();
		messageDetailFragment.setArguments(bundle);
		// A message deleted or moved from the detail leaves this list when the detail closes.
		messageDetailFragment.setOnDismissListener(() -> { if (isAdded()) populateViews(); });
		messageDetailFragment.show(getChildFragmentManager(), "MessageDetailFragment");
	}

	/**
	 * Runs after the row has already left the adapter. Undo puts the same object back at its old
	 * index; every other kind of dismissal, including timeout or being replaced by a newer
	 * snackbar, sends the delete request for that message.
	 */
	public void showDeleteUndoSnackbar(final int position, final Message removedObject) {
		Snackbar snackbar = Snackbar.make(recyclerView, "Message was successfully deleted.", Snackbar.LENGTH_LONG)
				.setActionTextColor(ContextCompat.getColor(getContext(), R.color.pureRed))
				.setAction(getString(R.string.undo_title_text), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						messageListAdapter.addItem(position, removedObject);
						checkIfEmptyViewNeeded();
					}
				}).addCallback(new Snackbar.Callback() {
					@Override
					public void onDismissed(Snackbar snackbar, int event) {
						if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
							MessageFunctions.executeDeleteMessageDataAsync(removedObject.messageId);
						}

						super.onDismissed(snackbar, event);
					}
				});
		snackbar.show();
	}

	// endregion

	// region RecyclerView.Adapter

	public class MessagesViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * The same list object as the fragment's arrayList, so every clear, add or remove the
		 * fragment makes changes what the adapter shows and must be followed by a notify.
		 */
		ArrayList mList;
		
	    /**
	     * View types 0 and 1 are used for folders and messages; every other object, i.e. a section
	     * spacer, gets 102.
	     */
	    protected final int TYPE_FOLDER_ITEM = 0;
	    protected final int TYPE_MESSAGE_ITEM = 1;

		public MessagesViewAdapter(ArrayList list) {
			mList = list;
		}

		@Override
		public int getItemCount() {
			return mList.size();
		}

		@Override
		public int getItemViewType(int position) {
			Object obj = mList.get(position);
			if (obj instanceof MessageFolder) {
				return TYPE_FOLDER_ITEM;
			} else if (obj instanceof Message) {
				return TYPE_MESSAGE_ITEM;
			}
			// Section spacer item
			return 102;
		}

		public Object getObjectAtPosition(int position) {
			return mList.get(position);
		}

		/**
		 * Notifying only the affected position lets RecyclerView animate a single insertion or
		 * removal rather than redrawing the whole list.
		 */
		public void addItem(int position, Object objectToAdd) {
			mList.add(position, objectToAdd);
			notifyItemInserted(position);
		}

		public void removeItem(int position) {
			mList.remove(position);
			notifyItemRemoved(position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			BaseViewHolder baseViewHolder = null;
			
			switch (viewType) {
				case TYPE_FOLDER_ITEM:
					View folderLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_title_caption_disclosure, viewGroup, false);
					baseViewHolder = new TitleDescDisclosureViewHolder<>(folderLayoutView);
					break;
				case TYPE_MESSAGE_ITEM:
					View titleCaptionImageLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_title_caption_check_image, viewGroup, false);
					// The checkbox is disabled so taps reach onItemClick, the image is bounded
					// between 40dp and 60dp, and the title uses the Font Awesome typeface so the
					// unread-dot glyph renders; the subject gets one blue line and the snippet a
					// fixed two lines.
					baseViewHolder = new TitleDescCheckImageViewHolder<>(titleCaptionImageLayoutView)
							.shouldUseThinCheckCircle(true)
							.setCheckboxViewEnabled(false)
							.setStartImageMinWidth(HelperFunctions.dpToPixels(40))
							.setStartImageMinHeight(HelperFunctions.dpToPixels(40))
							.setStartImageMaxWidth(HelperFunctions.dpToPixels(60))
							.setStartImageMaxHeight(HelperFunctions.dpToPixels(60))
							.setEndIconVisibility(View.GONE)
							.setValueViewGravity(Gravity.RIGHT | Gravity.TOP, true)
							.setTitleViewTypeface(FontManager.getTypeface(getContext().getApplicationContext(), "font/fontawesome-webfont2.ttf"))
							.setCaptionViewVisibility(View.VISIBLE)
							.setCaptionViewTextColor(ContextCompat.getColor(getContext(), R.color.blueHighlight))
							.setCaptionViewMaxLines(1)
							.setCaptionView2Visibility(View.VISIBLE)
							.setCaptionView2MaxLines(2)
							.setCaptionView2MinLines(2)
							.setTitleViewMaxLines(1);
					break;
				case 102:
					View sectionSpacerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_section_spacer, viewGroup, false);
					baseViewHolder = new SectionSpacerViewHolder<>(sectionSpacerView);
				default:
					break;
			}

			return baseViewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			int viewType = getItemViewType(position);

			switch (viewType) {
				case TYPE_FOLDER_ITEM: {
					MessageFolder folder = (MessageFolder) mList.get(position);

					TitleDescDisclosureViewHolder holder = (TitleDescDisclosureViewHolder) viewHolder;

					FontAwesomeTextView faIconView = holder.startFaIconView;
					faIconView.setText(getString(R.string.fa_folder));
					faIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));

					TextView titleView = holder.titleView;
					titleView.setText(folder.folderName);

					break;
				}
				case TYPE_MESSAGE_ITEM: {
					final Message messageDetail = (Message) mList.get(position);

					TitleDescCheckImageViewHolder holder = (TitleDescCheckImageViewHolder) viewHolder;

					final ImageView userPicView = holder.startImageView;
					
					// A rounded light-gray backdrop sits behind the image and is removed once a
					// profile picture loads.
					GradientDrawable drawable = new GradientDrawable();
					drawable.setCornerRadius(9);
					drawable.setColor(ContextCompat.getColor(getContext(), R.color.backgroundLightGray));
					userPicView.setBackground(drawable);

					// Profile pictures are loaded only for the inbox and for deleted items whose
					// messageType equals "Message" (ignoring case); the user glyph serves as
					// placeholder and on error.
					if (type == 0 || (type == 2 && messageDetail.messageType.equalsIgnoreCase("Message"))) {
						final TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(R.string.fa_user), 16.0F, R.color.lightGray);
						Picasso.with(getContext().getApplicationContext())
								.load(MessageFunctions.checkForProfilePicChangesForUserID(messageDetail.fromUserId))
								.placeholder(textDrawable)
								.error(textDrawable)
								.fit()
								.centerInside()
								.into(userPicView, new Callback() {
									@Override
									public void onSuccess() {
										userPicView.setBackground(null);
									}

									@Override
									public void onError() {
										// The view's context: the list may have closed before the load failed.
										userPicView.setColorFilter(ContextCompat.getColor(userPicView.getContext(), R.color.foregroundLightGray), PorterDuff.Mode.MULTIPLY);
									}
								});
					}
					else {
						// Other rows get a fixed glyph: a bell for notifications (including
						// deleted ones), an arrow for sent messages, and a user icon otherwise.
						int resId = R.string.fa_user;
						if (type == 1 || (type == 2 && messageDetail.messageType.equalsIgnoreCase("Notification"))) {
							resId = R.string.fa_bell_o;
						}
						else if (type == 3) {
							resId = R.string.fa_arrow_right;
						}

						final TextDrawable textDrawable = new TextDrawable(getContext(), getResources(), getString(resId), 16.0F, R.color.lightGray);
						userPicView.setImageDrawable(textDrawable);
						userPicView.setColorFilter(ContextCompat.getColor(getContext(), R.color.foregroundLightGray), PorterDuff.Mode.MULTIPLY);
					}

					final FontAwesomeCheckBox startcheckboxView = holder.startCheckbox;
					startcheckboxView.setTag(position);
					// Holders are reused across rows, so the checked state is always taken from
					// the model on each bind.
					startcheckboxView.setChecked(messageDetail.isChecked);

					if (isInEditMode) {
						// Make checkboxes visible.
						userPicView.setVisibility(View.INVISIBLE);
						startcheckboxView.setVisibility(View.VISIBLE);
					} else {
						startcheckboxView.setVisibility(View.INVISIBLE);
						userPicView.setVisibility(View.VISIBLE);
					}

					TextView titleView = holder.titleView;
					// Inbox and deleted items show the sender, falling back to messageType when
					// empty; notifications show messageType, and sent messages are replaced just
					// below with the recipient list.
					String title = type != 0 && type != 2 ? messageDetail.messageType : (messageDetail.fromUsername != null && !messageDetail.fromUsername.isEmpty() ? messageDetail.fromUsername : messageDetail.messageType);
					// Unread rows outside the sent list get a red dot glyph in front of the title.
					String readIcon = "";
					if (type != 3 && !messageDetail.isRead) {
						readIcon = getString(R.string.fa_circle) + " ";
					}

					if (type == 3) {
						title = messageDetail.toUsersString != null  ? messageDetail.toUsersString : messageDetail.messageType;
					}
					// Escaping keeps characters such as < or & in a name from being read as markup
					// by Html.fromHtml.
					title = title != null ? TextUtils.htmlEncode(title) : null;

					// API 24 and later take an explicit mode flag; older releases only have the
					// single-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						titleView.setText(Html.fromHtml(String.format("<font color='red'>%s</font> <font color='black'>%s</font>", readIcon, title), Html.FROM_HTML_MODE_LEGACY));
					}
					else {
						titleView.setText(Html.fromHtml(String.format("<font color='red'>%s</font> <font color='black'>%s</font>", readIcon, title)));
					}

					// Show created date as relative time span.

					AutoResizeTextView autoResizeTextView = holder.valueView;
					autoResizeTextView.setMaxTextSize(12);

					String createdDate = messageDetail.createdDate;
					// Dates are parsed as month/day/year with a 12-hour clock and AM/PM marker, in
					// UTC, then shown as a span relative to now at minute resolution, such as "5
					// minutes ago". If parsing fails, the raw stored string is shown.
					SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.ENGLISH);
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					try {
						createdDate = DateUtils.getRelativeTimeSpanString(dateFormat.parse(messageDetail.createdDate).getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
					} catch (ParseException ex) {
						Log.v(TAG, "Unable to parse created date. Displaying un-parsed date to the user.");
					}
					autoResizeTextView.setText(createdDate);

					// Added subject.
					TextView captionView = holder.captionView;
					captionView.setText(messageDetail.subject);

					// Added snippet.
					TextView captionView2 = holder.captionView2;
					// An empty string is used when no snippet is available.
					captionView2.setText(messageDetail.getMessageSnippet() != null ? messageDetail.messageSnippet : "");

					break;
				}
			}
		}
	}

	// endregion

	// region AsyncTask

	public class RestoreMessageDataAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressBarLayout();

			if (recyclerView != null) {
				recyclerView.setEnabled(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			hideProgressBarLayout();
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Offline, nothing is restored, but onPostExecute still clears the selection and
			// reloads.
			if (NetworkStatus.getNetworkStatus(TAG)) {
				for (int i = 0, size = checkedPositionsAndMessageIds.size(); i < size; i++) {
					int messageID = checkedPositionsAndMessageIds.keyAt(i);
					// Reads the stored row index for the ID; -1 means no entry, and the bound
					// check avoids removing past the end of the list.
					int index = checkedPositionsAndMessageIds.get(messageID, -1);

					MessageFunctions.restoreMessage(messageID);

					if (arrayList != null && index != -1 && index <= arrayList.size() - 1) {
						arrayList.remove(index);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String retString) {
			super.onPostExecute(retString);

			// The selection is cleared before reloading because the restored rows and their
			// indices are gone.
			resetSelectedMessagesVariables();
			populateViews();

			if (messageListAdapter != null) {
				messageListAdapter.notifyDataSetChanged();
			}

			if (recyclerView != null && !recyclerView.isEnabled()) {
				recyclerView.setEnabled(true);
			}

			stopRefreshing();
			hideProgressBarLayout();
		}
	}

	/**
	 * Syncs new messages and changes from the server, then rebuilds the list from the local
	 * database.
	 */
	public class FetchMessageDataAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressBarLayout();

			if (recyclerView != null) {
				recyclerView.setEnabled(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			hideProgressBarLayout();
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Offline, the sync is skipped and the list is still rebuilt from whatever is stored
			// locally.
			if (NetworkStatus.getNetworkStatus(TAG)) {
				MessageFunctions.loadNewMessagesAndChanges();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String retString) {
			super.onPostExecute(retString);

			populateViews();

			if (messageListAdapter != null) {
				messageListAdapter.notifyDataSetChanged();
			}

			if (recyclerView != null && !recyclerView.isEnabled()) {
				recyclerView.setEnabled(true);
			}

			// Ends the swipe-to-refresh indicator, which onSwipeRefresh started this task for.
			stopRefreshing();
			hideProgressBarLayout();
		}
	}

	// endregion
}
