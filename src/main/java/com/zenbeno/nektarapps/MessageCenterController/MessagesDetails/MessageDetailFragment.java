/*
 * Shows one message as a dialog-style list built from values passed in the fragment arguments.
 * Four rows (sender, subject, spacer, HTML body) go into the shared arrayList, and an inner
 * adapter picks a view holder from each row's class. The integer field type, read from the
 * arguments, decides which bottom toolbar actions remain, whether tapping the sender opens a
 * profile, and how the sender row is drawn, so it must be read before those run. The body HTML
 * passes through jsoup, which swaps custom nektar_image and nektar_button tags for markup from
 * string resources. Delete runs on a background task that closes the dialog when done.
 */
package com.zenbeno.nektarapps.MessageCenterController.MessagesDetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.ComposeMessage;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarBottomToolbarListFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescImageViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.WebViewViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class MessageDetailFragment extends NektarBottomToolbarListFragment {
    private static final String TAG = MessageDetailFragment.class.getCanonicalName();
    public static MessageDetailFragment newInstance() {
        MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
        // Sets the bottom menu and dialog mode; message data must still be supplied as arguments,
        // which getBundleParameters reads.
        messageDetailFragment.setBottomMenuResId(R.menu.menu_message_detail).setShowAsDialog(true);
        return messageDetailFragment;
    }
    public String subject, messageBody, createdDate, folderName;
    public Integer messageID, fromUserID;
    public String fromUserName, toUsersString;
    /**
     * Drives display choices: type 3 shows recipients, an arrow icon and read state; type 1 and
     * notification senders show a bell icon.
     */
    private int type;
    public boolean isRead;
    public MessageDetailViewAdapter messageListAdapter;

    @Override
    public void getBundleParameters() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key gives -1, which matches no branch below, so every toolbar item stays
            // and the sender row loads an avatar.
            type = bundle.getInt("message_type", -1);
            folderName = bundle.getString("folder_name", "");
            fromUserName = bundle.getString("from_user_name", "Unknown");
            toUsersString = bundle.getString("to_user_name", "Unknown");
            // getInt returns a primitive, boxed into the Integer field, so the id is 0 rather than
            // null when absent.
            fromUserID = bundle.getInt("from_user_id", 0);
            subject = bundle.getString("subject", "");
            createdDate = bundle.getString("createdDate", "N/A");
            messageBody = bundle.getString("message_body", "");
            messageID = bundle.getInt("message_id", 0);
            isRead = bundle.getBoolean("message_isRead", false);
        }

        setTitle(folderName);
    }

    @Override
    public void setupBottomToolbar(View rootView) {
        super.setupBottomToolbar(rootView);

        if(bottomToolbar == null) {
            return;
        }

        Menu menu = bottomToolbar.getMenu();

        // Example: type 3 removes move, reply and delete; type 2 from a sender whose name contains
        // "Notification" (case-sensitive) does the same; type 1 keeps only delete of the three;
        // any other type 2 loses just delete.
        if(type == 3 || (type == 2 && fromUserName.contains("Notification"))) {
            menu.removeItem(R.id.move);
            menu.removeItem(R.id.reply);
            menu.removeItem(R.id.delete);
        } else if(type == 1) {
            menu.removeItem(R.id.move);
            menu.removeItem(R.id.reply);
        }
        else if (type == 2) {
            menu.removeItem(R.id.delete);
        }

        if (menu != null) {
            // The size is taken after the removals, so only the remaining items are wired.
            final int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                View view = item.getActionView();

                if (view != null) {
                    final FontAwesomeTextView iconView = view.findViewById(R.id.fa_icon);
                    // The condensed title holds the icon glyph drawn by the font view.
                    iconView.setText(item.getTitleCondensed());

                    if(item.getItemId() == R.id.delete) {
                        iconView.setTextColor(ContextCompat.getColor(getContext(), R.color.pureRed));
                    }

                    // The view gets the item's id and the item as tag, so a click on it can be
                    // traced back to the menu item.
                    view.setId(item.getItemId());
                    view.setTag(item);
                    view.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Compose and reply share one path; only reply adds the sender's name and id as
            // extras. When offline, an alert shows and false is returned without starting
            // anything.
            case R.id.compose:
            case R.id.reply: {
                if (!NetworkStatus.getNetworkStatus(TAG)) {
                    showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
                    return false;
                }

                Intent i = new Intent(getActivity(), ComposeMessage.class);
                if(item.getItemId() == R.id.reply) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromUserName", fromUserName);
                    bundle.putInt("fromUserID", fromUserID);
                    i.putExtras(bundle);
                }

                startActivity(i);
                return true;
            }
            case R.id.delete: {
                // Delete checks reachability through isNetworkReachable, and the background task
                // checks it again before deleting.
                if (!isNetworkReachable()) {
                    showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
                    return false;
                }

                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing on the serial executor.
                new DeleteMessageDataAsync(messageID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return true;
            }
            case R.id.move:
                if (!NetworkStatus.getNetworkStatus(TAG)) {
                    showAlertDialog(false, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
                    return false;
                }

                Intent moveIntent = new Intent(getActivity(), MoveMessagesActivity.class);
                ArrayList<Integer> idsToMove = new ArrayList<>();
                // Move always sends a one-element list holding this message's id under the
                // "toMove" key.
                idsToMove.add(messageID);
                moveIntent.putIntegerArrayListExtra("toMove", idsToMove);

                startActivity(moveIntent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void buildDataSource() {
        // Row order here is display order, and the adapter picks each row's view type from its
        // class. Recipients are spaced after commas, so "a,b" becomes "a, b". The body is read
        // from the stored Message by id, or from the message_body argument while a reload has
        // the stored messages gone.
        arrayList.clear();
        arrayList.add(new MessageFromUser(fromUserName, fromUserID, messageID, toUsersString.replaceAll(",", ", "), isRead));
        arrayList.add(new MessageSubject(subject, messageID));
        arrayList.add(new SectionSpacer(true));

        //Replace any Nektar elements in the stored HTML body
        Message storedMessage = Message.getMessage(messageID);
        arrayList.add(new MessageBody(subject, checkForNektarElements(storedMessage != null ? storedMessage.getMessageBody() : messageBody), messageID));

        super.buildDataSource();
    }

    @Override
    public void initializeAdapter() {
        // The adapter is created once around arrayList itself, so later rebuilds that clear and
        // refill that list are seen by it. Later calls post notifyDataSetChanged so the refresh
        // runs on a later pass of the view's message queue.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setBackgroundColor(Color.WHITE);
            recyclerView.setNestedScrollingEnabled(true);

            messageListAdapter = new MessageDetailViewAdapter(arrayList);
            recyclerView.setAdapter(messageListAdapter);
        } else if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }

        super.initializeAdapter();
    }

    public String checkForNektarElements(String content) {
        String htmlString = "";

        if(content == null) {
            return htmlString;
        }

        // Cleaning keeps the relaxed tag set plus the two custom tags and their listed attributes;
        // any other tag or attribute is stripped. Parsing the cleaned fragment gives a full
        // document, so the result is wrapped in html, head and body.
        Document doc = Jsoup.parse(Jsoup.clean(content, Safelist.relaxed()
                .addTags("nektar_image", "nektar_button")
                .addAttributes("nektar_image", "type", "id")
                .addAttributes("nektar_button", "text", "mobile_url")));

        // Replacement runs when the raw content holds the tag name in any case, as jsoup's select
        // matches tag names regardless of case.
        if(content.toUpperCase(Locale.ROOT).contains("NEKTAR_IMAGE")) {
            Elements nektarImages = doc.select("NEKTAR_IMAGE");
            for(Element imageElement: nektarImages) {
                imageElement.attr("TYPE");
                // The id is escaped before it goes into the comment image storage URL.
                String url = UserConstants.getImageStorageUrl("comment", escapeHtml(imageElement.attr("ID")));

                // The generated markup is appended to the parent and then the tag is removed, so
                // it ends up after the parent's other children rather than where the tag stood.
                imageElement.parent().append(getString(R.string.nektar_image_string, url));
                imageElement.remove();
            }
        }

        if(content.toUpperCase(Locale.ROOT).contains("NEKTAR_BUTTON")) {
            Elements nektarButtons = doc.select("NEKTAR_BUTTON");
            for(Element buttonElement: nektarButtons) {
                // Both attributes are escaped before being placed in the button string, with the
                // URL as the first format argument and the text as the second.
                String text = escapeHtml(buttonElement.attr("TEXT"));
                String url = escapeHtml(buttonElement.attr("MOBILE_URL"));

                buttonElement.parent().append(getString(R.string.nektar_button_string, url, text));
                buttonElement.remove();
            }

        }

        htmlString = doc.toString();
        return htmlString;
    }

    /**
     * Null becomes "". "&" is replaced first so the entities added by later replacements are not
     * escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    @Override
    public void onItemClick(Object object, View view, int position) {
        // Tapping the sender opens their profile, except for notifications and sent messages
        // (list types 1 and 3, or a deleted notification). The tap is consumed either way.
        if (object instanceof MessageFromUser) {
            MessageFromUser user = (MessageFromUser) object;
            // Unlike the toolbar's case-sensitive contains check, this compares the whole name
            // ignoring case, so a sender such as "System Notification" loses the reply actions yet
            // still opens a profile.
            if(type != 1 && type != 3 && !"Notification".equalsIgnoreCase(user.fromUserName)) {
                MenuActivity.userProfileClicked(getChildFragmentManager(), user.fromUserName, String.valueOf(user.fromUserID));
            }

            return;
        } else {
            super.onItemClick(object, view, position);
        }
    }

    /**
     * Null or empty bodies are stored as "", so the web view is never given null.
     */
    public class MessageBody {
        public String subject, messageBody;
        public Integer messageID;
        public MessageBody(String subject, String messageBody, Integer messageId) {
            this.subject = subject;
            this.messageBody = messageBody;
            if (messageBody == null || messageBody.isEmpty()) {
                this.messageBody = "";
            }

            messageID = messageId;
        }
    }
    public class MessageSubject {
        public String subject;
        public Integer messageID;
        public MessageSubject(String subject, Integer messageId) {
            this.subject = subject;
            messageID = messageId;
        }
    }
    /**
     * Sender row model; toUsersString is shown instead of the sender for type 3.
     */
    public class MessageFromUser {
        public String fromUserName, toUsersString;
        public Integer fromUserID, messageID;
        public boolean isRead;
        public MessageFromUser(String fromUserName, Integer fromUserID, Integer messageId, String toUsersString, boolean isRead) {
            this.fromUserName = fromUserName;
            this.fromUserID = fromUserID;
            messageID = messageId;
            this.toUsersString = toUsersString;
            this.isRead = isRead;
        }
    }

    public class MessageDetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * The same list object as the fragment's arrayList, not a copy.
         */
        ArrayList mList;

        public MessageDetailViewAdapter(ArrayList list) {super();mList = list;}

        @Override
        public int getItemCount() { return mList.size();}

        /**
         * Any other row class, such as SectionSpacer, gets view type 102.
         */
        protected final int TYPE_MESSAGE_FROM_USER = 0, TYPE_MESSAGE_SUBJECT = 1, TYPE_MESSAGE_BODY = 2;

        @Override
        public int getItemViewType(int position) {
            int type;

            Object object = mList.get(position);

            if(object instanceof MessageFromUser)
                type = TYPE_MESSAGE_FROM_USER;
            else if(object instanceof MessageSubject)
                type =  TYPE_MESSAGE_SUBJECT;
            else if(object instanceof MessageBody)
                type =  TYPE_MESSAGE_BODY;
            else
                type = 102;

            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            View itemView;
            int sidePadding, verticalPadding;

            switch (viewType){
                case 102:

                    // The 102 case draws the spacer row as a divider.
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section_spacer, parent, false);

                    viewHolder = new SectionSpacerViewHolder(itemView).useAsDivider(1);
                    break;
                case TYPE_MESSAGE_FROM_USER:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_title_caption_image, parent, false);

                    // The avatar is held between 32dp and 40dp. The value view, which shows read
                    // state, is visible only for type 3; otherwise it is INVISIBLE, so it still
                    // takes up its space.
                    viewHolder = new TitleDescImageViewHolder(itemView).setStartImageMinWidth(HelperFunctions.dpToPixels(32)).setStartImageMinHeight(HelperFunctions.dpToPixels(32)).setStartImageMaxWidth(HelperFunctions.dpToPixels(40)).setStartImageMaxHeight(HelperFunctions.dpToPixels(40)).setEndIconVisibility(View.GONE).setValueViewVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case TYPE_MESSAGE_SUBJECT:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_title_caption, parent, false);

                    viewHolder = new TitleDescViewHolder(itemView).setCaptionViewVisibility(View.VISIBLE);
                    break;
                case TYPE_MESSAGE_BODY:
                    sidePadding = HelperFunctions.dpToPixels(16);
                    verticalPadding = HelperFunctions.dpToPixels(8);

                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_webview, parent, false);

                    // The web view gets 16dp side padding and 8dp top and bottom padding, and
                    // receives the child fragment manager.
                    viewHolder = new WebViewViewHolder(itemView).setWebviewPadding(sidePadding, verticalPadding, sidePadding, verticalPadding).setFragmentManager(getChildFragmentManager());
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            switch (viewType){
                case TYPE_MESSAGE_FROM_USER:
                    MessageFromUser fromUser = (MessageFromUser) mList.get(position);

                    TitleDescImageViewHolder fromUserHolder= (TitleDescImageViewHolder) holder;
                    ImageView fromImage = fromUserHolder.startImageView;

                    // Type 3 shows an arrow glyph; type 1, and type 2 from a sender named exactly
                    // "Notification" ignoring case, show a bell glyph; all others load the
                    // sender's avatar.
                    if(type == 3) {
                        //Added this so that when it comes in - it has the grey background
                        fromImage.setBackgroundResource(R.drawable.button_gray);
                        fromImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.foregroundLightGray));
                        fromImage.setImageDrawable(new TextDrawable(getContext(), getResources(), getString(R.string.fa_arrow_right), 16, R.color.lightGray));
                    } else if(type == 1 || (type == 2 && (fromUser.fromUserName != null && fromUser.fromUserName.equalsIgnoreCase("Notification")))) {
                        //Added this so that when it comes in - it has the grey background
                        fromImage.setBackgroundResource(R.drawable.button_gray);
                        fromImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.foregroundLightGray));
                        fromImage.setImageDrawable(new TextDrawable(getContext(), getResources(), getString(R.string.fa_bell_o), 16, R.color.lightGray));
                    } else {
                        // The application context is used so the Picasso request does not hold the
                        // fragment's context.
                        Picasso.with(getContext().getApplicationContext())
                                .load(MessageFunctions.checkForProfilePicChangesForUserID(fromUser.fromUserID))
                                .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                                .error(new TextDrawable(getContext(), fromImage.getResources(), getString(R.string.fa_user), 16, R.color.lightGray)).fit().centerInside().into(fromImage);
                    }

                    TextView fromText = fromUserHolder.titleView;
                    // Any colon in the label resource is dropped and ": " is added, so the label
                    // ends in a single colon whether or not the resource has one. The bolded name
                    // is escaped so it cannot add markup.
                    if (type == 3 && fromUser.toUsersString != null) {
                        // From API 24 the flag 0 picks legacy parsing; older versions use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fromText.setText(Html.fromHtml(getString(R.string.to_text).replace(":", "")+ ": <b>" + escapeHtml(fromUser.toUsersString) + "</b>", 0));
                        } else {
                            fromText.setText(Html.fromHtml(getString(R.string.to_text).replace(":", "")+ ": <b>" + escapeHtml(fromUser.toUsersString) + "</b>"));
                        }
                    } else if(fromUser.fromUserName != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fromText.setText(Html.fromHtml(getString(R.string.from_text).replace(":", "")+ ": <b>" + escapeHtml(fromUser.fromUserName) + "</b>", 0));
                        } else {
                            fromText.setText(Html.fromHtml(getString(R.string.from_text).replace(":", "")+ ": <b>" + escapeHtml(fromUser.fromUserName) + "</b>"));
                        }
                    }

                    // The text is set for every type but only appears where the value view is
                    // visible.
                    fromUserHolder.valueView.setText(fromUser.isRead ? "Read" : "Unread");
                    break;
                case TYPE_MESSAGE_SUBJECT:
                    MessageSubject messageSubject = (MessageSubject) mList.get(position);

                    TitleDescViewHolder titleDescViewHolder = (TitleDescViewHolder) holder;
                    TextView titleTextView = titleDescViewHolder.titleView;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        titleTextView.setText(Html.fromHtml("<b>" + escapeHtml(messageSubject.subject) + "</b>", 0));
                    } else {
                        titleTextView.setText(Html.fromHtml("<b>" + escapeHtml(messageSubject.subject) + "</b>"));
                    }

                    TextView captionTextView= titleDescViewHolder.captionView;

                    if(createdDate != null) {
                        // The stored time is parsed as UTC in M/d/yyyy h:m:ss a form and printed
                        // in the device's default zone, for example 2:5:09 PM becomes 02:05 PM
                        // after the date and " at ".
                        SimpleDateFormat formatIn = new SimpleDateFormat("M/d/yyyy h:m:ss a", Locale.ENGLISH);
                        formatIn.setTimeZone(TimeZone.getTimeZone("UTC"));

                        SimpleDateFormat formatOutTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                        SimpleDateFormat formatOutDate= new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);

                        Date dateValue;
                        try {
                            dateValue = formatIn.parse(createdDate);
                            // The result overwrites the createdDate field, so a later rebind fails
                            // to parse the already-formatted text; the catch then leaves it
                            // unchanged, and it is shown as is.
                            createdDate = formatOutDate.format(dateValue) + " at "+ formatOutTime.format(dateValue);
                        } catch(Exception ex) {}

                        captionTextView.setText(createdDate);
                    }
                    break;
                case TYPE_MESSAGE_BODY:

                    MessageBody messageBody = (MessageBody) mList.get(position);
                    WebViewViewHolder webViewViewHolder = (WebViewViewHolder) holder;

                    // The base URL is empty and no history URL is given; the mime type declares
                    // UTF-8 so the HTML string is decoded as such.
                    webViewViewHolder.webView.loadDataWithBaseURL("", messageBody.messageBody, "text/html; charset=UTF-8", null, null);

                    break;
            }
        }
    }


    /**
     * Shows the progress layout, deletes the message off the main thread when the network is
     * reachable, then hides progress and closes the dialog whether or not anything was deleted;
     * the result is always null.
     */
    public class DeleteMessageDataAsync extends AsyncTask<Void, Void, String> {

        Integer messageID;

        public DeleteMessageDataAsync(Integer messageId) {
            super();
            messageID = messageId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBarLayout();
        }

        @Override
        protected String doInBackground(Void... voids) {
            //Only delete when the network is reachable
            if(isNetworkReachable()) MessageFunctions.deleteMessage(messageID, true);

            return null;
        }

        @Override
        protected void onPostExecute(String adapter) {
            super.onPostExecute(adapter);
            hideProgressBarLayout();
            // The state-loss variant does not throw if the fragment's state was already saved when
            // the task finishes.
            dismissAllowingStateLoss();
        }
    }
}
