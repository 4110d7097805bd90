package com.zenbeno.nektarapps.MessageCenterController.ComposeMessage;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact;
import com.zenbeno.nektarapps.Database.GeneralClasses.User;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Writes a message: recipients as chips (typed user names or stored contacts), subject and body,
 * sent with the toolbar's send item. A reply (extras fromUserName and fromUserID) starts with the
 * sender as its recipient. Views are bound by ComposeMessage_ViewBinding.
 */
public class ComposeMessage extends AppCompatActivity {
    private static final String TAG = ComposeMessage.class.getName();

    @Nullable @BindView(R.id.progress_bar_layout)
    View progressBarLayout;
    @Nullable @BindView(R.id.compose_users)
    MessageTokenizer messageTokenizer;
    @Nullable @BindView(R.id.compose_subject)
    EditText subjectEditText;
    @Nullable @BindView(R.id.compose_message)
    EditText messageEditText;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        boolean isReply = extras != null && extras.getString("fromUserName") != null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(isReply ? R.string.message_reply_title_text : R.string.compose_title_text);
        }

        ((TextView) findViewById(R.id.static_to_text)).setText(R.string.to_text);
        ((TextView) findViewById(R.id.add_message_contacts)).setText(R.string.fa_plus_circle);
        subjectEditText.setHint(R.string.compose_subject_hint_text);
        messageEditText.setHint(R.string.compose_message_hint_text);
        messageTokenizer.setHint(R.string.compose_to_hint_text);
        messageTokenizer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, getContactUsers()));

        if (isReply) {
            messageTokenizer.addObject(new User(extras.getInt("fromUserID", 0), extras.getString("fromUserName"), "", false));
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send) {
            return sendMessage();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The stored contacts who are users, as recipients addressed by their user id. */
    private List<User> getContactUsers() {
        List<User> users = new ArrayList<>();
        try {
            for (Contact contact : Contact.getContactDaoInstance().loadAll()) {
                if (contact.userId > 0 && contact.name != null && !contact.name.trim().isEmpty()) {
                    users.add(new User(contact.userId, contact.name.trim(), contact.email, false));
                }
            }
        } catch (Exception e) {
            // No stored contacts yet: recipients are typed.
        }
        return users;
    }

    /** The add-contacts button: picks stored contacts to add as recipients. */
    @OnClick(R.id.add_message_contacts)
    void selectContacts() {
        final List<User> contacts = getContactUsers();
        if (contacts.isEmpty()) {
            MessageFunctions.showMessageDialog(this, getString(R.string.contacts_title_text), getString(R.string.no_contacts_msg));
            return;
        }
        String[] names = new String[contacts.size()];
        final boolean[] checked = new boolean[contacts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contacts.get(i).username;
        }
        new AlertDialog.Builder(this).setTitle(R.string.contacts_title_text)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                messageTokenizer.addObject(contacts.get(i), contacts.get(i).username);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.negative_button_text, null)
                .show();
    }

    /** Sends the message unless it has no recipient or the device is offline. */
    public boolean sendMessage() {
        messageTokenizer.completeTypedText();
        List<User> recipients = messageTokenizer.getObjects();
        if (recipients.isEmpty()) {
            MessageFunctions.showMessageDialog(this, getString(R.string.error_text), getString(R.string.message_no_recipients_msg));
            return false;
        }
        if (!NetworkStatus.getNetworkStatus(TAG)) {
            MessageFunctions.showMessageDialog(this, getString(R.string.offline_mode_header_text), getString(R.string.offline_mode_error_message));
            return false;
        }
        new SendMessageAsync(recipients, String.valueOf(subjectEditText.getText()), String.valueOf(messageEditText.getText()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /**
     * Looks up the user id of each recipient typed by name, then posts the message. The answer is a
     * dialog: success closes this screen (MessageFunctions.showMessageDialog), an error keeps it.
     */
    class SendMessageAsync extends AsyncTask<Void, Void, String> {
        final List<User> recipients;
        final String subject, body;

        SendMessageAsync(List<User> recipients, String subject, String body) {
            this.recipients = recipients;
            this.subject = subject;
            this.body = body;
        }

        @Override
        protected void onPreExecute() {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        }

        /** Null when sent, else the error to show. */
        @Override
        protected String doInBackground(Void... voids) {
            JsonArray userIds = new JsonArray();
            for (User user : recipients) {
                int userId = user.userId > 0 ? user.userId : MessageFunctions.getUserIDForUserName(user.username);
                if (userId <= 0) {
                    return NektarApplication.getResourceString(R.string.message_unknown_recipient_msg, user.username);
                }
                if (!userIds.contains(new com.google.gson.JsonPrimitive(userId))) {
                    userIds.add(userId);
                }
            }
            JsonObject message = new JsonObject();
            message.add("ToUserIDs", userIds);
            message.addProperty("Subject", subject);
            message.addProperty("MessageBody", body);

            Uri uri = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.send_message_post_beta)).build();
            JsonElement response = CoreDataFunctions.makePostJsonRequest(uri.toString(), message);
            NektarResult result = response == null ? null : new Gson().fromJson(response, NektarResult.class);
            if (result == null || !result.isSuccess()) {
                return NektarApplication.getResourceString(R.string.message_send_error_msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (error == null) {
                MessageFunctions.showMessageDialog(ComposeMessage.this, getString(R.string.success_text), getString(R.string.message_sent_msg));
            } else {
                MessageFunctions.showMessageDialog(ComposeMessage.this, getString(R.string.error_text), error);
            }
        }
    }
}
