/*
 * Holds one contact type both as a record mapped from JSON by the @SerializedName keys and as a
 * row stored by ContactTypeDao. The DAO uses the getters, the setters and the three-argument
 * constructor in column order. The id field is the local key, null until insert.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A kind of contact, read from the contact types sync.
 */
public class ContactType
{
    /**
     * Local row key without a JSON key; null means the type is not yet stored.
     */
    public Long id;
    @SerializedName("ContactTypeID")
    public int contactTypeId;
    @SerializedName("Name")
    public String name;

    public ContactType() {
    }

    /**
     * Used by ContactTypeDao.readEntity; arguments follow the column order.
     */
    public ContactType(Long id, int contactTypeId, String name) {
        this.id = id;
        this.contactTypeId = contactTypeId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getContactTypeId() {
        return contactTypeId;
    }

    public void setContactTypeId(int contactTypeId) {
        this.contactTypeId = contactTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ContactTypeDao getContactTypeDaoInstance() {
        // Fetched from the application's DaoSession each time.
        return NektarApplication.getDaoSession().getContactTypeDao();
    }
}
