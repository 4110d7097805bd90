/*
 * Holds one element value for an asset search result, with every field public and also exposed
 * through getter and setter pairs. The Gson annotations let JSON use either a capitalised or a
 * camel-case key for each field, while id carries no annotation and is filled by the DAO after an
 * insert. getSearchValueOccurrenceDaoInstance reaches the DAO through the application-wide
 * session.
 */
package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import com.google.gson.annotations.SerializedName;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

/**
 * Value occurrence stored for asset search results.
 */
public class SearchValueOccurrence {
    public Long id;
    /**
     * Gson writes the value name, ElementID, and on reading accepts either that name or elementID.
     */
    @SerializedName(value = "ElementID", alternate = {"elementID"}) public int elementId;
    @SerializedName(value = "ElementDefID", alternate = {"elementDefID"}) public int elementDefId;
    @SerializedName(value = "Value", alternate = {"value"}) public String value;
    @SerializedName(value = "ItemID", alternate = {"itemID"}) public String itemId;
    @SerializedName(value = "SubstituteKey", alternate = {"substituteKey"}) public String substituteKey;
    @SerializedName(value = "ElementName", alternate = {"elementName"}) public String elementName;
    @SerializedName(value = "HtmlString", alternate = {"htmlString"}) public String htmlString;

    /**
     * Parameter order matches the column order that SearchValueOccurrenceDao.readEntity passes,
     * with id first.
     */
    public SearchValueOccurrence(Long id, int elementId, int elementDefId, String value, String itemId,
                          String substituteKey, String elementName, String htmlString) {
        this.id = id;
        this.elementId = elementId;
        this.elementDefId = elementDefId;
        this.value = value;
        this.itemId = itemId;
        this.substituteKey = substituteKey;
        this.elementName = elementName;
        this.htmlString = htmlString;
    }

    /**
     * Leaves the ints at 0 and the references at null; Gson can use it to create an instance
     * before filling the fields.
     */
    public SearchValueOccurrence() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getElementId() {
        return this.elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public int getElementDefId() {
        return this.elementDefId;
    }

    public void setElementDefId(int elementDefId) {
        this.elementDefId = elementDefId;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubstituteKey() {
        return this.substituteKey;
    }

    public void setSubstituteKey(String substituteKey) {
        this.substituteKey = substituteKey;
    }

    public String getElementName() {
        return this.elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getHtmlString() {
        return this.htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }



    /**
     * Looks the DAO up through NektarApplication's session on every call rather than caching it.
     */
    public static SearchValueOccurrenceDao getSearchValueOccurrenceDaoInstance() {
        return NektarApplication.getDaoSession().getSearchValueOccurrenceDao();
    }

}
