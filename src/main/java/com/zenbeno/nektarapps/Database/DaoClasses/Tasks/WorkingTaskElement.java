package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow;
import com.zenbeno.nektarapps.Database.Constants.AttributeTypes;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Unique;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

@Entity(nameInDb = "WORKING_TASK_ELEMENTS")
public class WorkingTaskElement {
    @Id(autoincrement = true) @Unique @NotNull
    public Long id;
    @NotNull
    @SerializedName("ParentTaskID")
    public long parentTaskId;
    @SerializedName("TaskID")
    public String taskId;
    @SerializedName("Caption")
    public String caption = "";
    @SerializedName(value = "Value", alternate = {"DataValue"})
    public String value = "";
    @SerializedName("ElementType")
    @Convert(converter = ElementTypes.ElementType_T_Converter.class, columnType = String.class)
    public ElementTypes.ElementType_T elementType = ElementTypes.ElementType_T.TextBox;
    @SerializedName(value = "ElementID", alternate = {"ElementDefID"})
public int elementId; // this is the element definition id, not working id. don't need working element id as it is the parent id that's the join in join queries
    @SerializedName("ElementOrder")
    public int elementOrder;
    @SerializedName("Mandatory")
    public boolean isMandatory = false;
    @SerializedName("MobileLabel")
    public String mobileLabel = "";
    @SerializedName("ReadOnly")
    public boolean isReadOnly = false;
    @SerializedName("Visible")
    public boolean isVisible = true;
    @SerializedName("AutoClear")
    public boolean shouldAutoClear = false;
    @NotNull
    @SerializedName("TaskDefID")
    public int taskDefId = 0;
    @NotNull
    @SerializedName("SectionID")
    public long sectionId = 0L;
    @NotNull
    @SerializedName("WasEdited")
    public boolean wasEdited = false;

    public WorkingTaskElement () {}

    public WorkingTaskElement(@NotNull long parentTaskId, String taskId, String caption, int elementId, int elementOrder, ElementTypes.ElementType_T elementType, String value, boolean isMandatory, String mobileLabel, boolean isReadOnly, boolean isVisible, boolean shouldAutoClear, @NotNull int taskDefId, @NotNull long sectionId, @NotNull boolean wasEdited) {
        this.parentTaskId = parentTaskId;
        this.taskId = taskId;
        this.caption = caption;
        this.elementId = elementId;
        this.elementOrder = elementOrder;
        this.elementType = elementType;
        this.value = value;
        this.isMandatory = isMandatory;
        this.mobileLabel = mobileLabel;
        this.isReadOnly = isReadOnly;
        this.isVisible = isVisible;
        this.shouldAutoClear = shouldAutoClear;
        this.taskDefId = taskDefId;
        this.sectionId = sectionId;
        this.wasEdited = wasEdited;
    }

    @Generated(hash = 321626523)
    public WorkingTaskElement(Long id, long parentTaskId, String taskId, String caption, int elementId, int elementOrder, ElementTypes.ElementType_T elementType, String value, boolean isMandatory, String mobileLabel, boolean isReadOnly, boolean isVisible, boolean shouldAutoClear, int taskDefId, long sectionId, boolean wasEdited) {
        this.id = id;
        this.parentTaskId = parentTaskId;
        this.taskId = taskId;
        this.caption = caption;
        this.elementId = elementId;
        this.elementOrder = elementOrder;
        this.elementType = elementType;
        this.value = value;
        this.isMandatory = isMandatory;
        this.mobileLabel = mobileLabel;
        this.isReadOnly = isReadOnly;
        this.isVisible = isVisible;
        this.shouldAutoClear = shouldAutoClear;
        this.taskDefId = taskDefId;
        this.sectionId = sectionId;
        this.wasEdited = wasEdited;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCaption() {
        return (caption == null) ? "" : caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public int getElementOrder() {
        return elementOrder;
    }

    public void setElementOrder(int elementOrder) {
        this.elementOrder = elementOrder;
    }

    public ElementTypes.ElementType_T getElementType() {
        return elementType;
    }

    public void setElementType(ElementTypes.ElementType_T elementType) {
        this.elementType = elementType;
    }

    public String getValue() {
        return (value == null) ? "" : value;
    }

    public boolean getCheckedValue () {
        if (value == null) { return false; }
        if (value.isEmpty()) { return false; }

        boolean rtnVal = false;

        if (value.equalsIgnoreCase("true")) {
            rtnVal = true;
        }
        else if (value.equals("1")) {
            rtnVal = true;
        }

        return rtnVal;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public String getMobileLabel() {
        return (mobileLabel == null) ? "" : mobileLabel;
    }

    public void setMobileLabel(String mobileLabel) {
        this.mobileLabel = mobileLabel;
    }

    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getShouldAutoClear() {
        return shouldAutoClear;
    }

    public void setShouldAutoClear(boolean shouldAutoClear) {
        this.shouldAutoClear = shouldAutoClear;
    }

    public int getTaskDefId() {
        return taskDefId;
    }

    public void setTaskDefId(int taskDefId) {
        this.taskDefId = taskDefId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public boolean getWasEdited() {
        return wasEdited;
    }

    public void setWasEdited(boolean wasEdited) {
        this.wasEdited = wasEdited;
    }

    /** QUERY HELPER FUNCTIONS **/
    static public WorkingTaskElementDao getWorkingTaskElementDaoInstance(){
        return NektarApplication.getDaoSession().getWorkingTaskElementDao();
    }

    static public void createWorkingTaskElementsCopy (int sourceTaskId, int taskDefId) {
        // make a copy of everything that is on the TASK_DEFINITION_ELEMENTS table and then dump that info into the WORKING_TASK_ELEMENTS table

        if (taskDefId == 0) { return; }
        if (sourceTaskId == 0) { return; }

        deleteWorkingTaskElementByTaskId(sourceTaskId);
        WorkingTaskElementExt.deleteExtListItemsByTaskId(sourceTaskId);
        WorkingTaskElementObject.deleteObjectForTaskId(sourceTaskId);

        Database db = getWorkingTaskElementDaoInstance().getDatabase();
        db.execSQL("INSERT INTO WORKING_TASK_ELEMENTS (ParentTaskID, Caption, ElementID, ElementOrder, ElementType, Value, Mandatory, MobileLabel, ReadOnly, Visible, AutoClear, TaskDefID, SectionID, WasEdited) SELECT ?" +
                ",ELEMENTS.Caption" +
                ",ELEMENTS.ElementID" +
                ",ELEMENTS.ElementOrder" +
                ",ELEMENTS.ElementType" +
                ",CASE ELEMENTS.ElementType " +
                "WHEN 'CheckBox' THEN (SELECT IFNULL((SELECT '1' FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_CB WHERE TASK_DEF_EXT_CB.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_CB.AttributeValue = '1' AND TASK_DEF_EXT_CB.Type = 'DefaultValue'), '0')) " +
                "WHEN 'Numeric' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_NB WHERE TASK_DEF_EXT_NB.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_NB.Type = 'DefaultValue'), '')) " +
                " WHEN 'Slider' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_SLD WHERE TASK_DEF_EXT_SLD.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_SLD.Type = 'DefaultValue'), '')) " +
                "WHEN 'TextBox' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_TB WHERE TASK_DEF_EXT_TB.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_TB.Type = 'DefaultValue'), '')) " +
                "WHEN 'List' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_LB WHERE TASK_DEF_EXT_LB.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_LB.Type = 'DefaultValue'), '')) " +
                "WHEN 'Date' THEN (SELECT IFNULL((SELECT CASE WHEN TASK_DEF_EXT_DTE.Type = 'DefaultValue' THEN TASK_DEF_EXT_DTE.AttributeValue WHEN TASK_DEF_EXT_DTE.Type = 'DefaultValueToday' AND TASK_DEF_EXT_DTE.AttributeValue = 1 THEN ? END AS AttributeValue FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_DTE WHERE TASK_DEF_EXT_DTE.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_DTE.Type IN ('DefaultValue', 'DefaultValueToday') AND TASK_DEF_EXT_DTE.AttributeValue NOT IN (0, '') ORDER BY TASK_DEF_EXT_DTE.Type DESC LIMIT 1), '')) " +
                "WHEN 'Time' THEN (SELECT IFNULL((SELECT CASE WHEN TASK_DEF_EXT_TME.Type = 'DefaultValue' THEN TASK_DEF_EXT_TME.AttributeValue WHEN TASK_DEF_EXT_TME.Type = 'DefaultValueNow' AND TASK_DEF_EXT_TME.AttributeValue = 1 THEN ? END AS AttributeValue FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_TME WHERE TASK_DEF_EXT_TME.ElementID = ELEMENTS.ElementID AND TASK_DEF_EXT_TME.Type IN ('DefaultValue', 'DefaultValueNow') AND TASK_DEF_EXT_TME.AttributeValue NOT IN (0, '') ORDER BY TASK_DEF_EXT_TME.Type DESC LIMIT 1), '')) " +
                "ELSE '' END AS Value, ELEMENTS.Mandatory" +
                ",ELEMENTS.MobileLabel" +
                ",ELEMENTS.ReadOnly" +
                ",ELEMENTS.Visible" +
                ",ELEMENTS.AutoClear" +
                ",ELEMENTS.TaskDefID" +
                ",ELEMENTS.SectionID" +
                ",'0'" +
                " FROM TASK_DEFINITION_ELEMENTS AS ELEMENTS WHERE ELEMENTS.TaskDefID = ?",
                new Object[] {sourceTaskId, DateTimeNow.getDateToday(), DateTimeNow.getTimeNow(), taskDefId});
        getWorkingTaskElementDaoInstance().detachAll();
    }

    static public void createWorkingTaskElementsCopyForEdit (int sourceTaskId, int taskDefId) {
        // make a copy of everything that is on the TASK_DEFINITION_ELEMENTS table and then dump that info into the WORKING_TASK_ELEMENTS table, with blank values

        if (taskDefId == 0) { return; }
        if (sourceTaskId == 0) { return; }

        deleteWorkingTaskElementByTaskId(sourceTaskId);
        WorkingTaskElementExt.deleteExtListItemsByTaskId(sourceTaskId);
        WorkingTaskElementObject.deleteObjectForTaskId(sourceTaskId);

        Database db = getWorkingTaskElementDaoInstance().getDatabase();
        db.execSQL("INSERT INTO WORKING_TASK_ELEMENTS (ParentTaskID, Caption, ElementID, ElementOrder, ElementType, Value, Mandatory, MobileLabel, ReadOnly, Visible, AutoClear, TaskDefID, SectionID, WasEdited) SELECT ?" +
                        ",ELEMENTS.Caption" +
                        ",ELEMENTS.ElementID" +
                        ",ELEMENTS.ElementOrder" +
                        ",ELEMENTS.ElementType" +
                        ",CASE ELEMENTS.ElementType " +
                        "WHEN 'CheckBox' THEN '0' " +
                        " WHEN 'Numeric' THEN '' " +
                        " WHEN 'Slider' THEN '' " +
                        " WHEN 'TextBox' THEN '' " +
                        " WHEN 'List' THEN '' " +
                        " WHEN 'Date' THEN '' " +
                        " WHEN 'Time' THEN '' " +
                        " ELSE '' END AS Value" +
                        ", ELEMENTS.Mandatory" +
                        ",ELEMENTS.MobileLabel" +
                        ",ELEMENTS.ReadOnly" +
                        ",ELEMENTS.Visible" +
                        ",ELEMENTS.AutoClear" +
                        ",ELEMENTS.TaskDefID" +
                        ",ELEMENTS.SectionID" +
                        ",'0'" +
                        " FROM TASK_DEFINITION_ELEMENTS AS ELEMENTS WHERE ELEMENTS.TaskDefID = ?",
                new Object[] {sourceTaskId, taskDefId});
        getWorkingTaskElementDaoInstance().detachAll();
    }

    static public void createWorkingTaskElementsCopy (int sourceTaskId, int destinationTaskId, int taskDefId) {
        // make a copy of everything that is on the TASK_DEFINITION_ELEMENTS table and then dump that info into the WORKING_TASK_ELEMENTS
        // basically create the inquiry-set for exec user to fill
        if (taskDefId == 0) { return; }
        if (destinationTaskId == 0) { return; }
        if (sourceTaskId == destinationTaskId) { return; }

        Database db = getWorkingTaskElementDaoInstance().getDatabase();
        db.execSQL("INSERT INTO WORKING_TASK_ELEMENTS (ParentTaskID, Caption, ElementID, ElementOrder, ElementType, Value, Mandatory, MobileLabel, ReadOnly, Visible, AutoClear, TaskDefID, SectionID, WasEdited) SELECT ?" +
                        ",ELEMENTS.Caption" +
                        ",ELEMENTS.ElementID" +
                        ",ELEMENTS.ElementOrder" +
                        ",ELEMENTS.ElementType" +
                        ",(SELECT WORKING_TASK_ELEMENTS.Value FROM WORKING_TASK_ELEMENTS WHERE WORKING_TASK_ELEMENTS.ParentTaskID = ? AND WORKING_TASK_ELEMENTS.ElementID = ELEMENTS.ElementID)" +
                        ",ELEMENTS.Mandatory" +
                        ",ELEMENTS.MobileLabel" +
                        ",ELEMENTS.ReadOnly" +
                        ",ELEMENTS.Visible" +
                        ",ELEMENTS.AutoClear" +
                        ",ELEMENTS.TaskDefID" +
                        ",ELEMENTS.SectionID" +
                        ",'0'" +
                        " FROM TASK_DEFINITION_ELEMENTS AS ELEMENTS WHERE ELEMENTS.TaskDefID = ?",
                new Object[] {destinationTaskId, sourceTaskId, taskDefId});
            // <-- need to update all other tables also WORKING_TASK_ELEMENTS_EXTENDED and WORKING_TASK_ELEMENT_OBJECTS  and if there are any other tables created based on WORKING_TASK_ELEMENTS
            db.execSQL("UPDATE WORKING_TASK_ELEMENTS_EXTENDED SET ParentTaskID = ? WHERE ParentTaskID = ?",
                    new Object[] {destinationTaskId, sourceTaskId});
            db.execSQL("UPDATE WORKING_TASK_ELEMENT_OBJECTS SET ParentTaskID = ? WHERE ParentTaskID = ?",
                    new Object[] {destinationTaskId, sourceTaskId});
            deleteWorkingTaskElementByTaskId(sourceTaskId);
    }
    static public void rectifyWorkingTaskElements () {
        // re-insert all non-WO tasks and move their sections and elements over to the resulting task id
        if (WorkingTask.getAllNonWorkOrderWorkingTasksCount() == 0) { return; }
        List<WorkingTask> workingTasks = WorkingTask.getAllNonWorkOrderWorkingTasks();
        for (WorkingTask itm:workingTasks) {
            long rrn = WorkingTask.getWorkingTaskDaoInstance().insertOrReplace(itm);                            // <-- create a copy of the task into the cache
            WorkingTaskSection.createTaskSectionsCopyByTaskDefId((itm.getId().intValue()), (int) rrn, itm.getTaskDefId()); // <-- create a copy of section info into the cache
            createWorkingTaskElementsCopy((itm.getId().intValue()), (int) rrn, itm.getTaskDefId());                   // <-- create a copy of task info into the cache
        }
        getWorkingTaskElementDaoInstance().detachAll();
    }
    static public void autoClearElements (long parentTaskId) {
        Database db = getWorkingTaskElementDaoInstance().getDatabase();
        String str = "" +
                "UPDATE WORKING_TASK_ELEMENTS " +
                "SET " +
                "Value = " +
                "CASE ElementType " +
                "WHEN 'CheckBox' THEN (SELECT IFNULL((SELECT '1' FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_CB WHERE TASK_DEF_EXT_CB.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_CB.AttributeValue = '1' AND TASK_DEF_EXT_CB.Type = 'DefaultValue'), '0')) " +
                "WHEN 'Numeric' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_NB WHERE TASK_DEF_EXT_NB.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_NB.Type = 'DefaultValue'), '')) " +
                " " +
                "WHEN 'Slider' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_SLD WHERE TASK_DEF_EXT_SLD.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_SLD.Type = 'DefaultValue'), '')) " +
                "WHEN 'TextBox' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_TB WHERE TASK_DEF_EXT_TB.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_TB.Type = 'DefaultValue'), '')) " +
                "WHEN 'List' THEN (SELECT IFNULL((SELECT IFNULL(AttributeValue, '') FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_LB WHERE TASK_DEF_EXT_LB.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_LB.Type = 'DefaultValue'), '')) " +
                "WHEN 'Date' THEN (SELECT IFNULL((SELECT CASE WHEN TASK_DEF_EXT_DTE.Type = 'DefaultValue' THEN TASK_DEF_EXT_DTE.AttributeValue WHEN TASK_DEF_EXT_DTE.Type = 'DefaultValueToday' AND TASK_DEF_EXT_DTE.AttributeValue = 1 THEN ? END AS AttributeValue FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_DTE WHERE TASK_DEF_EXT_DTE.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_DTE.Type IN ('DefaultValue', 'DefaultValueToday') AND TASK_DEF_EXT_DTE.AttributeValue NOT IN (0, '') ORDER BY TASK_DEF_EXT_DTE.Type DESC LIMIT 1), '')) " +
                "WHEN 'Time' THEN (SELECT IFNULL((SELECT CASE WHEN TASK_DEF_EXT_TME.Type = 'DefaultValue' THEN TASK_DEF_EXT_TME.AttributeValue WHEN TASK_DEF_EXT_TME.Type = 'DefaultValueNow' AND TASK_DEF_EXT_TME.AttributeValue = 1 THEN ? END AS AttributeValue FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS TASK_DEF_EXT_TME WHERE TASK_DEF_EXT_TME.ElementID = WORKING_TASK_ELEMENTS.ElementID AND TASK_DEF_EXT_TME.Type IN ('DefaultValue', 'DefaultValueNow') AND TASK_DEF_EXT_TME.AttributeValue NOT IN (0, '') ORDER BY TASK_DEF_EXT_TME.Type DESC LIMIT 1), '')) " +
                "ELSE '' END " +
                "WHERE ParentTaskID = ? AND AutoClear = 1";
        db.execSQL(
                str,
                new String[] {DateTimeNow.getDateToday(), DateTimeNow.getTimeNow(), String.valueOf(parentTaskId)}
        );
        getWorkingTaskElementDaoInstance().detachAll();
    }

    static public List<WorkingTaskElement> getElementsForSection (long parentTaskId, int sectionId) {
        return getWorkingTaskElementDaoInstance().queryBuilder().where(
                WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId),
                WorkingTaskElementDao.Properties.SectionId.eq(sectionId)
        ).orderAsc(WorkingTaskElementDao.Properties.ElementOrder).list();
    }

    static public List<WorkingTaskElement> getEditedElements(int parentTaskId) {
        return getWorkingTaskElementDaoInstance().queryBuilder().where(
                WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId),
                WorkingTaskElementDao.Properties.WasEdited.eq(true)
        ).orderAsc(WorkingTaskElementDao.Properties.ElementOrder).list();
    }

    static public List<WorkingTaskElement> getElementsByTaskId(long parentTaskId) {
        return getWorkingTaskElementDaoInstance().queryBuilder().where(
                WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId)
        ).orderAsc(WorkingTaskElementDao.Properties.ElementOrder).list();
    }

    static public boolean isMandatoryRequirementsSatisfied(int parentTaskId) {
        QueryBuilder<WorkingTaskElement> queryBuilder = getWorkingTaskElementDaoInstance().queryBuilder();
        long count =
                queryBuilder.where(
                        WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId),
                        WorkingTaskElementDao.Properties.IsMandatory.eq(true)
                ).whereOr(
                        queryBuilder.and(
                                WorkingTaskElementDao.Properties.ElementType.eq(ElementTypes.ElementType_T.CheckBox),
                                queryBuilder.or(
                                        WorkingTaskElementDao.Properties.Value.isNull(),
                                        WorkingTaskElementDao.Properties.Value.in("0", "", false, "false")
                                )
                        ),
                        queryBuilder.and(
                                WorkingTaskElementDao.Properties.ElementType.notEq(ElementTypes.ElementType_T.CheckBox),
                                queryBuilder.or(
                                        WorkingTaskElementDao.Properties.Value.isNull(),
                                        WorkingTaskElementDao.Properties.Value.eq("")
                                )
                        )
                ).count();

        return (count == 0);
    }

    static public void updateWorkingTaskElement (int id, String value, boolean wasEdited) {
        WorkingTaskElementDao workingTaskElementDao = getWorkingTaskElementDaoInstance();
        List<WorkingTaskElement> elements = workingTaskElementDao.queryBuilder().where(
                WorkingTaskElementDao.Properties.Id.eq(id)
        ).limit(1).list();
        if (elements != null) {
            if (!elements.isEmpty()) {
                elements.get(0).setValue(value);
                elements.get(0).setWasEdited(wasEdited);
                workingTaskElementDao.update(elements.get(0));
            }
        }
    }

    static public void deleteWorkingTaskElementByTaskId(int parentTaskId) {
        WorkingTaskElementDao workingTaskElementDao = getWorkingTaskElementDaoInstance();
        List<WorkingTaskElement> elements = workingTaskElementDao.queryBuilder().where(WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId)).list();
        if (elements != null){
            workingTaskElementDao.deleteInTx(elements);
            workingTaskElementDao.detachAll();
        }
    }

    static public ArrayList<Integer> resetUpdateExternalListValues (int parentTaskId, int parentElementId, int listValue, boolean wasEdited) {
        final Database db = getWorkingTaskElementDaoInstance().getDatabase();
        int parentId = parentElementId;
        int visited = 0;
        ArrayList<Integer> affectedElementsArray = new ArrayList<>();

        while (parentId > 0) {
            Cursor cursor = db.rawQuery(
                    "" +
                            "SELECT EXT_DEF.ElementID, EXT_DEF.AttributeValue " +
                            "FROM TASK_DEFINITION_ELEMENTS_EXTENDED AS EXT_DEF " +
                            "INNER JOIN WORKING_TASK_ELEMENTS AS WORK_ELEM " +
                            "ON EXT_DEF.Type = ? " +
                            "AND EXT_DEF.AttributeValue = ? " +
                            "AND EXT_DEF.ElementID = WORK_ELEM.ElementID " +
                            "AND WORK_ELEM.ParentTaskID = ?",
                    new String[] {AttributeTypes.AttributeType.ParentElementID.name(), String.valueOf(parentId), String.valueOf(parentTaskId)}
            );

            if (cursor.moveToFirst()) {
                do {
                    parentId = cursor.getInt(0);
                    String attributeValue = cursor.getString(1);
                    db.execSQL(
                            "UPDATE WORKING_TASK_ELEMENTS SET Value = '', WasEdited = ? WHERE ElementID = ? AND ParentTaskID = ?",
                            new String[] {String.valueOf((wasEdited) ? 1 : 0), String.valueOf(parentId), String.valueOf(parentTaskId)}
                    );
                    affectedElementsArray.add(parentId);
                    if (attributeValue.equals(String.valueOf(parentElementId))) {
                        // direct child of the starting element, so it takes the given list value
                        WorkingTaskElementExt.insertOrUpdateExt(parentTaskId, parentId, listValue);
                    }
                    else {
                        // deeper descendants are reset to -1
                        WorkingTaskElementExt.insertOrUpdateExt(parentTaskId, parentId, -1);
                    }
                    // this function is not recursive, so the only thing that matters here is that the set of values that need to be updated represent the siblings and descendants
                } while (cursor.moveToNext());
            }
            else {
                parentId = -1;
            }
            cursor.close();
            parentId = (visited < affectedElementsArray.size()) ? affectedElementsArray.get(visited++) : -1;
        }

        getWorkingTaskElementDaoInstance().detachAll();
        return affectedElementsArray;
    }

    static public List<WorkingTaskElement> getTaskElementsByElementDefIdArray (long parentTaskId, Set<Long> elementsArray) {
        return getWorkingTaskElementDaoInstance().queryBuilder().where(
                WorkingTaskElementDao.Properties.ParentTaskId.eq(parentTaskId),
                WorkingTaskElementDao.Properties.ElementId.in(elementsArray)
        ).list();
    }

    static public void createCachedWorkingTaskElementsCopy (long destinationParentTaskId, long sourceParentTaskId) {
    }
}
