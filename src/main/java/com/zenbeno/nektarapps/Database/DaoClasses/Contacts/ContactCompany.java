/*
 * Holds one contact company both as a record mapped from JSON by the @SerializedName keys and as a
 * row stored by ContactCompanyDao. The DAO uses the getters, the setters and the three-argument
 * constructor in column order. The id field has no JSON key and stays null until the DAO inserts
 * the row and sets it.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A company contacts belong to, read from the contact companies sync.
 */
public class ContactCompany
{
    /**
     * Local row key; null means the company has not been inserted yet.
     */
    public Long id;
    @SerializedName("ContactCompanyID")
    public int contactCompanyId;
    @SerializedName("Name")
    public String name;

    public ContactCompany() {
    }

    /**
     * Used by ContactCompanyDao.readEntity; arguments follow the column order.
     */
    public ContactCompany(Long id, int contactCompanyId, String name) {
        this.id = id;
        this.contactCompanyId = contactCompanyId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getContactCompanyId() {
        return contactCompanyId;
    }

    public void setContactCompanyId(int contactCompanyId) {
        this.contactCompanyId = contactCompanyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ContactCompanyDao getContactCompanyDaoInstance() {
        // Fetched again from the application's DaoSession on every call.
        return NektarApplication.getDaoSession().getContactCompanyDao();
    }
}
