/*
 * Holds one user as Gson reads it from JSON, each field filled from the key in its annotation and
 * left at its default when that key is absent; being Serializable lets it be put into a Bundle or
 * Intent.
 */
package com.zenbeno.nektarapps.Database.GeneralClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user, read from the user details request and used as a message recipient.
 */
public class User implements Serializable {

    @SerializedName("UserID")
    public int userId = 0;

    @SerializedName(value = "UserName", alternate = {"Username"})
    public String username = "";

    @SerializedName("Email")
    public String email = "";

    @SerializedName("HasProfilePic")
    public boolean hasProfilePic = false;

    @SerializedName("ClientID")
    public int clientId = 0;

    public User() {
    }

    /**
     * clientId keeps its default of 0 with this constructor.
     */
    public User(int userId, String username, String email, boolean hasProfilePic) {
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.hasProfilePic = hasProfilePic;
    }

    @Override
    public String toString() {
        // Returns only the user name, so any view that shows objects through toString shows the
        // name.
        return username;
    }
}
