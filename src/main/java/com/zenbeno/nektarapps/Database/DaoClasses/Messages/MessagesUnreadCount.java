package com.zenbeno.nektarapps.Database.DaoClasses.Messages;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * The number of unread items of one message type.
 */
public class MessagesUnreadCount
{
    public Long id;
    @SerializedName("Count")
    public int count;
    @SerializedName("Type")
    public String type;

    public MessagesUnreadCount() {
    }

    /**
     * Used by MessagesUnreadCountDao.readEntity; arguments follow the column order.
     */
    public MessagesUnreadCount(Long id, int count, String type) {
        this.id = id;
        this.count = count;
        this.type = type;
    }

    public MessagesUnreadCount(int count, MessageType type) {
        this(null, count, type.name());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The message types the server counts; the name is the path argument of the count request. */
    public enum MessageType {
        Message, Notification
    }

    /** QUERY HELPER FUNCTIONS **/
    public static MessagesUnreadCountDao getUnreadCountDaoInstance() {
        return NektarApplication.getDaoSession().getMessagesUnreadCountDao();
    }

    public static int getTotalUnreadCount() {
        int total = 0;
        for (MessagesUnreadCount unread : getUnreadCountDaoInstance().loadAll()) {
            total += unread.count;
        }
        return total;
    }
}
