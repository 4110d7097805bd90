package com.zenbeno.nektarapps.MessageCenterController;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCount;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.MessageCenterController.MessagesDetails.MessageListFragment;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentMessageCenterBinding;

/**
 * The message centre, opened full screen from the drawer's envelope icon: the messages (with
 * their folders), notifications, sent messages and deleted items, the first two with their unread
 * counts. Each opens a MessageListFragment; the button composes a new message. The counts are
 * fetched on opening and on a pull, and read again when a list closes.
 */
public class MessageCenterFragment extends NektarAlertFragment {
    private static final String TAG = MessageCenterFragment.class.getName();

    /** The rows: list type (MessageListFragment's "type"), title, glyph and counted message type. */
    private static final int[] TYPES = {0, 1, 3, 2};
    private static final int[] TITLES = {R.string.menu_title_messages, R.string.menu_title_notifications, R.string.menu_title_sent_messages, R.string.message_center_deleted_items_title_text};
    private static final int[] ICONS = {R.string.fa_inbox, R.string.fa_bell_o, R.string.fa_arrow_right, R.string.fa_trash_o};
    private static final MessagesUnreadCount.MessageType[] COUNTED = {MessagesUnreadCount.MessageType.Message, MessagesUnreadCount.MessageType.Notification, null, null};

    private ArrayAdapter<Integer> rowsAdapter;
    private SwipeRefreshLayout refreshLayout;

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMessageCenterBinding binding = FragmentMessageCenterBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.message_center_messages_title_text);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());

        rowsAdapter = new ArrayAdapter<Integer>(requireContext(), 0) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);
                ((TextView) row.findViewById(R.id.start_icon)).setText(ICONS[position]);
                ((TextView) row.findViewById(R.id.start_icon)).setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                ((TextView) row.findViewById(R.id.title_text_view)).setText(TITLES[position]);
                ((TextView) row.findViewById(R.id.end_icon)).setText(R.string.fa_angle_right);
                row.findViewById(R.id.mandatory_indicator).setVisibility(View.GONE);
                Integer unread = getItem(position);
                ((TextView) row.findViewById(R.id.value_text_view)).setText(unread != null && unread > 0 ? String.valueOf(unread) : "");
                return row;
            }
        };
        ListView list = root.findViewById(R.id.message_center_list);
        list.setAdapter(rowsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMessageList(position);
            }
        });
        showUnreadCounts();

        refreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> new FetchUnreadCountsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));

        binding.composeMessageFab.setImageDrawable(new TextDrawable(getContext(), getResources(), getString(R.string.fa_pencil_square_o), 20, R.color.white));
        binding.composeMessageFab.setOnClickListener(v -> {
            if (!NetworkStatus.getNetworkStatus(TAG)) {
                showAlertDialog(getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
                return;
            }
            startActivity(new Intent(getActivity(), ComposeMessage.class));
        });

        new FetchUnreadCountsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return root;
    }

    /** The rows with the stored unread counts. */
    private void showUnreadCounts() {
        rowsAdapter.clear();
        for (MessagesUnreadCount.MessageType counted : COUNTED) {
            int count = 0;
            if (counted != null) {
                for (MessagesUnreadCount unread : MessagesUnreadCount.getUnreadCountDaoInstance().loadAll()) {
                    if (counted.name().equals(unread.getType())) {
                        count += unread.getCount();
                    }
                }
            }
            rowsAdapter.add(count);
        }
    }

    /** Opens the list of a row; its folder id 0 makes it fetch first. */
    public void showMessageList(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPES[position]);
        bundle.putInt("folder_id", 0);

        MessageListFragment messageListFragment = MessageListFragment.newInstance(getString(TITLES[position]));
        messageListFragment.setArguments(bundle);
        messageListFragment.setOnDismissListener(this::showUnreadCounts);
        messageListFragment.show(getChildFragmentManager(), "MessageListFragment");
    }

    /** Fetches counts, folders and messages when online, then shows the counts. */
    private class FetchUnreadCountsAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (NetworkStatus.getNetworkStatus(TAG)) {
                MessageFunctions.loadNewMessagesAndChanges();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (!isAdded()) {
                return;
            }
            showUnreadCounts();
            refreshLayout.setRefreshing(false);
        }
    }
}
