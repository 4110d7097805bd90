package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch.DaoSession;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TASK_DEFINITION_ELEMENTS".
 */
public class TaskDefElementsDao extends AbstractDao<TaskDefElements, Long> {

    public static final String TABLENAME = "TASK_DEFINITION_ELEMENTS";

    /**
     * Properties of entity TaskDefElements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ElementId = new Property(1, int.class, "elementId", false, "ElementID");
        public final static Property TaskDefId = new Property(2, int.class, "taskDefId", false, "TaskDefID");
        public final static Property SectionId = new Property(3, long.class, "sectionId", false, "SectionID");
        public final static Property Caption = new Property(4, String.class, "caption", false, "Caption");
        public final static Property ElementOrder = new Property(5, int.class, "elementOrder", false, "ElementOrder");
        public final static Property ElementType = new Property(6, String.class, "elementType", false, "ElementType");
        public final static Property IsMandatory = new Property(7, boolean.class, "isMandatory", false, "Mandatory");
        public final static Property MobileLabel = new Property(8, String.class, "mobileLabel", false, "MobileLabel");
        public final static Property IsReadOnly = new Property(9, boolean.class, "isReadOnly", false, "ReadOnly");
        public final static Property IsVisible = new Property(10, boolean.class, "isVisible", false, "Visible");
        public final static Property ShouldAutoClear = new Property(11, boolean.class, "shouldAutoClear", false, "AutoClear");
    }

    private DaoSession daoSession;

    private Query<TaskDefElements> taskDefSections_ElementsQuery;
    private final ElementTypes.ElementType_T_Converter elementTypeConverter = new ElementTypes.ElementType_T_Converter();

    public TaskDefElementsDao(DaoConfig config) {
        super(config);
    }

    public TaskDefElementsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_DEFINITION_ELEMENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ElementID\" INTEGER NOT NULL ," + // 1: elementId
                "\"TaskDefID\" INTEGER NOT NULL ," + // 2: taskDefId
                "\"SectionID\" INTEGER NOT NULL ," + // 3: sectionId
                "\"Caption\" TEXT ," + // 4: caption
                "\"ElementOrder\" INTEGER NOT NULL ," + // 5: elementOrder
                "\"ElementType\" TEXT ," + // 6: elementType
                "\"Mandatory\" INTEGER NOT NULL ," + // 7: isMandatory
                "\"MobileLabel\" TEXT ," + // 8: mobileLabel
                "\"ReadOnly\" INTEGER NOT NULL ," + // 9: isReadOnly
                "\"Visible\" INTEGER NOT NULL ," + // 10: isVisible
                "\"AutoClear\" INTEGER NOT NULL );"); // 11: shouldAutoClear
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_DEFINITION_ELEMENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDefElements entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        stmt.bindLong(3, entity.getTaskDefId());
        stmt.bindLong(4, entity.getSectionId());
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(5, caption);
        }
        stmt.bindLong(6, entity.getElementOrder());
        ElementTypes.ElementType_T elementType = entity.getElementType();
        if (elementType != null) {
            stmt.bindString(7, elementTypeConverter.convertToDatabaseValue(elementType));
        }
        stmt.bindLong(8, entity.getIsMandatory() ? 1L: 0L);
        String mobileLabel = entity.getMobileLabel();
        if (mobileLabel != null) {
            stmt.bindString(9, mobileLabel);
        }
        stmt.bindLong(10, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(12, entity.getShouldAutoClear() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDefElements entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getElementId());
        stmt.bindLong(3, entity.getTaskDefId());
        stmt.bindLong(4, entity.getSectionId());
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(5, caption);
        }
        stmt.bindLong(6, entity.getElementOrder());
        ElementTypes.ElementType_T elementType = entity.getElementType();
        if (elementType != null) {
            stmt.bindString(7, elementTypeConverter.convertToDatabaseValue(elementType));
        }
        stmt.bindLong(8, entity.getIsMandatory() ? 1L: 0L);
        String mobileLabel = entity.getMobileLabel();
        if (mobileLabel != null) {
            stmt.bindString(9, mobileLabel);
        }
        stmt.bindLong(10, entity.getIsReadOnly() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsVisible() ? 1L: 0L);
        stmt.bindLong(12, entity.getShouldAutoClear() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskDefElements readEntity(Cursor cursor, int offset) {
        TaskDefElements entity = new TaskDefElements( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),  // id
            cursor.getInt(offset + 1),  // elementId
            cursor.getInt(offset + 2),  // taskDefId
            cursor.getLong(offset + 3),  // sectionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),  // caption
            cursor.getInt(offset + 5),  // elementOrder
            cursor.isNull(offset + 6) ? null : elementTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)),  // elementType
            cursor.getShort(offset + 7) != 0,  // isMandatory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),  // mobileLabel
            cursor.getShort(offset + 9) != 0,  // isReadOnly
            cursor.getShort(offset + 10) != 0,  // isVisible
            cursor.getShort(offset + 11) != 0 // shouldAutoClear
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskDefElements entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setElementId(cursor.getInt(offset + 1));
        entity.setTaskDefId(cursor.getInt(offset + 2));
        entity.setSectionId(cursor.getLong(offset + 3));
        entity.setCaption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setElementOrder(cursor.getInt(offset + 5));
        entity.setElementType(cursor.isNull(offset + 6) ? null : elementTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setIsMandatory(cursor.getShort(offset + 7) != 0);
        entity.setMobileLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsReadOnly(cursor.getShort(offset + 9) != 0);
        entity.setIsVisible(cursor.getShort(offset + 10) != 0);
        entity.setShouldAutoClear(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskDefElements entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskDefElements entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskDefElements entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(TaskDefElements entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "elements" to-many relationship of TaskDefSections. */
    public List<TaskDefElements> _queryTaskDefSections_Elements(long sectionId) {
        synchronized (this) {
            if (taskDefSections_ElementsQuery == null) {
                QueryBuilder<TaskDefElements> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SectionId.eq(null));
                taskDefSections_ElementsQuery = queryBuilder.build();
            }
        }
        Query<TaskDefElements> query = taskDefSections_ElementsQuery.forCurrentThread();
        query.setParameter(0, sectionId);
        return query.list();
    }

}
