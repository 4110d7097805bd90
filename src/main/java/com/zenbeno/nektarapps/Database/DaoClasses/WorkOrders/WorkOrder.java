package com.zenbeno.nektarapps.Database.DaoClasses.WorkOrders;

import com.google.gson.annotations.SerializedName;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A work order as the work order screen shows it, read from the work order request.
 */
public class WorkOrder {

    @SerializedName("WorkOrderID")
    public int workOrderId;

    @SerializedName("WorkOrderNumber")
    public String workOrderNumber = "";

    @SerializedName(value = "Title", alternate = "WorkOrderName")
    public String workOrderName = "";

    @SerializedName(value = "Description", alternate = "WorkOrderDescription")
    public String workOrderDescription = "";

    /** "Open", "In Progress", "On Hold", "Waiting For Review", "Completed"... */
    @SerializedName("Status")
    public String status = "";

    /** The user's answer to the assignment: "Accepted", "Declined" or none. */
    @SerializedName("UserStatus")
    public String userStatus;

    @SerializedName("AssetID")
    public String assetId = "";

    @SerializedName("AssetNumber")
    public String assetNumber = "";

    @SerializedName("AssetIdentifier")
    public String assetIdentifier = "";

    @SerializedName("AssetImage")
    public String assetImage = "";

    @SerializedName(value = "CreatedBy", alternate = "CreatedByUserName")
    public String createdByUserName = "";

    @SerializedName(value = "Created", alternate = "CreatedDate")
    public String createdDate = "";

    @SerializedName("DueDate")
    public String dueDate = "";

    @SerializedName("StartDate")
    public String startDate = "";

    @SerializedName("CompletedDate")
    public String completedDate = "";

    @SerializedName("IsUserAssigned")
    public boolean isUserAssigned = false;

    @SerializedName("HasPermission")
    public boolean hasPermission = false;

    @SerializedName("ReferencedTaskCount")
    public int referencedTaskCount = 0;

    @SerializedName("TotalAssigned")
    public int totalAssigned = 0;

    @SerializedName("TotalAccepted")
    public int totalAccepted = 0;

    @SerializedName("TotalDeclined")
    public int totalDeclined = 0;

    /** Set by the screen from the user's permissions. */
    public transient boolean hasMarkAsCompletePermission = false;
    public transient boolean hasEditPermission = false;

    public String getDueDate() {
        return (dueDate == null) ? "" : dueDate;
    }

    public String getStartDate() {
        return (startDate == null) ? "" : startDate;
    }

    public boolean hasAssetIdentifier() {
        return assetIdentifier != null && !assetIdentifier.isEmpty();
    }

    /**
     * An unfinished work order whose due date (server or ISO form) has passed; no date, never.
     */
    public boolean isOverdue() {
        if ("Completed".equals(status)) { return false; }
        for (String pattern : new String[] {"M/d/yyyy h:mm:ss a", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                Date due = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(getDueDate());
                if ("yyyy-MM-dd".equals(pattern)) {
                    // a date alone is due until that day has ended
                    Calendar end = Calendar.getInstance();
                    end.setTime(due);
                    end.add(Calendar.DAY_OF_MONTH, 1);
                    due = end.getTime();
                }
                return due.before(new Date());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return false;
    }
}
