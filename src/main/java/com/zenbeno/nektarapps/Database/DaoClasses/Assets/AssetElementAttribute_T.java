/*
 * Holds one attribute of an asset element definition, such as a value, a type and the two ids that
 * place it, and maps it both to JSON through Gson names and to a database row through the DAO
 * constructor. Plain getters and setters expose each field, and a static helper returns the DAO
 * from the application's shared session.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.Constants.AttributeTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * An attribute (default value, list, limit...) of an asset element definition.
 */
public class AssetElementAttribute_T
{
    /**
     * Row key as a boxed Long, so it can be null on objects built by the no-argument constructor
     * or by Gson until a key is assigned.
     */
    public Long id;
    @SerializedName("AttributeID")
    public int attributeId;
    /**
     * Links the attribute to its owning element definition; AssetElementDefinition_T.getAttributes
     * queries attributes by this value, not by the owner's row id.
     */
    @SerializedName("ElementDefID")
    public long elementDefId;
    @SerializedName("Value")
    public String value = "";
    @SerializedName("Type")
    public AttributeTypes.AttributeType type;

    public AssetElementAttribute_T() {
    }

    /**
     * Used by AssetElementAttribute_TDao.readEntity; arguments follow the column order.
     */
    public AssetElementAttribute_T(Long id, int attributeId, long elementDefId, String value, AttributeTypes.AttributeType type) {
        this.id = id;
        this.attributeId = attributeId;
        this.elementDefId = elementDefId;
        this.value = value;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public long getElementDefId() {
        return elementDefId;
    }

    public void setElementDefId(long elementDefId) {
        this.elementDefId = elementDefId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public AttributeTypes.AttributeType getType() {
        return type;
    }

    public void setType(AttributeTypes.AttributeType type) {
        this.type = type;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static AssetElementAttribute_TDao getAssetElementAttrsDaoInstance() {
        // Reaches the DAO through the application-wide DaoSession, so the caller needs no session
        // of its own.
        return NektarApplication.getDaoSession().getAssetElementAttribute_TDao();
    }
}
