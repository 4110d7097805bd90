package com.zenbeno.nektarapps.Database.GeneralClasses;

import com.google.gson.annotations.SerializedName;

/**
 * A client's details, read from the client details request. The client an administrator picks
 * to log in to is kept as the selected client and sent with the token request.
 */
public class ClientDetails {

    @SerializedName("ClientID")
    public int clientId = 0;

    @SerializedName("DatabaseID")
    public int databaseId = 0;

    @SerializedName("ClientName")
    public String clientName = "";

    @SerializedName("ClientShortName")
    public String clientShortName = "";

    @SerializedName("V2Enabled")
    public boolean v2Enabled = false;

    /** The client picked for the next login; null when none is picked. */
    public static ClientDetails selectedClient = null;

    public static ClientDetails getSelectedClient() {
        return selectedClient;
    }
}
