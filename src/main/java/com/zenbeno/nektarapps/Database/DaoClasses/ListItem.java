/*
 * Holds one list item both as a record mapped from JSON by the @SerializedName keys and as a row
 * handled by ListItemDao. The DAO uses the getters, the setters and the ten-argument constructor
 * in column order. Besides its own listItemId, each item carries listId, parentListItemId,
 * parentListId and clientId as plain ints. isDeleted and isActive are booleans, and lastModified
 * is kept as the raw string. The static helpers reach ListItemDao through the application's
 * DaoSession.
 */
package com.zenbeno.nektarapps.Database.DaoClasses;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * An item of a pick list, read from the list items sync.
 */
public class ListItem
{
    /**
     * Local row key without a JSON key; null until the item is inserted.
     */
    public Long id;
    @SerializedName("ListItemID")
    public int listItemId;
    @SerializedName("Name")
    public String name;
    @SerializedName("ListID")
    public int listId;
    @SerializedName("ParentListItemID")
    public int parentListItemId;
    @SerializedName("ParentListID")
    public int parentListId;
    @SerializedName("ClientID")
    public int clientId;
    @SerializedName("LastModified")
    public String lastModified;
    @SerializedName("IsDeleted")
    public boolean isDeleted;
    /**
     * Defaults to true. Gson builds the object through the no-arg constructor, so a JSON record
     * without IsActive keeps true, while a missing IsDeleted stays false.
     */
    @SerializedName("IsActive")
    public boolean isActive = true;

    /**
     * Used by Gson and by callers that fill fields later; this path keeps the isActive default of
     * true.
     */
    public ListItem() {
    }

    /**
     * Used by ListItemDao.readEntity; arguments follow the column order.
     */
    public ListItem(Long id, int listItemId, String name, int listId, int parentListItemId, int parentListId, int clientId, String lastModified, boolean isDeleted, boolean isActive) {
        // This path sets isActive from the argument, so a value read from the database replaces
        // the true default.
        this.id = id;
        this.listItemId = listItemId;
        this.name = name;
        this.listId = listId;
        this.parentListItemId = parentListItemId;
        this.parentListId = parentListId;
        this.clientId = clientId;
        this.lastModified = lastModified;
        this.isDeleted = isDeleted;
        this.isActive = isActive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getListItemId() {
        return listItemId;
    }

    public void setListItemId(int listItemId) {
        this.listItemId = listItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getParentListItemId() {
        return parentListItemId;
    }

    public void setParentListItemId(int parentListItemId) {
        this.parentListItemId = parentListItemId;
    }

    public int getParentListId() {
        return parentListId;
    }

    public void setParentListId(int parentListId) {
        this.parentListId = parentListId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ListItemDao getListItemDaoInstance() {
        return NektarApplication.getDaoSession().getListItemDao();
    }

    public static long getListItemCount() {
        // Counts every row in the table, including items whose isDeleted is true, because count
        // applies no filter.
        return getListItemDaoInstance().count();
    }
}
