/*
 * Holds one contact both as a record mapped from JSON by Gson and as a row in a local greenDAO
 * table. Each @SerializedName key ties a field to one JSON key. ContactDao reads and writes the
 * same values through the getters, the setters and the nine-argument constructor, always in column
 * order. The id field has no JSON key: it is the local row key, which ContactDao fills in after an
 * insert, and a null id marks a contact that is not yet stored.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A contact tasks and assets can notify, read from the contacts sync.
 */
public class Contact
{
    /**
     * Local row key. It stays null until ContactDao.updateKeyAfterInsert stores the SQLite row id;
     * ContactDao.hasKey and bindValues both treat null as not yet inserted.
     */
    public Long id;
    @SerializedName("ContactID")
    public int contactId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Email")
    public String email;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("ContactCompanyID")
    public int contactCompanyId;
    @SerializedName("ContactTypeID")
    public int contactTypeId;
    @SerializedName("ImageUrl")
    public String imageUrl;
    /** The contact's user, who can receive messages; 0 for a contact who is no user. */
    @SerializedName("UserID")
    public int userId;

    /**
     * Gson builds objects through this constructor, so fields missing from the JSON keep their
     * Java defaults: 0 for the int ids and userId, null for the strings.
     */
    public Contact() {
    }

    /**
     * Used by ContactDao.readEntity; arguments follow the column order.
     */
    public Contact(Long id, int contactId, String name, String email, String phone, int contactCompanyId, int contactTypeId, String imageUrl, int userId) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.contactCompanyId = contactCompanyId;
        this.contactTypeId = contactTypeId;
        this.imageUrl = imageUrl;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getContactCompanyId() {
        return contactCompanyId;
    }

    public void setContactCompanyId(int contactCompanyId) {
        this.contactCompanyId = contactCompanyId;
    }

    public int getContactTypeId() {
        return contactTypeId;
    }

    public void setContactTypeId(int contactTypeId) {
        this.contactTypeId = contactTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ContactDao getContactDaoInstance() {
        // Looks the DAO up in the application's DaoSession on every call instead of caching it, so
        // it always follows whatever session NektarApplication.getDaoSession returns at that
        // moment.
        return NektarApplication.getDaoSession().getContactDao();
    }
}
