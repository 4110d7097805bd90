/*
 * Holds one contact row tied to a task through parentTaskId. WorkingContactDao maps it to the
 * WORKING_CONTACTS table, and Gson maps it to JSON through the SerializedName keys. The static
 * helpers reach the DAO through the application's shared session to list a task's contacts or
 * delete them.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A contact to notify when a working task is recorded.
 */
public class WorkingContact
{
    /**
     * Null until the row is inserted; the DAO then fills it with the SQLite row id.
     */
    public Long id;
    @SerializedName("ParentTaskID")
    public long parentTaskId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Email")
    public String email;
    @SerializedName("Company")
    public String company;
    @SerializedName("ImageUrl")
    public String imageUrl;

    public WorkingContact() {
    }

    /**
     * Used by WorkingContactDao.readEntity; arguments follow the column order.
     */
    public WorkingContact(Long id, long parentTaskId, String name, String email, String company, String imageUrl) {
        this.id = id;
        this.parentTaskId = parentTaskId;
        this.name = name;
        this.email = email;
        this.company = company;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves id null so that an insert lets the table assign the next AUTOINCREMENT key.
     */
    public WorkingContact(long parentTaskId, String name, String email, String company, String imageUrl) {
        this(null, parentTaskId, name, email, company, imageUrl);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(long parentTaskId) {
        this.parentTaskId = parentTaskId;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static WorkingContactDao getWorkingContactDaoInstance() {
        return NektarApplication.getDaoSession().getWorkingContactDao();
    }

    /**
     * Matches the int argument against the long ParentTaskID column; a task with no contacts
     * yields an empty list.
     */
    public static List<WorkingContact> getAllContactsForTask(int parentTaskId) {
        return getWorkingContactDaoInstance().queryBuilder()
                .where(WorkingContactDao.Properties.ParentTaskId.eq(parentTaskId)).list();
    }

    public static void deleteContactsForTask(int parentTaskId) {
        // Runs a single SQL DELETE without touching contact objects the DAO already holds in
        // memory.
        getWorkingContactDaoInstance().queryBuilder()
                .where(WorkingContactDao.Properties.ParentTaskId.eq(parentTaskId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clears the DAO's whole identity scope so later queries don't hand back in-memory
        // contacts whose rows were just deleted. This also detaches cached contacts of other
        // tasks, so later queries build new objects for them from the table.
        getWorkingContactDaoInstance().detachAll();
    }
}
