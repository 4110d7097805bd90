/*
 * Holds a map location plus the extra values a data-collection field keeps: a spatial string, a
 * chosen type, a static map image URL and a permission flag. Each constructor fills a different
 * subset, and toString reports only staticMapUrl and selectedType as pretty-printed JSON.
 */
package com.zenbeno.nektarapps.DataCollectionController.DataClasses;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zenbeno.nektarapps.MapController.Location;

public class LocationElement extends Location {
    public String spatialString;
    public String selectedType;
    public String staticMapUrl;
    public boolean hasPermission;

    public LocationElement() {
    }

    public LocationElement(double latitude, double longitude, String staticMapUrl) {
        super(latitude, longitude);
        this.staticMapUrl = staticMapUrl;
    }

    /**
     * The implicit no-argument Location constructor runs here, so the coordinates keep whatever
     * defaults it sets.
     */
    public LocationElement(String spatialString, boolean hasPermission) {
        this.hasPermission = hasPermission;
        this.spatialString = spatialString;
    }

    @Override
    public String toString() {
        // The JSON leaves out the coordinates, spatialString and hasPermission.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("staticMapUrl", staticMapUrl);
        jsonObject.addProperty("selectedType", selectedType);

        Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

        return prettyGson.toJson(jsonObject);
    }
}
