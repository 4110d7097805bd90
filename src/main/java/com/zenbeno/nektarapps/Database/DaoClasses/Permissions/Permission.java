package com.zenbeno.nektarapps.Database.DaoClasses.Permissions;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * A permission of the logged-in user, read from the mobile permissions sync: PermissionDefID names
 * the permission and Value, for menu permissions, the menu item it allows.
 */
public class Permission
{
    public Long id;
    @SerializedName("PermissionID")
    public int permissionId;
    @SerializedName("PermissionDefID")
    public String permissionDefId;
    @SerializedName("Value")
    public String value;
    @SerializedName("Name")
    public String name;

    public Permission() {
    }

    /**
     * Used by PermissionDao.readEntity; arguments follow the column order.
     */
    public Permission(Long id, int permissionId, String permissionDefId, String value, String name) {
        this.id = id;
        this.permissionId = permissionId;
        this.permissionDefId = permissionDefId;
        this.value = value;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public String getPermissionDefId() {
        return permissionDefId;
    }

    public void setPermissionDefId(String permissionDefId) {
        this.permissionDefId = permissionDefId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static PermissionDao getPermissionDaoInstance() {
        return NektarApplication.getDaoSession().getPermissionDao();
    }

    public static boolean hasPermissionsForDefId(String permissionDefId) {
        return getPermissionDaoInstance().queryBuilder()
                .where(PermissionDao.Properties.PermissionDefId.eq(permissionDefId)).count() > 0;
    }

    /**
     * The view-all permission allows every menu item.
     */
    public static boolean hasViewAllPermissions(String viewAllPermissionDefId) {
        return hasPermissionsForDefId(viewAllPermissionDefId);
    }

    /**
     * Whether the user holds the menu permission for this value, or the view-all permission.
     */
    public static boolean hasPermissionsForValue(String value, String viewAllPermissionDefId, String menuPermissionDefId) {
        if (hasViewAllPermissions(viewAllPermissionDefId)) { return true; }
        return getPermissionDaoInstance().queryBuilder().where(
                PermissionDao.Properties.PermissionDefId.eq(menuPermissionDefId),
                PermissionDao.Properties.Value.eq(value)).count() > 0;
    }
}
