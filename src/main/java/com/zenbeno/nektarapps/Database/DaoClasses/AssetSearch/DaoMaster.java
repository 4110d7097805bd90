/*
 * Wires 38 DAO classes into one greenDAO schema at version 1 and creates the sessions that use
 * them. The constructor registers every DAO class, so the base class holds one DaoConfig per DAO
 * in daoConfigMap. newSession hands that map to DaoSession, which clones the configs for itself.
 * createAllTables and dropAllTables run every DAO's own table statement in the same order.
 * OpenHelper creates all tables on first open, and DevOpenHelper upgrades by dropping and
 * recreating them, which deletes all stored rows. A DAO added to the schema must appear in all
 * four lists, here and in DaoSession.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssetsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFilesDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinksDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetSectionDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.AuthDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCacheDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompanyDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactTypeDao;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCountDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.PermissionDao;
import com.zenbeno.nektarapps.Database.DaoClasses.ProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeaderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSectionsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingContactDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSectionDao;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettingsDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the base class and the open helpers receive this value. Opening a database whose stored
     * version is lower triggers onUpgrade, which with DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement becomes CREATE TABLE IF NOT EXISTS. With false, any
        // table that already exists makes its statement fail.
        AuthDao.createTable(db, ifNotExists);
        AssetDefinition_TDao.createTable(db, ifNotExists);
        TaskDefHeaderDao.createTable(db, ifNotExists);
        TaskDefSectionsDao.createTable(db, ifNotExists);
        TaskDefElementsDao.createTable(db, ifNotExists);
        TaskDefElementsExtDao.createTable(db, ifNotExists);
        WorkingTaskSectionDao.createTable(db, ifNotExists);
        WorkingTaskElementExtDao.createTable(db, ifNotExists);
        WorkingTaskElementObjectDao.createTable(db, ifNotExists);
        WorkingContactDao.createTable(db, ifNotExists);
        WorkingTaskElementDao.createTable(db, ifNotExists);
        WorkingTaskDao.createTable(db, ifNotExists);
        PermissionDao.createTable(db, ifNotExists);
        ListItemDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        ContactCompanyDao.createTable(db, ifNotExists);
        ContactTypeDao.createTable(db, ifNotExists);
        ContactProjectDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MessageFolderDao.createTable(db, ifNotExists);
        MessagesUnreadCountDao.createTable(db, ifNotExists);
        WorkingCacheDao.createTable(db, ifNotExists);
        ClientSettingsDao.createTable(db, ifNotExists);
        AssetSectionDefinition_TDao.createTable(db, ifNotExists);
        AssetElementDefinition_TDao.createTable(db, ifNotExists);
        AssetElementAttribute_TDao.createTable(db, ifNotExists);
        AssetElementsDao.createTable(db, ifNotExists);
        PreviousAssetsDao.createTable(db, ifNotExists);
        // These three search DAOs live in this package, so they need no import, unlike the other
        // 35.
        SearchValueOccurrenceDao.createTable(db, ifNotExists);
        SearchAsset_TDao.createTable(db, ifNotExists);
        SearchAssetDao.createTable(db, ifNotExists);
        WorkingAssetDao.createTable(db, ifNotExists);
        WorkingAssetSectionDao.createTable(db, ifNotExists);
        WorkingAssetElementDao.createTable(db, ifNotExists);
        WorkingAssetElementObjectDao.createTable(db, ifNotExists);
        WorkingAssetFilesDao.createTable(db, ifNotExists);
        WorkingAssetLinksDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables entry for entry. A DAO present in one list and not the other
        // would leave a stale table after an upgrade, or a missing one after a fresh create.
        AuthDao.dropTable(db, ifExists);
        AssetDefinition_TDao.dropTable(db, ifExists);
        TaskDefHeaderDao.dropTable(db, ifExists);
        TaskDefSectionsDao.dropTable(db, ifExists);
        TaskDefElementsDao.dropTable(db, ifExists);
        TaskDefElementsExtDao.dropTable(db, ifExists);
        WorkingTaskSectionDao.dropTable(db, ifExists);
        WorkingTaskElementExtDao.dropTable(db, ifExists);
        WorkingTaskElementObjectDao.dropTable(db, ifExists);
        WorkingContactDao.dropTable(db, ifExists);
        WorkingTaskElementDao.dropTable(db, ifExists);
        WorkingTaskDao.dropTable(db, ifExists);
        PermissionDao.dropTable(db, ifExists);
        ListItemDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        ContactCompanyDao.dropTable(db, ifExists);
        ContactTypeDao.dropTable(db, ifExists);
        ContactProjectDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MessageFolderDao.dropTable(db, ifExists);
        MessagesUnreadCountDao.dropTable(db, ifExists);
        WorkingCacheDao.dropTable(db, ifExists);
        ClientSettingsDao.dropTable(db, ifExists);
        AssetSectionDefinition_TDao.dropTable(db, ifExists);
        AssetElementDefinition_TDao.dropTable(db, ifExists);
        AssetElementAttribute_TDao.dropTable(db, ifExists);
        AssetElementsDao.dropTable(db, ifExists);
        PreviousAssetsDao.dropTable(db, ifExists);
        SearchValueOccurrenceDao.dropTable(db, ifExists);
        SearchAsset_TDao.dropTable(db, ifExists);
        SearchAssetDao.dropTable(db, ifExists);
        WorkingAssetDao.dropTable(db, ifExists);
        WorkingAssetSectionDao.dropTable(db, ifExists);
        WorkingAssetElementDao.dropTable(db, ifExists);
        WorkingAssetElementObjectDao.dropTable(db, ifExists);
        WorkingAssetFilesDao.dropTable(db, ifExists);
        WorkingAssetLinksDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database writable through DevOpenHelper. An existing file at an older
        // schema version is emptied before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface so the other
        // constructor can be reused.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class stores the database and version. Each registerDaoClass call that follows
        // adds a DaoConfig for that DAO to daoConfigMap, keyed by the DAO class, which is the key
        // DaoSession looks up.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AuthDao.class);
        registerDaoClass(AssetDefinition_TDao.class);
        registerDaoClass(TaskDefHeaderDao.class);
        registerDaoClass(TaskDefSectionsDao.class);
        registerDaoClass(TaskDefElementsDao.class);
        registerDaoClass(TaskDefElementsExtDao.class);
        registerDaoClass(WorkingTaskSectionDao.class);
        registerDaoClass(WorkingTaskElementExtDao.class);
        registerDaoClass(WorkingTaskElementObjectDao.class);
        registerDaoClass(WorkingContactDao.class);
        registerDaoClass(WorkingTaskElementDao.class);
        registerDaoClass(WorkingTaskDao.class);
        registerDaoClass(PermissionDao.class);
        registerDaoClass(ListItemDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactCompanyDao.class);
        registerDaoClass(ContactTypeDao.class);
        registerDaoClass(ContactProjectDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MessageFolderDao.class);
        registerDaoClass(MessagesUnreadCountDao.class);
        registerDaoClass(WorkingCacheDao.class);
        registerDaoClass(ClientSettingsDao.class);
        registerDaoClass(AssetSectionDefinition_TDao.class);
        registerDaoClass(AssetElementDefinition_TDao.class);
        registerDaoClass(AssetElementAttribute_TDao.class);
        registerDaoClass(AssetElementsDao.class);
        registerDaoClass(PreviousAssetsDao.class);
        registerDaoClass(SearchValueOccurrenceDao.class);
        registerDaoClass(SearchAsset_TDao.class);
        registerDaoClass(SearchAssetDao.class);
        registerDaoClass(WorkingAssetDao.class);
        registerDaoClass(WorkingAssetSectionDao.class);
        registerDaoClass(WorkingAssetElementDao.class);
        registerDaoClass(WorkingAssetElementObjectDao.class);
        registerDaoClass(WorkingAssetFilesDao.class);
        registerDaoClass(WorkingAssetLinksDao.class);
    }

    public DaoSession newSession() {
        // A Session identity scope makes the same row, loaded twice through this session, come
        // back as the same object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the scope, for example None to skip entity caching entirely.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION here is what lets the platform helper decide between onCreate
            // and onUpgrade when the file is opened.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called only for a database file that has no tables yet, so the plain CREATE TABLE
            // form is used.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table that never existed. onCreate
            // then rebuilds them: for example, stored version 1 against SCHEMA_VERSION 2 leaves
            // all 38 tables recreated and empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
