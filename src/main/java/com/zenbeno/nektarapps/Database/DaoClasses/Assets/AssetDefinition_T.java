/*
 * Holds one asset definition, both as an object filled from JSON through the Gson SerializedName
 * keys and as a greenDAO entity stored by AssetDefinition_TDao. When the DAO attaches an instance
 * to a DaoSession, the lazy sections lookup and the delete, refresh and update shortcuts become
 * usable; on a detached instance they throw DaoException. The static helpers use the
 * application-wide DaoSession to build ListItem lists of distinct classes, of types within a class
 * and of sub types within a class and type, so each step is narrowed by the previous choice. These
 * helpers return null, not an empty list, when nothing matches. The stored includeProject integer
 * is turned into the IncludeProject enum on request.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Asset definition entity, stored in the ASSET_DEFINITIONS_T table.
 */
public class AssetDefinition_T {

    /**
     * Primary key of the _id column, with no SerializedName mapping; it stays null until the
     * entity is inserted, when the DAO writes the new row id into it.
     */
    public Long id;
    /**
     * These initial values only matter for objects built with the no-arg constructor, such as the
     * fallback from getAssetDefinitionByDefId. The empty-string defaults keep every text column
     * non-null, which bindValues needs because it binds each text field with bindString into a NOT
     * NULL column.
     */
    @SerializedName("AssetDefID")
    public int assetDefId = -1;
    @SerializedName("Color")
    public String color = "";
    @SerializedName("ClientID")
    public int clientId = -1;
    @SerializedName("AssetClass")
    public String assetClass = "";
    @SerializedName("AssetType")
    public String assetType = "";
    @SerializedName("AssetSubType")
    public String assetSubType = "";
    @SerializedName("Description")
    public String description = "";
    @SerializedName("IconResourcePath")
    public String iconUrl = "";
    @SerializedName("IsActive")
    public boolean isActive = false;
    @SerializedName("IsDeleted")
    public boolean isDeleted = false;
    @SerializedName("AssetCount")
    public int assetCount = 0;
    @SerializedName("LastModified")
    public String lastModified = "";
    @SerializedName("IsLegacyType")
    public boolean isLegacyType = false;
    /**
     * No initializer, so it starts false like the other booleans.
     */
    @SerializedName("AutoClear")
    public boolean shouldAutoClear;
    /**
     * Defaults to 1, which getIncludeProjectCode maps to INCLUDE_PROJECT.
     */
    @SerializedName("IncludeProject")
    public int includeProject = 1;

    /**
     * Filled either from the JSON "Sections" array or lazily by getSections; the full constructor
     * never sets it, so entities read from the database start with null here.
     */
    @SerializedName("Sections")
    public List<AssetSectionDefinition_T> sections;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AssetDefinition_TDao myDao;
    /**
     * Used by AssetDefinition_TDao.readEntity. The argument order follows the column order, so
     * shouldAutoClear comes before lastModified, unlike the field order.
     */
    public AssetDefinition_T(Long id, int assetDefId, String color, int clientId,
                             String assetClass, String assetType, String assetSubType, String description,
                             String iconUrl, boolean isActive, boolean isDeleted, int assetCount,
                             boolean shouldAutoClear, String lastModified, boolean isLegacyType,
                             int includeProject) {
        this.id = id;
        this.assetDefId = assetDefId;
        this.color = color;
        this.clientId = clientId;
        this.assetClass = assetClass;
        this.assetType = assetType;
        this.assetSubType = assetSubType;
        this.description = description;
        this.iconUrl = iconUrl;
        this.isActive = isActive;
        this.isDeleted = isDeleted;
        this.assetCount = assetCount;
        this.shouldAutoClear = shouldAutoClear;
        this.lastModified = lastModified;
        this.isLegacyType = isLegacyType;
        this.includeProject = includeProject;
    }
    /**
     * Leaves all field defaults in place; Gson and getAssetDefinitionByDefId's not-found path rely
     * on it.
     */
    public AssetDefinition_T() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAssetDefId() {
        return this.assetDefId;
    }

    public void setAssetDefId(int assetDefId) {
        this.assetDefId = assetDefId;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getClientId() {
        return this.clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getAssetClass() {
        return this.assetClass;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public String getAssetType() {
        return this.assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetSubType() {
        return this.assetSubType;
    }

    public void setAssetSubType(String assetSubType) {
        this.assetSubType = assetSubType;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getAssetCount() {
        return this.assetCount;
    }

    public void setAssetCount(int assetCount) {
        this.assetCount = assetCount;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public boolean getIsLegacyType() {
        return this.isLegacyType;
    }

    public void setIsLegacyType(boolean isLegacyType) {
        this.isLegacyType = isLegacyType;
    }

    public boolean getShouldAutoClear() {
        return this.shouldAutoClear;
    }

    public void setShouldAutoClear(boolean shouldAutoClear) {
        this.shouldAutoClear = shouldAutoClear;
    }

    public int getIncludeProject() {
        return this.includeProject;
    }

    public void setIncludeProject(int includeProject) {
        this.includeProject = includeProject;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AssetSectionDefinition_T> getSections() {
        // Null means never loaded or cleared by resetSections. The query runs outside the lock,
        // and only the assignment is synchronized. If two threads load at once, both query but
        // only the first result is kept.
        if (sections == null) {
            final DaoSession daoSession = this.daoSession;
            // The session is only set through __setDaoSession, so a new or Gson-built instance
            // with no sections fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetSectionDefinition_TDao targetDao = daoSession.getAssetSectionDefinition_TDao();
            // The lookup key is this row's _id value, not assetDefId.
            List<AssetSectionDefinition_T> sectionsNew = targetDao._queryAssetDefinition_T_Sections(id);
            synchronized (this) {
                if (sections == null) {
                    sections = sectionsNew;
                }
            }
        }
        return sections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSections() {
        // Synchronized on the same monitor as the assignment in getSections, so a reset can't
        // interleave with storing a loaded list.
        sections = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is derived from the session in __setDaoSession, so this is the same attachment
        // check as in getSections.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both fields together, after which every relation and shortcut call
        // throws DaoException.
        myDao = daoSession != null ? daoSession.getAssetDefinition_TDao() : null;
    }

    /** Returns the DAO for asset definitions. */
    public static AssetDefinition_TDao getAssetDefinitionDaoInstance() {
        // Goes through the application's global session, not an entity's own, so the static
        // helpers work without an attached instance.
        return NektarApplication.getDaoSession().getAssetDefinition_TDao();
    }

    /** Static method to get valid asset classes. */
    public static List<ListItem> getAssetClasses() {

        AssetDefinition_TDao dao = AssetDefinition_T.getAssetDefinitionDaoInstance();
        // GROUP BY yields one row per distinct AssetClass. The _id and AssetDefID values are bare
        // columns, so SQLite takes them from one of the rows in each group without choosing a
        // specific one.
        String query = "SELECT _id, AssetDefID, AssetClass FROM ASSET_DEFINITIONS_T GROUP BY AssetClass ORDER BY AssetClass";
        Cursor calendarsCursor = dao.getDatabase().rawQuery(query, null);

        // An empty table gives no first row, and the method then returns null; callers must check
        // for null, not for an empty list.
        if (calendarsCursor.moveToFirst()) {
            List<ListItem> assetClassList = new ArrayList<ListItem>();
            do {
                // Only the id, definition id and class name come from the row; the other arguments
                // are constants. getAssetSubTypes passes the real client id and modification time
                // in the seventh and eighth positions instead.
                assetClassList.add(new ListItem(calendarsCursor.getLong(0), calendarsCursor.getInt(1), calendarsCursor.getString(2), 0, -1, -1, 0, "", false, true));
            }while (calendarsCursor.moveToNext());
            calendarsCursor.close();

            return assetClassList;
        }

        calendarsCursor.close();
        return null;
    }

    /** Static method to get valid asset types for given class. */
    public static List<ListItem> getAssetTypes(String assetClass) {
        AssetDefinition_TDao dao = AssetDefinition_T.getAssetDefinitionDaoInstance();
        String[] types = {assetClass};
        // The class is bound as a ? parameter rather than concatenated, so any characters in the
        // class name are matched literally.
        String query = "SELECT _id, AssetDefID, AssetType FROM ASSET_DEFINITIONS_T WHERE AssetClass = ? GROUP BY AssetType ORDER BY AssetType";
        Cursor calendarsCursor = dao.getDatabase().rawQuery(query, types);
        if (calendarsCursor.moveToFirst()) {
            List<ListItem> assetTypeList = new ArrayList<ListItem>();
            do {
                assetTypeList.add(new ListItem(calendarsCursor.getLong(0), calendarsCursor.getInt(1), calendarsCursor.getString(2), 0, -1, -1, 0, "", false, true));
            }while (calendarsCursor.moveToNext());
            calendarsCursor.close();

            return assetTypeList;
        }

        calendarsCursor.close();
        return null;
    }

    /** Static method to get valid asset sub types for given class and type. */
    public static List<ListItem> getAssetSubTypes(String assetClass, String assetType) {

        AssetDefinition_TDao dao = AssetDefinition_T.getAssetDefinitionDaoInstance();

        // Unlike the two helpers above, this query is not grouped. For example, two rows with
        // class "A", type "B" and sub type "C" produce two list items with different ids.
        QueryBuilder<AssetDefinition_T> builder = dao.queryBuilder();
        builder.where(AssetDefinition_TDao.Properties.AssetClass.eq(assetClass),
                      AssetDefinition_TDao.Properties.AssetType.eq(assetType))
               .orderAsc(AssetDefinition_TDao.Properties.AssetSubType);
        List<AssetDefinition_T> definitionList = builder.list();

        if (!definitionList.isEmpty()) {
            List<ListItem> assetSubTypeList = new ArrayList<ListItem>();
            for (AssetDefinition_T assetDef : definitionList) {
                assetSubTypeList.add(new ListItem(assetDef.getId(), assetDef.getAssetDefId(), assetDef.getAssetSubType(), 0, -1, -1, assetDef.getClientId(), assetDef.getLastModified(), false, true));
            }
            return assetSubTypeList;
        }

        return null;
    }

    /** Static method get definition for given assetDefinitionId. */
    public static AssetDefinition_T getAssetDefinitionByDefId(long assetDefinitionId) {
        // AssetDefID is an INTEGER column, so the long argument is compared numerically. limit(1)
        // without an ordering returns whichever matching row SQLite yields first.
        QueryBuilder<AssetDefinition_T> builder = getAssetDefinitionDaoInstance().queryBuilder()
                .where(AssetDefinition_TDao.Properties.AssetDefId.eq(assetDefinitionId))
                .limit(1);
        List<AssetDefinition_T> definitionList = builder.list();
        if (definitionList != null && !definitionList.isEmpty()) {
            AssetDefinition_T assetDef = definitionList.get(0);
            return assetDef;
        }
        // When nothing matches, it returns a detached default object (id null, assetDefId -1)
        // rather than null. getSections on that object throws DaoException.
        return new AssetDefinition_T();
    }

    public static long getAssetDefCount() {
        // Counts every row, including ones flagged deleted or inactive.
        return getAssetDefinitionDaoInstance().count();
    }

    /**
     * The enum order matches the stored codes 0, 1 and 2 that getIncludeProjectCode maps.
     */
    public enum IncludeProject {
        HIDE_PROJECT, INCLUDE_PROJECT, PROJECT_MANDATORY
    }

    public IncludeProject getIncludeProjectCode() {
        // Any other stored value, for example 7 or -1, falls back to INCLUDE_PROJECT, the same as
        // the field's default of 1.
        switch(this.includeProject) {
            case 0: return IncludeProject.HIDE_PROJECT;
            case 1: return IncludeProject.INCLUDE_PROJECT;
            case 2: return IncludeProject.PROJECT_MANDATORY;
            default: return IncludeProject.INCLUDE_PROJECT;
        }
    }
}
