package com.zenbeno.nektarapps.Database.GeneralClasses;

import com.google.gson.annotations.SerializedName;

/**
 * The user's work order counts shown on the drawer's work order row.
 */
public class WorkOrderCount {

    @SerializedName("OverdueCount")
    public Integer overdueCount = 0;

    @SerializedName("TotalCount")
    public Integer totalCount = 0;
}
