package com.zenbeno.nektarapps.Database.DaoClasses;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.List;

/**
 * A project assets can be attached to, read from the projects sync.
 */
public class Project
{
    public Long id;
    @SerializedName("ProjectID")
    public String projectId;
    @SerializedName("Identifier")
    public String identifier;
    @SerializedName("Name")
    public String name;
    @SerializedName("ClientID")
    public int clientId;

    public Project() {
    }

    /**
     * Used by ProjectDao.readEntity; arguments follow the column order.
     */
    public Project(Long id, String projectId, String identifier, String name, int clientId) {
        this.id = id;
        this.projectId = projectId;
        this.identifier = identifier;
        this.name = name;
        this.clientId = clientId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static ProjectDao getProjectDaoInstance() {
        return NektarApplication.getDaoSession().getProjectDao();
    }

    public static List<Project> getProjectsByIdentifier(String identifier) {
        return getProjectDaoInstance().queryBuilder()
                .where(ProjectDao.Properties.Identifier.eq(identifier)).list();
    }
}
