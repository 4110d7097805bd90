/*
 * Holds one contact-to-project link both as a record mapped from JSON by the @SerializedName keys
 * and as a row stored by ContactProjectDao. The DAO uses the getters, the setters and the
 * three-argument constructor in column order. contactId is an int while projectId is kept as a
 * String, and id is the local key, null until insert.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Contacts;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A contact linked to a project, read from the project contacts sync.
 */
public class ContactProject
{
    /**
     * Local row key without a JSON key; null until ContactProjectDao sets it after insert.
     */
    public Long id;
    @SerializedName("ContactID")
    public int contactId;
    @SerializedName("ProjectID")
    public String projectId;

    public ContactProject() {
    }

    /**
     * Used by ContactProjectDao.readEntity; arguments follow the column order.
     */
    public ContactProject(Long id, int contactId, String projectId) {
        this.id = id;
        this.contactId = contactId;
        this.projectId = projectId;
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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ContactProjectDao getContactProjectDaoInstance() {
        // Looked up through the application's DaoSession on each call.
        return NektarApplication.getDaoSession().getContactProjectDao();
    }
}
