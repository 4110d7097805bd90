/*
 * Lets the user choose a destination folder for a set of message IDs and move them there. Each
 * screen lists the subfolders of one folder, then that folder's messages between two spacers. Only
 * folder rows can be tapped, and tapping one opens another instance of this activity one level
 * deeper with the same ID list. The bottom toolbar's move action moves every ID into the folder
 * shown and, on success, writes a "moved" flag to shared preferences. Each instance clears that
 * flag when it is created and finishes in onRestart when it finds the flag set, so the chain of
 * pickers closes after a move. Only the screen opened without a folder ID syncs with the server
 * before building its list; deeper levels read local data at once.
 */
package com.zenbeno.nektarapps.MessageCenterController.MessagesDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolder;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MoveMessagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener  {


    /**
     * Raw list that holds MessageFolder, SectionSpacer and Message objects in display order. The
     * same object is passed to each new MessagesAdapter, so buildDataSource clears and refills it
     * rather than replacing it.
     */
    public ArrayList messageList = new ArrayList();
    protected ProgressDialog progressDialog;
    public ListView messageListView;
    public ArrayAdapter messageListAdapter;
    protected Toolbar mToolbar;
    /**
     * Folder whose contents are shown and into which a move goes; it is 0 when the intent carries
     * no folder_id.
     */
    protected Integer folderID;
    /**
     * IDs of the messages to move, passed on unchanged from screen to screen by onItemClick.
     */
    protected ArrayList<Integer> toMove;
    SharedPreferences sharedPrefs;
    SwipeRefreshLayout refreshLayout;
    protected String folderName;

    private static final String TAG = MoveMessagesActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_messages);

        Intent intent = getIntent();
        // A missing folder_id yields 0, and only that value makes this screen fetch from the
        // server first; any other value builds the list at once from local data.
        folderID = intent.getIntExtra("folder_id", 0);
        folderName = intent.getStringExtra("folder_name") != null ? intent.getStringExtra("folder_name") : getString(R.string.menu_title_messages);

        if (folderID != null && folderID == 0) {
            progressDialog = new ProgressDialog(MoveMessagesActivity.this);
            new FetchMessageDataAsync(progressDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            populateViews();
        }

        // This is read after populateViews has already run, which works because the toolbar
        // listener reads toMove only when the move item is tapped.
        toMove = intent.getIntegerArrayListExtra("toMove");

        sharedPrefs = getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);
        // The flag is cleared on every new picker so that a flag left by an earlier move does not
        // make onRestart close this screen; commit writes it synchronously before onCreate
        // continues.
        sharedPrefs.edit().putBoolean("moved", false).commit();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Detaching the adapter first lets buildDataSource attach the newly built one,
                // since it only sets an adapter when the list view has none.
                messageListView.setAdapter(null);
                progressDialog = new ProgressDialog(MoveMessagesActivity.this);
                new FetchMessageDataAsync(progressDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cancel item is added only if rows are already in the list at the moment the menu is
        // built.
        if(!messageList.isEmpty()){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_cancel, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both cancel and the home arrow close only this level of the picker and leave any
            // parent pickers open.
            case R.id.cancel:
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Shows a blocking spinner, pulls new messages and changes from the server when the network is
     * up, then rebuilds the list from local data on the UI thread.
     */
    public class FetchMessageDataAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        public FetchMessageDataAsync(ProgressDialog progressDialog) { this.progressDialog = progressDialog; }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.loading_message_center_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            if(NetworkStatus.getNetworkStatus(TAG)){
                MessageFunctions.loadNewMessagesAndChanges();
            }

            // The result is unused. onPostExecute rebuilds the views whether or not the sync ran,
            // so an offline user still sees the stored folders and messages.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // populateViews replaces messageListAdapter, so the notify below reaches the newly
            // built adapter.
            populateViews();

            if (!messageListAdapter.isEmpty() && messageListAdapter != null) {
                messageListAdapter.notifyDataSetChanged();
            }

            // Stops the swipe indicator when the fetch was started by a pull-to-refresh.
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Runs when the user comes back to this screen from a deeper picker. If that picker completed
     * a move, this one finishes as well, so returning after a move closes each level in turn.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        sharedPrefs = getSharedPreferences("NEKTAR", Context.MODE_PRIVATE);

        if(sharedPrefs.getBoolean("moved", false)){
            finish();
        }
    }

    /**
     * Titles the bar with the folder name and adds the messages subtitle only for folder IDs above
     * 0. It must run before buildDataSource, because the empty-list path clears mToolbar's menu.
     */
    private void setUpActionBar(){
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(folderName);

        if(folderID != null && folderID > 0){
            actionBar.setSubtitle(getString(R.string.menu_title_messages));
        }
    }

    /**
     * Clearing the menu before inflating keeps a rebuild after a refresh from adding a second move
     * item.
     */
    private void setUpOptionsToolbar(){
        Toolbar bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.getMenu().clear();
        bottomToolbar.inflateMenu(R.menu.menu_move_here);

        bottomToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.move_here : {
                        // When offline the move is not started; an error dialog is shown and false
                        // is returned.
                        if(NetworkStatus.getNetworkStatus(TAG)) {
                            progressDialog = new ProgressDialog(MoveMessagesActivity.this);
                            // Every ID in toMove goes into the folder this screen shows, not into
                            // a folder picked from the list.
                            new MoveMessageDataAsync(progressDialog, toMove, folderID, getString(R.string.moving_message_msg)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            return true;
                        } else {
                            MessageFunctions.showMessageDialog(MoveMessagesActivity.this, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
                            return false;
                        }
                    }

                    default : {}
                }
                return false;
            }
        });
    }

    /**
     * Moves a list of message IDs into one folder off the UI thread, reports success or failure in
     * a dialog, and on success sets the shared "moved" flag.
     */
    public class MoveMessageDataAsync extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog progressDialog;
        String dialogMessage;
        ArrayList<Integer> messageIDs;
        Integer folderID;

        public MoveMessageDataAsync(ProgressDialog progressDialog, ArrayList<Integer> messageIDs, Integer folderID, String dialogMessage) {
            this.progressDialog = progressDialog;
            this.messageIDs = messageIDs;
            this.folderID = folderID;
            this.dialogMessage = dialogMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(dialogMessage);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean moved = NetworkStatus.getNetworkStatus(TAG);
            if(moved){
                // Network state is checked once before the loop. Messages are then moved one call
                // at a time, all into the same folderID; one failed call fails the whole move.
                for (Integer messageID: messageIDs){
                    // Because &= does not short-circuit, every message is still sent after one
                    // fails. For example, results true, false, true leave moved false even though
                    // two messages were moved.
                    moved &= MessageFunctions.moveMessage(messageID, folderID);
                }
            }

            return moved;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result covers both a network that was down at the start and any single
            // failed move; the dialog does not tell them apart.
            if (result) {
                // The flag is set once the move has completed, so the picker chain closes only
                // after a move.
                sharedPrefs.edit().putBoolean("moved", true).commit();
                MessageFunctions.showMessageDialog(MoveMessagesActivity.this, getString(R.string.success_text), getString(R.string.message_move_success_msg));
            } else {
                MessageFunctions.showMessageDialog(MoveMessagesActivity.this, getString(R.string.error_text), getString(R.string.message_move_error_msg));
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * The order matters: setUpActionBar assigns mToolbar, which checkIfEmptyViewNeeded uses when
     * buildDataSource finds no rows, and the move toolbar is wired last.
     */
    public void populateViews(){
        setUpActionBar();
        buildDataSource();
        setUpOptionsToolbar();
    }

    /**
     * Lists the subfolders whose parent is folderID first, then, only if the folder holds
     * messages, a spacer, the messages and a closing spacer. For example, 2 subfolders and 3
     * messages give 7 rows: F, F, spacer, M, M, M, spacer; with no messages there are only the 2
     * folder rows.
     */
    public void buildDataSource(){
        messageList.clear();
        messageList.addAll(MessageFolder.getMessageFolderByParentId(folderID));
        
        List<Message> items = Message.getAllMessagesInFolder(folderID);
        if(items != null && !items.isEmpty()){
            messageList.add(new SectionSpacer());
            messageList.addAll(items);
            messageList.add(new SectionSpacer());
        }
        
        messageListAdapter = new MessagesAdapter(getApplicationContext(), messageList);
        messageListView = findViewById(R.id.recycler_view);
        if(messageList.isEmpty()){
           checkIfEmptyViewNeeded();
        } else if (!messageList.isEmpty()){
            // The adapter and click listener are set only when the list view has none, so a
            // rebuild without the refresh handler's detach leaves the first attached adapter in
            // place.
            if(messageListView != null && messageListView.getAdapter() == null){
                messageListView.setOnItemClickListener(this);
                messageListView.setAdapter(messageListAdapter);
            }
            checkIfEmptyViewNeeded();
        }
    }

    /**
     * Shows either the list or an empty-state panel. With no rows it also clears the top toolbar
     * menu and rebuilds the panel from scratch, removing any earlier copy so that repeated calls
     * don't stack panels.
     */
    private void checkIfEmptyViewNeeded() {
        messageListView = findViewById(R.id.recycler_view);
        RelativeLayout emptyView = findViewById(R.id.empty_message_view);

        if (messageList.size() == 0) {
            mToolbar.getMenu().clear();
            messageListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();
            View inflatedLayout = getLayoutInflater().inflate(R.layout.fragment_empty_view, emptyView, false);
            FontAwesomeTextView iconView = inflatedLayout.findViewById(R.id.emptyIcon);
            TextView titleView = inflatedLayout.findViewById(R.id.titleLabel);
            TextView messageView = inflatedLayout.findViewById(R.id.descriptionLabel);

            iconView.setText(getString(R.string.fa_envelope_o));
            titleView.setText(getString(R.string.no_messages_title_text));
            messageView.setText(getString(R.string.folder_no_messages_msg));
            emptyView.addView(inflatedLayout);
        } else {
            messageListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter with three row layouts: type 0 for folders, type 1 for messages, and type 2 for
     * spacers and any other object.
     */
    public class MessagesAdapter extends ArrayAdapter {

        public MessagesAdapter(Context context, List items) {
            super(context, 0, items);
        }

        @Override
        public boolean isEnabled(int position) {
            Object object = getItem(position);
            if (object instanceof MessageFolder) {
                return true;
            }
            return false;

        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position)
        {
            Object object = getItem(position);

            if (object instanceof MessageFolder) {
                return 0;
            } else if (object instanceof Message) {
                return 1;
            } else if(object instanceof SectionSpacer) {
                return 2;
            }

            // Unknown objects fall back to the spacer layout, which keeps every type within the 0
            // to 2 range that getViewTypeCount declares.
            return 2;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            int type = getItemViewType(position);

            // ListView hands back a recycled view only for a position of the same type, so a
            // non-null convertView already has the right layout and only its contents are rebound.
            View cellView = convertView;
            if(convertView == null){
                if(type == 0) {
                    cellView = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_disclosure, parent, false);
                }
                else if (type == 1) {
                    cellView = LayoutInflater.from(getContext()).inflate(R.layout.cell_title_caption_image, parent, false);
                } else if(type == 2) {
                    cellView = LayoutInflater.from(getContext()).inflate(R.layout.cell_section_spacer, parent, false);
                }
            }

            if (type == 0) {
                MessageFolder currentFolder = (MessageFolder) getItem(position);
                if (currentFolder == null) {return cellView;}

                FontAwesomeTextView look_cell_end = cellView.findViewById(R.id.end_icon);
                FontAwesomeTextView cell_icon = cellView.findViewById(R.id.start_icon);
                TextView title_textview = cellView.findViewById(R.id.title_text_view);

                // A folder row shows a gray folder icon, the gray disclosure icon and the folder
                // name, and hides the value text.
                look_cell_end.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                cell_icon.setText(R.string.fa_folder);
                cell_icon.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                title_textview.setText(currentFolder.folderName);

                TextView value_textview = cellView.findViewById(R.id.value_text_view);
                value_textview.setVisibility(View.GONE);

            } else if (type == 1) {
                Message currentMessage = (Message) getItem(position);
                if (currentMessage == null)
                    return cellView;
                ImageView start_image_view = cellView.findViewById(R.id.start_image);
                // The avatar loads from the URL returned for the sender's user ID. It shows a
                // checkerboard while loading and a gray user icon if the load fails, and
                // fit().centerInside() scales the image into the view.
                RequestCreator requestCreator = Picasso.with(MoveMessagesActivity.this).load(MessageFunctions.checkForProfilePicChangesForUserID(currentMessage.fromUserId)).placeholder(new DrawableUtils().getVectorDrawableByResId(getApplicationContext(), R.drawable.ic_checkerboard_pattern));
                TextDrawable textDrawable = new TextDrawable(getContext(), start_image_view.getResources(), getString(R.string.fa_user), 16, R.color.lightGray);
                requestCreator.error(textDrawable).fit().centerInside().into(start_image_view);
                TextView title_textview = cellView.findViewById(R.id.title_text_view);
                title_textview.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                title_textview.setText(currentMessage.fromUsername);

                TextView value_textview = cellView.findViewById(R.id.value_text_view);
                String output = currentMessage.createdDate;
                // createdDate is parsed as UTC in month/day/year form with a 12-hour clock. The
                // two output formats have no zone set, so they use the device zone, and days are
                // compared in that zone.
                SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat sdf3 = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);

                try {
                    Date d = sdf.parse(currentMessage.createdDate);
                    // A message from the same calendar day as now shows only its time, such as
                    // "02:07 PM". If parsing fails, the exception is ignored and the raw
                    // createdDate string is shown.
                    if(sdf3.format(d).equals(sdf3.format(new Date()))){
                        output = sdf2.format(d);
                    } else {
                        // Only the previous calendar day in the device zone shows "Yesterday";
                        // any other day shows the date.
                        Calendar yesterday = Calendar.getInstance();
                        yesterday.add(Calendar.DATE, -1);

                        if(sdf3.format(d).equals(sdf3.format(yesterday.getTime()))) {
                            output = "Yesterday";
                        } else {
                            output = sdf3.format(d);
                        }
                    }
                } catch (Exception ignored) {}
                value_textview.setText(output);
                FontAwesomeTextView look_cell_end = cellView.findViewById(R.id.end_icon);
                look_cell_end.setVisibility(View.GONE);
                TextView cell_presubtitle = cellView.findViewById(R.id.caption_text_view);
                cell_presubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                cell_presubtitle.setText(currentMessage.subject);
                // The subject is kept to one line in the first caption; the second caption below
                // gets up to two lines of body text.
                cell_presubtitle.setMaxLines(1);
                cell_presubtitle.setVisibility(View.VISIBLE);
                cell_presubtitle = cellView.findViewById(R.id.caption_text_view2);
                cell_presubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGray));
                cell_presubtitle.setMaxLines(2);
                if (currentMessage.messageBody != null) {
                    // On Android N and later the whole body is rendered from HTML; older versions
                    // render only getMessageSnippet.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        cell_presubtitle.setText(Html.fromHtml(currentMessage.messageBody, 0));
                    else
                        cell_presubtitle.setText(Html.fromHtml(currentMessage.getMessageSnippet()));
                }
                cell_presubtitle.setVisibility(View.VISIBLE);
            }

            return cellView;
        }
    }

    /**
     * Opens a picker for the tapped folder and passes on its name, its ID and the unchanged toMove
     * list; taps on other objects do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof MessageFolder) {
            MessageFolder messageFolder = (MessageFolder) object;
            Intent intent = new Intent(MoveMessagesActivity.this, MoveMessagesActivity.class);
            intent.putExtra("folder_name", messageFolder.folderName);
            intent.putExtra("folder_id", messageFolder.folderId);
            intent.putIntegerArrayListExtra("toMove", toMove);
            // These flags start each deeper picker in a separate new task rather than on top of
            // this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        }
    }
}
