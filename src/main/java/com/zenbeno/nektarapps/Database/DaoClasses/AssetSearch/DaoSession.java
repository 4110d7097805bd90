package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.AuthDao;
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

    private final DaoConfig authDaoConfig;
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

    private final AuthDao authDao;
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

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        authDaoConfig = daoConfigMap.get(AuthDao.class).clone();
        authDaoConfig.initIdentityScope(type);

        taskDefHeaderDaoConfig = daoConfigMap.get(TaskDefHeaderDao.class).clone();
        taskDefHeaderDaoConfig.initIdentityScope(type);

        taskDefSectionsDaoConfig = daoConfigMap.get(TaskDefSectionsDao.class).clone();
        taskDefSectionsDaoConfig.initIdentityScope(type);

        taskDefElementsDaoConfig = daoConfigMap.get(TaskDefElementsDao.class).clone();
        taskDefElementsDaoConfig.initIdentityScope(type);

        taskDefElementsExtDaoConfig = daoConfigMap.get(TaskDefElementsExtDao.class).clone();
        taskDefElementsExtDaoConfig.initIdentityScope(type);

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

        authDao = new AuthDao(authDaoConfig, this);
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

        registerDao(Auth.class, authDao);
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
    }

    public void clear() {
        authDaoConfig.clearIdentityScope();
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
    }

    public AuthDao getAuthDao() {
        return authDao;
    }

    public TaskDefHeaderDao getTaskDefHeaderDao() {
        return taskDefHeaderDao;
    }

    public TaskDefSectionsDao getTaskDefSectionsDao() {
        return taskDefSectionsDao;
    }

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

    public WorkingTaskElementDao getWorkingTaskElementDao() {
        return workingTaskElementDao;
    }

    public WorkingTaskDao getWorkingTaskDao() {
        return workingTaskDao;
    }

}
