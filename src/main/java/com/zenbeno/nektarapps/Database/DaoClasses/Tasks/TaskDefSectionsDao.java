/*
 * Maps TaskDefSections objects to rows of TASK_DEFINITION_SECTIONS for greenDAO's AbstractDao and
 * sits in the middle of the definition tree. TaskDefHeader.getSections calls
 * _queryTaskDefHeader_Sections with the header's TaskDefID to load its children, and attachEntity
 * gives every inserted or loaded section the DaoSession that TaskDefSections.getElements needs to
 * load elements by SectionID. Column positions follow the Properties ordinals 0 to 6 throughout
 * createTable, bindValues and readEntity, and the IsCollapsedByDefault flag is stored as 1 or 0.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TASK_DEFINITION_SECTIONS".
 */
public class TaskDefSectionsDao extends AbstractDao<TaskDefSections, Long> {

    public static final String TABLENAME = "TASK_DEFINITION_SECTIONS";

    /**
     * Properties of entity TaskDefSections.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SectionID is a long and is the value elements are loaded by; the _id column is separate.
         */
        public final static Property SectionId = new Property(1, long.class, "sectionId", false, "SectionID");
        /**
         * Links the section to its header through the header's TaskDefID value, not the header's
         * _id.
         */
        public final static Property TaskDefId = new Property(2, int.class, "taskDefId", false, "TaskDefID");
        public final static Property SectionName = new Property(3, String.class, "sectionName", false, "SectionName");
        public final static Property SectionDescription = new Property(4, String.class, "sectionDescription", false, "SectionDescription");
        public final static Property SectionOrder = new Property(5, int.class, "sectionOrder", false, "SectionOrder");
        public final static Property IsCollapsedByDefault = new Property(6, boolean.class, "isCollapsedByDefault", false, "IsCollapsedByDefault");
    }

    /**
     * Set only by the two-argument constructor and handed to each section in attachEntity.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and shared; guarded by synchronizing on this DAO.
     */
    private Query<TaskDefSections> taskDefHeader_SectionsQuery;

    /**
     * Leaves the session null, so sections attached through this DAO throw DaoException from
     * getElements once their elements list is null.
     */
    public TaskDefSectionsDao(DaoConfig config) {
        super(config);
    }

    public TaskDefSectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither SectionID nor TaskDefID is declared unique, so duplicate rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DEFINITION_SECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SectionID\" INTEGER NOT NULL ," + // 1: sectionId
                "\"TaskDefID\" INTEGER NOT NULL ," + // 2: taskDefId
                "\"SectionName\" TEXT ," + // 3: sectionName
                "\"SectionDescription\" TEXT ," + // 4: sectionDescription
                "\"SectionOrder\" INTEGER NOT NULL ," + // 5: sectionOrder
                "\"IsCollapsedByDefault\" INTEGER NOT NULL );"); // 6: isCollapsedByDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DEFINITION_SECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDefSections entity) {
        // Clearing first makes skipped null text fields bind as SQL NULL rather than the previous
        // entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2, 3, 6 and 7 come from primitives and are always bound; unset ones are
        // stored as 0.
        stmt.bindLong(2, entity.getSectionId());
        stmt.bindLong(3, entity.getTaskDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(5, sectionDescription);
        }
        stmt.bindLong(6, entity.getSectionOrder());
        // E.g. a collapsed section binds 1 at parameter 7; readEntity maps any nonzero value back
        // to true.
        stmt.bindLong(7, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload for the Android statement path; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDefSections entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionId());
        stmt.bindLong(3, entity.getTaskDefId());
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(4, sectionName);
        }
        String sectionDescription = entity.getSectionDescription();
        if (sectionDescription != null) {
            stmt.bindString(5, sectionDescription);
        }
        stmt.bindLong(6, entity.getSectionOrder());
        stmt.bindLong(7, entity.getIsCollapsedByDefault() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The column constructor leaves elements null, so getElements queries on first use; with
     * offset 0, SectionID comes from column 1 and IsCollapsedByDefault from column 6.
     */
    @Override
    public TaskDefSections readEntity(Cursor cursor, int offset) {
        TaskDefSections entity = new TaskDefSections( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getLong(offset + 1),  // sectionId
            cursor.getInt(offset + 2),  // taskDefId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),  // sectionName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // sectionDescription
            cursor.getInt(offset + 5),  // sectionOrder
            cursor.getShort(offset + 6) != 0 // isCollapsedByDefault
        );
        return entity;
    }

    /**
     * Refreshes scalar fields only; an already loaded elements list stays until resetElements is
     * called.
     */
    @Override
    public void readEntity(Cursor cursor, TaskDefSections entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionId(cursor.getLong(offset + 1));
        entity.setTaskDefId(cursor.getInt(offset + 2));
        entity.setSectionName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionOrder(cursor.getInt(offset + 5));
        entity.setIsCollapsedByDefault(cursor.getShort(offset + 6) != 0);
    }

    /**
     * Writes the assigned row id back so the section can later be updated by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TaskDefSections entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskDefSections entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so it must not be null, unlike getKey.
     */
    @Override
    public boolean hasKey(TaskDefSections entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Called by greenDAO when it attaches an inserted or loaded section; without the session here
     * getElements would throw instead of querying.
     */
    @Override
    protected final void attachEntity(TaskDefSections entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "sections" to-many relationship of TaskDefHeader. */
    public List<TaskDefSections> _queryTaskDefHeader_Sections(int taskDefId) {
        // Only building the shared query needs the lock; concurrent first calls still build it
        // once.
        synchronized (this) {
            if (taskDefHeader_SectionsQuery == null) {
                QueryBuilder<TaskDefSections> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0, replaced on each call below.
                queryBuilder.where(Properties.TaskDefId.eq(null));
                taskDefHeader_SectionsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so setting its parameter cannot disturb the same query on another
        // thread.
        Query<TaskDefSections> query = taskDefHeader_SectionsQuery.forCurrentThread();
        query.setParameter(0, taskDefId);
        // E.g. taskDefId 7 returns all sections with TaskDefID 7, or an empty list; no ordering is
        // set, so they are not sorted by SectionOrder here.
        return query.list();
    }

}
