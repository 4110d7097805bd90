package com.zenbeno.nektarapps.Database.GeneralClasses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer on whether an asset number can be used: 1 = no such asset, 2 = valid,
 * 3 = no permission, 4 = inactive. With returnValidTaskDefIDs it also lists the task definitions
 * that may be recorded to the asset. A blank answer (0) counts as none of these.
 */
public class AssetExistence {

    @SerializedName("Existence")
    public int existence = 0;

    @SerializedName("AssetNumber")
    public String assetNumber = "";

    @SerializedName("AssetID")
    public String assetId = "";

    @SerializedName("ValidTaskDefIDs")
    public List<Integer> validTaskDefIds;

    public AssetExistence() {
    }

    public String getAssetId() {
        return (assetId == null) ? "" : assetId;
    }

    public boolean hasAssetId() {
        return !getAssetId().isEmpty();
    }

    public boolean isTaskDefValid(int taskDefId) {
        return validTaskDefIds != null && validTaskDefIds.contains(taskDefId);
    }
}
