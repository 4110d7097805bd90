/*
 * Holds one message-centre entry in two roles. It is filled by Gson from sync JSON through the
 * SerializedName keys, and it is stored and loaded as a row of MESSAGES by MessageDao, whose
 * readEntity calls the full constructor. The static helpers get MessageDao from the application's
 * DaoSession and run filtered greenDAO queries. Those queries split rows by messageType ("Message"
 * or "Notification") and by the isDeleted and isSent flags.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Messages;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A message or notification of the message centre, read from the new messages sync.
 */
public class Message
{
    /**
     * Has no SerializedName and is not set by the sync JSON keys below. It holds the local "_id"
     * row key, which MessageDao writes back after insert.
     */
    public Long id;
    /**
     * The Integer wrappers can stay null when a key is absent from the JSON, and MessageDao stores
     * that as a NULL column.
     */
    @SerializedName("MessageID")
    public Integer messageId;
    @SerializedName("FolderID")
    public Integer folderId;
    @SerializedName("FromUserID")
    public Integer fromUserId;
    @SerializedName("FromUsername")
    public String fromUsername;
    @SerializedName("ToUsers")
    public String toUsersString;
    @SerializedName("Subject")
    public String subject;
    @SerializedName("CreatedDate")
    public String createdDate;
    @SerializedName("MessageBody")
    public String messageBody;
    @SerializedName("MessageSnippet")
    public String messageSnippet;
    @SerializedName("MessageType")
    public String messageType;
    /**
     * The primitive flags fall back to false when the JSON omits them, and they map to the NOT
     * NULL columns of MESSAGES.
     */
    @SerializedName("IsRead")
    public boolean isRead;
    @SerializedName("IsDeleted")
    public boolean isDeleted;
    @SerializedName("IsSent")
    public boolean isSent;

    /**
     * Lets Gson and callers create an empty instance whose fields are then filled one by one.
     */
    public Message() {
    }

    /**
     * Used by MessageDao.readEntity; arguments follow the column order.
     */
    public Message(Long id, Integer messageId, Integer folderId, Integer fromUserId, String fromUsername, String toUsersString, String subject, String createdDate, String messageBody, String messageSnippet, String messageType, boolean isRead, boolean isDeleted, boolean isSent) {
        this.id = id;
        this.messageId = messageId;
        this.folderId = folderId;
        this.fromUserId = fromUserId;
        this.fromUsername = fromUsername;
        this.toUsersString = toUsersString;
        this.subject = subject;
        this.createdDate = createdDate;
        this.messageBody = messageBody;
        this.messageSnippet = messageSnippet;
        this.messageType = messageType;
        this.isRead = isRead;
        this.isDeleted = isDeleted;
        this.isSent = isSent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getToUsersString() {
        return toUsersString;
    }

    public void setToUsersString(String toUsersString) {
        this.toUsersString = toUsersString;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageSnippet() {
        return messageSnippet;
    }

    public void setMessageSnippet(String messageSnippet) {
        this.messageSnippet = messageSnippet;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * MessageDao reads the flags through these getIsX getters when it binds columns 12 to 14.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
    }

    /** Selection flag of the message list; not stored. */
    public transient boolean isChecked = false;

    /** QUERY HELPER FUNCTIONS **/
    public static MessageDao getMessageDaoInstance() {
        // Looks up the DAO from the application's session on each call, so the helpers below
        // always use the current session.
        return NektarApplication.getDaoSession().getMessageDao();
    }

    public static Message getMessage(Integer messageId) {
        // limit(1) returns at most one row, and the result is null when none matches. If several
        // rows share a messageId, no ORDER BY is given, so which row comes back is not fixed.
        List<Message> messages = getMessageDaoInstance().queryBuilder()
                .where(MessageDao.Properties.MessageId.eq(messageId)).limit(1).list();
        return messages.isEmpty() ? null : messages.get(0);
    }

    public static List<Message> getAllMessagesInFolder(Integer folderId) {
        // The conditions are combined with AND. A row with FolderID 3, type "Message", isDeleted 0
        // and isSent 0 is returned for folderId 3; the same row with isSent 1 is not.
        return getMessageDaoInstance().queryBuilder().where(
                MessageDao.Properties.FolderId.eq(folderId),
                MessageDao.Properties.MessageType.eq("Message"),
                MessageDao.Properties.IsDeleted.eq(false),
                MessageDao.Properties.IsSent.eq(false)).list();
    }

    public static List<Message> getAllNotifications() {
        // Any folder and any isSent value match, as long as the type is "Notification" and the row
        // is not deleted.
        return getMessageDaoInstance().queryBuilder().where(
                MessageDao.Properties.MessageType.eq("Notification"),
                MessageDao.Properties.IsDeleted.eq(false)).list();
    }

    public static List<Message> getAllDeletedMessages() {
        // Matches deleted rows of every type and folder, so a deleted notification appears here as
        // well.
        return getMessageDaoInstance().queryBuilder().where(MessageDao.Properties.IsDeleted.eq(true)).list();
    }

    public static List<Message> getAllSentMessages() {
        // Any type and folder match. A message that is both sent and deleted appears only in
        // getAllDeletedMessages.
        return getMessageDaoInstance().queryBuilder().where(
                MessageDao.Properties.IsSent.eq(true),
                MessageDao.Properties.IsDeleted.eq(false)).list();
    }
}
