/*
 * Holds one asset element in two roles: Gson fills it from JSON keys such as ElementID, Name and
 * Type, and AssetElementsDao stores it as a row of the ASSET_ELEMENTS table. The DAO reads and
 * writes it through the getters and setters.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.Assets;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.Database.Constants.ElementTypes;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * An element of the legacy (pre asset type) asset definitions, read from the asset elements sync.
 */
public class AssetElements
{
    public Long id;
    @SerializedName("ElementID")
    public int elementId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Caption")
    public String caption;
    @SerializedName("Type")
    public ElementTypes.ElementType_T type;
    @SerializedName("ElementOrder")
    public int order;
    @SerializedName("Mandatory")
    public boolean isMandatory;
    /**
     * Defaults to true. Because Gson runs the no-argument constructor first, this default is kept
     * when the JSON has no Visible key.
     */
    @SerializedName("Visible")
    public boolean isVisible = true;

    /**
     * Lets Gson build instances through this constructor, so field initialisers such as isVisible
     * = true take effect.
     */
    public AssetElements() {
    }

    /**
     * Used by AssetElementsDao.readEntity; arguments follow the column order.
     */
    public AssetElements(Long id, int elementId, String name, String caption, ElementTypes.ElementType_T type, int order, boolean isMandatory, boolean isVisible) {
        // Every field comes from an argument, so isVisible here replaces the true default.
        this.id = id;
        this.elementId = elementId;
        this.name = name;
        this.caption = caption;
        this.type = type;
        this.order = order;
        this.isMandatory = isMandatory;
        this.isVisible = isVisible;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public ElementTypes.ElementType_T getType() {
        return type;
    }

    public void setType(ElementTypes.ElementType_T type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /** QUERY HELPER FUNCTIONS **/
    public static AssetElementsDao getAssetElementDaoInstance() {
        // Looks up the DAO through the session returned by NektarApplication.getDaoSession. That
        // session must already exist when this is called.
        return NektarApplication.getDaoSession().getAssetElementsDao();
    }
}
