/*
 * Holds one message-centre folder, filled from JSON through its SerializedName keys or loaded from
 * MESSAGE_FOLDERS by MessageFolderDao. Folders form a tree through parentFolderId, and the static
 * helper returns the children of one parent folder.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Messages;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A folder of the message centre; top-level folders have ParentFolderID 0.
 */
public class MessageFolder
{
    /**
     * Local "_id" row key with no JSON key. It is null until MessageFolderDao writes it back after
     * insert.
     */
    public Long id;
    @SerializedName("FolderID")
    public int folderId;
    @SerializedName("ParentFolderID")
    public int parentFolderId;
    @SerializedName("FolderName")
    public String folderName;

    public MessageFolder() {
    }

    /**
     * Used by MessageFolderDao.readEntity; arguments follow the column order.
     */
    public MessageFolder(Long id, int folderId, int parentFolderId, String folderName) {
        this.id = id;
        this.folderId = folderId;
        this.parentFolderId = parentFolderId;
        this.folderName = folderName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(int parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static MessageFolderDao getMessageFolderDaoInstance() {
        return NektarApplication.getDaoSession().getMessageFolderDao();
    }

    /**
     * Returns every folder whose parentFolderId equals the argument, in no fixed order, and an
     * empty list when none match. Passing 0 returns the top level.
     */
    public static List<MessageFolder> getMessageFolderByParentId(Integer parentFolderId) {
        return getMessageFolderDaoInstance().queryBuilder()
                .where(MessageFolderDao.Properties.ParentFolderId.eq(parentFolderId)).list();
    }
}
