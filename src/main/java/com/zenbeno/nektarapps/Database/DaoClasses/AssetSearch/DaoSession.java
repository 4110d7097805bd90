/*
 * Holds one session's DAOs, built from the per-DAO configs that DaoMaster registered. The
 * constructor clones each shared DaoConfig and gives the clone the chosen identity scope. It then
 * builds each DAO on its clone and registers it under its entity class. The generic
 * AbstractDaoSession calls find DAOs through that registration, and the getters return the same
 * instances for typed access. clear empties every scope, so later loads read from the database
 * again. Sessions from the same master share the database, but each has its own entity caches.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementAttribute_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_T;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.AssetSectionDefinition_TDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssets;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.PreviousAssetsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFiles;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFilesDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinks;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinksDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetSection;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetSectionDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.AuthDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCache;
import com.zenbeno.nektarapps.Database.DaoClasses.Cache.WorkingCacheDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.Contact;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompany;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactCompanyDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactProject;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactType;
import com.zenbeno.nektarapps.Database.DaoClasses.Contacts.ContactTypeDao;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItem;
import com.zenbeno.nektarapps.Database.DaoClasses.ListItemDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.Message;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolder;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessageFolderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCount;
import com.zenbeno.nektarapps.Database.DaoClasses.Messages.MessagesUnreadCountDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.PermissionDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Project;
import com.zenbeno.nektarapps.Database.DaoClasses.ProjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElements;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefElementsExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeader;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefHeaderDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSections;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.TaskDefSectionsDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingContact;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingContactDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTask;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExt;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementExtDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskElementObjectDao;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSection;
import com.zenbeno.nektarapps.Database.DaoClasses.Tasks.WorkingTaskSectionDao;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettings;
import com.zenbeno.nektarapps.Database.GeneralClasses.ClientSettingsDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, private to this session. Each holds the table metadata copied from the
     * master and this session's identity scope.
     */
    private final DaoConfig authDaoConfig;
    private final DaoConfig assetDefinition_TDaoConfig;
    private final DaoConfig taskDefHeaderDaoConfig;
    private final DaoConfig taskDefSectionsDaoConfig;
    private final DaoConfig taskDefElementsDaoConfig;
    private final DaoConfig taskDefElementsExtDaoConfig;
    private final DaoConfig workingTaskSectionDaoConfig;
    private final DaoConfig workingTaskElementExtDaoConfig;
    private final DaoConfig workingTaskElementObjectDaoConfig;
    private final DaoConfig workingContactDaoConfig;
    private final DaoConfig workingTaskElementDaoConfig;
    private final DaoConfig workingTaskDaoConfig;
    private final DaoConfig permissionDaoConfig;
    private final DaoConfig listItemDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactCompanyDaoConfig;
    private final DaoConfig contactTypeDaoConfig;
    private final DaoConfig contactProjectDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageFolderDaoConfig;
    private final DaoConfig messagesUnreadCountDaoConfig;
    private final DaoConfig workingCacheDaoConfig;
    private final DaoConfig clientSettingsDaoConfig;
    private final DaoConfig assetSectionDefinition_TDaoConfig;
    private final DaoConfig assetElementDefinition_TDaoConfig;
    private final DaoConfig assetElementAttribute_TDaoConfig;
    private final DaoConfig assetElementsDaoConfig;
    private final DaoConfig previousAssetsDaoConfig;
    private final DaoConfig searchValueOccurrenceDaoConfig;
    private final DaoConfig searchAsset_TDaoConfig;
    private final DaoConfig searchAssetDaoConfig;
    private final DaoConfig workingAssetDaoConfig;
    private final DaoConfig workingAssetSectionDaoConfig;
    private final DaoConfig workingAssetElementDaoConfig;
    private final DaoConfig workingAssetElementObjectDaoConfig;
    private final DaoConfig workingAssetFilesDaoConfig;
    private final DaoConfig workingAssetLinksDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter returns the same DAO
     * instance for the life of the session.
     */
    private final AuthDao authDao;
    private final AssetDefinition_TDao assetDefinition_TDao;
    private final TaskDefHeaderDao taskDefHeaderDao;
    private final TaskDefSectionsDao taskDefSectionsDao;
    private final TaskDefElementsDao taskDefElementsDao;
    private final TaskDefElementsExtDao taskDefElementsExtDao;
    private final WorkingTaskSectionDao workingTaskSectionDao;
    private final WorkingTaskElementExtDao workingTaskElementExtDao;
    private final WorkingTaskElementObjectDao workingTaskElementObjectDao;
    private final WorkingContactDao workingContactDao;
    private final WorkingTaskElementDao workingTaskElementDao;
    private final WorkingTaskDao workingTaskDao;
    private final PermissionDao permissionDao;
    private final ListItemDao listItemDao;
    private final ProjectDao projectDao;
    private final ContactDao contactDao;
    private final ContactCompanyDao contactCompanyDao;
    private final ContactTypeDao contactTypeDao;
    private final ContactProjectDao contactProjectDao;
    private final MessageDao messageDao;
    private final MessageFolderDao messageFolderDao;
    private final MessagesUnreadCountDao messagesUnreadCountDao;
    private final WorkingCacheDao workingCacheDao;
    private final ClientSettingsDao clientSettingsDao;
    private final AssetSectionDefinition_TDao assetSectionDefinition_TDao;
    private final AssetElementDefinition_TDao assetElementDefinition_TDao;
    private final AssetElementAttribute_TDao assetElementAttribute_TDao;
    private final AssetElementsDao assetElementsDao;
    private final PreviousAssetsDao previousAssetsDao;
    private final SearchValueOccurrenceDao searchValueOccurrenceDao;
    private final SearchAsset_TDao searchAsset_TDao;
    private final SearchAssetDao searchAssetDao;
    private final WorkingAssetDao workingAssetDao;
    private final WorkingAssetSectionDao workingAssetSectionDao;
    private final WorkingAssetElementDao workingAssetElementDao;
    private final WorkingAssetElementObjectDao workingAssetElementObjectDao;
    private final WorkingAssetFilesDao workingAssetFilesDao;
    private final WorkingAssetLinksDao workingAssetLinksDao;

    /**
     * The map must contain an entry for every DAO class used below. A missing key makes
     * daoConfigMap.get return null, and the clone call then fails with a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for the session-wide helpers such as transactions and generic
        // entity calls.
        super(db);

        // Cloning keeps the master's config untouched, so the identity scope created next belongs
        // to this session only. Without the clone, every session from the same master would share
        // one entity cache.
        authDaoConfig = daoConfigMap.get(AuthDao.class).clone();
        authDaoConfig.initIdentityScope(type);

        // Each pair below follows the same two steps. Only the DAO class used as the map key
        // differs.
        assetDefinition_TDaoConfig = daoConfigMap.get(AssetDefinition_TDao.class).clone();
        assetDefinition_TDaoConfig.initIdentityScope(type);

        // The four task definition configs are prepared the same way. Their order among themselves
        // does not matter, as long as every config is ready before the DAOs are built.
        taskDefHeaderDaoConfig = daoConfigMap.get(TaskDefHeaderDao.class).clone();
        taskDefHeaderDaoConfig.initIdentityScope(type);

        taskDefSectionsDaoConfig = daoConfigMap.get(TaskDefSectionsDao.class).clone();
        taskDefSectionsDaoConfig.initIdentityScope(type);

        taskDefElementsDaoConfig = daoConfigMap.get(TaskDefElementsDao.class).clone();
        taskDefElementsDaoConfig.initIdentityScope(type);

        taskDefElementsExtDaoConfig = daoConfigMap.get(TaskDefElementsExtDao.class).clone();
        taskDefElementsExtDaoConfig.initIdentityScope(type);

        // With IdentityScopeType.None the scope is left empty, and each load of a working task row
        // then builds a fresh object.
        workingTaskSectionDaoConfig = daoConfigMap.get(WorkingTaskSectionDao.class).clone();
        workingTaskSectionDaoConfig.initIdentityScope(type);

        workingTaskElementExtDaoConfig = daoConfigMap.get(WorkingTaskElementExtDao.class).clone();
        workingTaskElementExtDaoConfig.initIdentityScope(type);

        workingTaskElementObjectDaoConfig = daoConfigMap.get(WorkingTaskElementObjectDao.class).clone();
        workingTaskElementObjectDaoConfig.initIdentityScope(type);

        workingContactDaoConfig = daoConfigMap.get(WorkingContactDao.class).clone();
        workingContactDaoConfig.initIdentityScope(type);

        workingTaskElementDaoConfig = daoConfigMap.get(WorkingTaskElementDao.class).clone();
        workingTaskElementDaoConfig.initIdentityScope(type);

        workingTaskDaoConfig = daoConfigMap.get(WorkingTaskDao.class).clone();
        workingTaskDaoConfig.initIdentityScope(type);

        // The permission, list item and project configs are cloned independently. Clearing one
        // scope later does not affect the others.
        permissionDaoConfig = daoConfigMap.get(PermissionDao.class).clone();
        permissionDaoConfig.initIdentityScope(type);

        listItemDaoConfig = daoConfigMap.get(ListItemDao.class).clone();
        listItemDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        // The four contact-related configs get separate scopes as well, one per table.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactCompanyDaoConfig = daoConfigMap.get(ContactCompanyDao.class).clone();
        contactCompanyDaoConfig.initIdentityScope(type);

        contactTypeDaoConfig = daoConfigMap.get(ContactTypeDao.class).clone();
        contactTypeDaoConfig.initIdentityScope(type);

        contactProjectDaoConfig = daoConfigMap.get(ContactProjectDao.class).clone();
        contactProjectDaoConfig.initIdentityScope(type);

        // The message, folder and unread-count configs are cloned from the same shared map as the
        // rest.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageFolderDaoConfig = daoConfigMap.get(MessageFolderDao.class).clone();
        messageFolderDaoConfig.initIdentityScope(type);

        messagesUnreadCountDaoConfig = daoConfigMap.get(MessagesUnreadCountDao.class).clone();
        messagesUnreadCountDaoConfig.initIdentityScope(type);

        // The cache and client settings configs follow the same clone-then-scope pattern.
        workingCacheDaoConfig = daoConfigMap.get(WorkingCacheDao.class).clone();
        workingCacheDaoConfig.initIdentityScope(type);

        clientSettingsDaoConfig = daoConfigMap.get(ClientSettingsDao.class).clone();
        clientSettingsDaoConfig.initIdentityScope(type);

        // The asset section, element definition and element attribute configs are prepared here.
        // Their DAOs are built further down from these same objects.
        assetSectionDefinition_TDaoConfig = daoConfigMap.get(AssetSectionDefinition_TDao.class).clone();
        assetSectionDefinition_TDaoConfig.initIdentityScope(type);

        assetElementDefinition_TDaoConfig = daoConfigMap.get(AssetElementDefinition_TDao.class).clone();
        assetElementDefinition_TDaoConfig.initIdentityScope(type);

        assetElementAttribute_TDaoConfig = daoConfigMap.get(AssetElementAttribute_TDao.class).clone();
        assetElementAttribute_TDaoConfig.initIdentityScope(type);

        assetElementsDaoConfig = daoConfigMap.get(AssetElementsDao.class).clone();
        assetElementsDaoConfig.initIdentityScope(type);

        // The previous-asset config is followed without a break by the three search configs. Their
        // DAO classes live in this package.
        previousAssetsDaoConfig = daoConfigMap.get(PreviousAssetsDao.class).clone();
        previousAssetsDaoConfig.initIdentityScope(type);
        searchValueOccurrenceDaoConfig = daoConfigMap.get(SearchValueOccurrenceDao.class).clone();
        searchValueOccurrenceDaoConfig.initIdentityScope(type);
        searchAsset_TDaoConfig = daoConfigMap.get(SearchAsset_TDao.class).clone();
        searchAsset_TDaoConfig.initIdentityScope(type);
        searchAssetDaoConfig = daoConfigMap.get(SearchAssetDao.class).clone();
        searchAssetDaoConfig.initIdentityScope(type);

        // The last six configs cover the working asset tables. Together with those above they make
        // one entry for each of the 38 DAO classes registered by DaoMaster.
        workingAssetDaoConfig = daoConfigMap.get(WorkingAssetDao.class).clone();
        workingAssetDaoConfig.initIdentityScope(type);

        workingAssetSectionDaoConfig = daoConfigMap.get(WorkingAssetSectionDao.class).clone();
        workingAssetSectionDaoConfig.initIdentityScope(type);

        workingAssetElementDaoConfig = daoConfigMap.get(WorkingAssetElementDao.class).clone();
        workingAssetElementDaoConfig.initIdentityScope(type);

        workingAssetElementObjectDaoConfig = daoConfigMap.get(WorkingAssetElementObjectDao.class).clone();
        workingAssetElementObjectDaoConfig.initIdentityScope(type);

        workingAssetFilesDaoConfig = daoConfigMap.get(WorkingAssetFilesDao.class).clone();
        workingAssetFilesDaoConfig.initIdentityScope(type);

        workingAssetLinksDaoConfig = daoConfigMap.get(WorkingAssetLinksDao.class).clone();
        workingAssetLinksDaoConfig.initIdentityScope(type);

        // Every config is initialised before any DAO is built, because each DAO reads its table
        // metadata and identity scope from its config. Passing this session lets a DAO reach the
        // session from the entities it loads.
        authDao = new AuthDao(authDaoConfig, this);
        assetDefinition_TDao = new AssetDefinition_TDao(assetDefinition_TDaoConfig, this);
        taskDefHeaderDao = new TaskDefHeaderDao(taskDefHeaderDaoConfig, this);
        taskDefSectionsDao = new TaskDefSectionsDao(taskDefSectionsDaoConfig, this);
        taskDefElementsDao = new TaskDefElementsDao(taskDefElementsDaoConfig, this);
        taskDefElementsExtDao = new TaskDefElementsExtDao(taskDefElementsExtDaoConfig, this);
        workingTaskSectionDao = new WorkingTaskSectionDao(workingTaskSectionDaoConfig, this);
        workingTaskElementExtDao = new WorkingTaskElementExtDao(workingTaskElementExtDaoConfig, this);
        workingTaskElementObjectDao = new WorkingTaskElementObjectDao(workingTaskElementObjectDaoConfig, this);
        workingContactDao = new WorkingContactDao(workingContactDaoConfig, this);
        workingTaskElementDao = new WorkingTaskElementDao(workingTaskElementDaoConfig, this);
        workingTaskDao = new WorkingTaskDao(workingTaskDaoConfig, this);
        permissionDao = new PermissionDao(permissionDaoConfig, this);
        listItemDao = new ListItemDao(listItemDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        contactCompanyDao = new ContactCompanyDao(contactCompanyDaoConfig, this);
        contactTypeDao = new ContactTypeDao(contactTypeDaoConfig, this);
        contactProjectDao = new ContactProjectDao(contactProjectDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageFolderDao = new MessageFolderDao(messageFolderDaoConfig, this);
        messagesUnreadCountDao = new MessagesUnreadCountDao(messagesUnreadCountDaoConfig, this);
        workingCacheDao = new WorkingCacheDao(workingCacheDaoConfig, this);
        clientSettingsDao = new ClientSettingsDao(clientSettingsDaoConfig, this);
        // The asset definition DAOs are built on the configs prepared above, so they share those
        // identity scopes.
        assetSectionDefinition_TDao = new AssetSectionDefinition_TDao(assetSectionDefinition_TDaoConfig, this);
        assetElementDefinition_TDao = new AssetElementDefinition_TDao(assetElementDefinition_TDaoConfig, this);
        assetElementAttribute_TDao = new AssetElementAttribute_TDao(assetElementAttribute_TDaoConfig, this);
        assetElementsDao = new AssetElementsDao(assetElementsDaoConfig, this);
        previousAssetsDao = new PreviousAssetsDao(previousAssetsDaoConfig, this);
        // The three search DAOs are constructed like the rest, from configs cloned out of the same
        // map.
        searchValueOccurrenceDao = new SearchValueOccurrenceDao(searchValueOccurrenceDaoConfig, this);
        searchAsset_TDao = new SearchAsset_TDao(searchAsset_TDaoConfig, this);
        searchAssetDao = new SearchAssetDao(searchAssetDaoConfig, this);
        // The working asset DAOs complete the set of 38 DAOs held by this session.
        workingAssetDao = new WorkingAssetDao(workingAssetDaoConfig, this);
        workingAssetSectionDao = new WorkingAssetSectionDao(workingAssetSectionDaoConfig, this);
        workingAssetElementDao = new WorkingAssetElementDao(workingAssetElementDaoConfig, this);
        workingAssetElementObjectDao = new WorkingAssetElementObjectDao(workingAssetElementObjectDaoConfig, this);
        workingAssetFilesDao = new WorkingAssetFilesDao(workingAssetFilesDaoConfig, this);
        workingAssetLinksDao = new WorkingAssetLinksDao(workingAssetLinksDaoConfig, this);

        // Maps each entity class to its DAO. The generic base-class calls, such as insert(entity)
        // or loadAll(Class), find the DAO this way. An entity class left out here would make those
        // calls fail, even though its typed getter still works.
        registerDao(Auth.class, authDao);
        registerDao(AssetDefinition_T.class, assetDefinition_TDao);
        registerDao(TaskDefHeader.class, taskDefHeaderDao);
        registerDao(TaskDefSections.class, taskDefSectionsDao);
        registerDao(TaskDefElements.class, taskDefElementsDao);
        registerDao(TaskDefElementsExt.class, taskDefElementsExtDao);
        registerDao(WorkingTaskSection.class, workingTaskSectionDao);
        registerDao(WorkingTaskElementExt.class, workingTaskElementExtDao);
        registerDao(WorkingTaskElementObject.class, workingTaskElementObjectDao);
        registerDao(WorkingContact.class, workingContactDao);
        registerDao(WorkingTaskElement.class, workingTaskElementDao);
        registerDao(WorkingTask.class, workingTaskDao);
        registerDao(Permission.class, permissionDao);
        registerDao(ListItem.class, listItemDao);
        registerDao(Project.class, projectDao);
        registerDao(Contact.class, contactDao);
        registerDao(ContactCompany.class, contactCompanyDao);
        registerDao(ContactType.class, contactTypeDao);
        registerDao(ContactProject.class, contactProjectDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageFolder.class, messageFolderDao);
        registerDao(MessagesUnreadCount.class, messagesUnreadCountDao);
        registerDao(WorkingCache.class, workingCacheDao);
        registerDao(ClientSettings.class, clientSettingsDao);
        registerDao(AssetSectionDefinition_T.class, assetSectionDefinition_TDao);
        registerDao(AssetElementDefinition_T.class, assetElementDefinition_TDao);
        registerDao(AssetElementAttribute_T.class, assetElementAttribute_TDao);
        registerDao(AssetElements.class, assetElementsDao);
        registerDao(PreviousAssets.class, previousAssetsDao);
        // The three search entity classes come from this package, so they need no import.
        registerDao(SearchValueOccurrence.class, searchValueOccurrenceDao);
        registerDao(SearchAsset_T.class, searchAsset_TDao);
        registerDao(SearchAsset.class, searchAssetDao);
        // The working asset entities are registered last, in the same order as their configs and
        // DAOs.
        registerDao(WorkingAsset.class, workingAssetDao);
        registerDao(WorkingAssetSection.class, workingAssetSectionDao);
        registerDao(WorkingAssetElement.class, workingAssetElementDao);
        registerDao(WorkingAssetElementObject.class, workingAssetElementObjectDao);
        registerDao(WorkingAssetFiles.class, workingAssetFilesDao);
        registerDao(WorkingAssetLinks.class, workingAssetLinksDao);
    }

    /**
     * Empties every scope, so the next load of any row reads it from the database again. Objects
     * already handed out are not refreshed. For a config built with scope None there is nothing to
     * clear.
     */
    public void clear() {
        // Every one of the 38 configs is cleared here. A config added to the session must be added
        // to this list too, or its entities would stay cached after clear.
        authDaoConfig.clearIdentityScope();
        assetDefinition_TDaoConfig.clearIdentityScope();
        taskDefHeaderDaoConfig.clearIdentityScope();
        taskDefSectionsDaoConfig.clearIdentityScope();
        taskDefElementsDaoConfig.clearIdentityScope();
        taskDefElementsExtDaoConfig.clearIdentityScope();
        workingTaskSectionDaoConfig.clearIdentityScope();
        workingTaskElementExtDaoConfig.clearIdentityScope();
        workingTaskElementObjectDaoConfig.clearIdentityScope();
        workingContactDaoConfig.clearIdentityScope();
        workingTaskElementDaoConfig.clearIdentityScope();
        workingTaskDaoConfig.clearIdentityScope();
        permissionDaoConfig.clearIdentityScope();
        listItemDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        contactCompanyDaoConfig.clearIdentityScope();
        contactTypeDaoConfig.clearIdentityScope();
        contactProjectDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        messageFolderDaoConfig.clearIdentityScope();
        messagesUnreadCountDaoConfig.clearIdentityScope();
        workingCacheDaoConfig.clearIdentityScope();
        clientSettingsDaoConfig.clearIdentityScope();
        assetSectionDefinition_TDaoConfig.clearIdentityScope();
        assetElementDefinition_TDaoConfig.clearIdentityScope();
        assetElementAttribute_TDaoConfig.clearIdentityScope();
        // The asset element and previous-asset scopes are cleared together with the search scopes
        // that follow.
        assetElementsDaoConfig.clearIdentityScope();
        previousAssetsDaoConfig.clearIdentityScope();
        searchValueOccurrenceDaoConfig.clearIdentityScope();
        searchAsset_TDaoConfig.clearIdentityScope();
        searchAssetDaoConfig.clearIdentityScope();
        // The working asset scopes are cleared last, which finishes the full set.
        workingAssetDaoConfig.clearIdentityScope();
        workingAssetSectionDaoConfig.clearIdentityScope();
        workingAssetElementDaoConfig.clearIdentityScope();
        workingAssetElementObjectDaoConfig.clearIdentityScope();
        workingAssetFilesDaoConfig.clearIdentityScope();
        workingAssetLinksDaoConfig.clearIdentityScope();
    }

    /**
     * Typed access to the DAO built in the constructor. Repeated calls return the same instance,
     * bound to this session's scope.
     */
    public AuthDao getAuthDao() {
        return authDao;
    }

    public AssetDefinition_TDao getAssetDefinition_TDao() {
        return assetDefinition_TDao;
    }

    public TaskDefHeaderDao getTaskDefHeaderDao() {
        return taskDefHeaderDao;
    }

    public TaskDefSectionsDao getTaskDefSectionsDao() {
        return taskDefSectionsDao;
    }

    /**
     * Task definition DAOs returned from here share the session's scope, so entities loaded
     * through one getter and through the generic load calls are the same objects.
     */
    public TaskDefElementsDao getTaskDefElementsDao() {
        return taskDefElementsDao;
    }

    public TaskDefElementsExtDao getTaskDefElementsExtDao() {
        return taskDefElementsExtDao;
    }

    public WorkingTaskSectionDao getWorkingTaskSectionDao() {
        return workingTaskSectionDao;
    }

    public WorkingTaskElementExtDao getWorkingTaskElementExtDao() {
        return workingTaskElementExtDao;
    }

    public WorkingTaskElementObjectDao getWorkingTaskElementObjectDao() {
        return workingTaskElementObjectDao;
    }

    public WorkingContactDao getWorkingContactDao() {
        return workingContactDao;
    }

    /**
     * The working task DAOs, like the others, are only valid while this session is in use.
     */
    public WorkingTaskElementDao getWorkingTaskElementDao() {
        return workingTaskElementDao;
    }

    public WorkingTaskDao getWorkingTaskDao() {
        return workingTaskDao;
    }

    /**
     * Returns the permission DAO built on this session's clone, not on the master's config.
     */
    public PermissionDao getPermissionDao() {
        return permissionDao;
    }

    public ListItemDao getListItemDao() {
        return listItemDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    /**
     * The contact DAOs returned here and just below each use their own scope.
     */
    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactCompanyDao getContactCompanyDao() {
        return contactCompanyDao;
    }

    public ContactTypeDao getContactTypeDao() {
        return contactTypeDao;
    }

    public ContactProjectDao getContactProjectDao() {
        return contactProjectDao;
    }

    /**
     * The message DAOs follow, each bound to this session's configs.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageFolderDao getMessageFolderDao() {
        return messageFolderDao;
    }

    public MessagesUnreadCountDao getMessagesUnreadCountDao() {
        return messagesUnreadCountDao;
    }

    /**
     * Clearing the session also drops any entities cached through the DAO returned here.
     */
    public WorkingCacheDao getWorkingCacheDao() {
        return workingCacheDao;
    }

    public ClientSettingsDao getClientSettingsDao() {
        return clientSettingsDao;
    }

    /**
     * The asset definition DAOs are returned through the getters that follow.
     */
    public AssetSectionDefinition_TDao getAssetSectionDefinition_TDao() {
        return assetSectionDefinition_TDao;
    }

    public AssetElementDefinition_TDao getAssetElementDefinition_TDao() {
        return assetElementDefinition_TDao;
    }

    public AssetElementAttribute_TDao getAssetElementAttribute_TDao() {
        return assetElementAttribute_TDao;
    }

    public AssetElementsDao getAssetElementsDao() {
        return assetElementsDao;
    }

    /**
     * From here the getter order differs from the field and constructor order; callers depend only
     * on the method names.
     */
    public SearchAssetDao getSearchAssetDao() {
        return searchAssetDao;
    }

    public SearchAsset_TDao getSearchAsset_TDao() {
        return searchAsset_TDao;
    }

    public SearchValueOccurrenceDao getSearchValueOccurrenceDao() {
        return searchValueOccurrenceDao;
    }

    /**
     * The previous-asset DAO is returned after the search DAOs, unlike its place in the
     * constructor.
     */
    public PreviousAssetsDao getPreviousAssetsDao() {
        return previousAssetsDao;
    }

    /**
     * The working asset DAOs below round out the accessors. All 38 DAOs can be reached through a
     * getter.
     */
    public WorkingAssetDao getWorkingAssetDao() {
        return workingAssetDao;
    }

    public WorkingAssetSectionDao getWorkingAssetSectionDao() {
        return workingAssetSectionDao;
    }

    public WorkingAssetElementDao getWorkingAssetElementDao() {
        return workingAssetElementDao;
    }

    public WorkingAssetElementObjectDao getWorkingAssetElementObjectDao() {
        return workingAssetElementObjectDao;
    }

    public WorkingAssetFilesDao getWorkingAssetFilesDao() {
        return workingAssetFilesDao;
    }

    /**
     * The last accessor. Like every other getter, it hands out the session-owned instance rather
     * than creating a new DAO.
     */
    public WorkingAssetLinksDao getWorkingAssetLinksDao() {
        return workingAssetLinksDao;
    }

}
