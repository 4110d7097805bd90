/*
 * A plain record for one extended setting of a task definition element: Gson fills it from the
 * ElementID, Type and AttributeValue JSON keys, and TaskDefElementsExtDao writes it to and reads
 * it from TASK_DEFINITION_ELEMENTS_EXTENDED, where elementId ties it to its element.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Tasks;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * An extra setting of a task definition element: Type names it (DefaultValue, DefaultValueToday,
 * DefaultValueNow, ParentElementID, ...) and AttributeValue holds it.
 */
public class TaskDefElementsExt
{
    /**
     * Row key; null until inserted, when the DAO's updateKeyAfterInsert stores the new row id
     * here.
     */
    public Long id;
    /**
     * Stored in the ElementID column that _queryTaskDefElements_ExtendedDefs filters on.
     */
    @SerializedName("ElementID")
    public int elementId;
    @SerializedName("Type")
    public String type;
    @SerializedName("AttributeValue")
    public String attributeValue;

    /**
     * Leaves id null, so inserting an object built this way creates a new row.
     */
    public TaskDefElementsExt() {
    }

    /**
     * Used by TaskDefElementsExtDao.readEntity; arguments follow the column order.
     */
    public TaskDefElementsExt(Long id, int elementId, String type, String attributeValue) {
        this.id = id;
        this.elementId = elementId;
        this.type = type;
        this.attributeValue = attributeValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static TaskDefElementsExtDao getTaskDefElementsExtDaoInstance() {
        return NektarApplication.getDaoSession().getTaskDefElementsExtDao();
    }
}
