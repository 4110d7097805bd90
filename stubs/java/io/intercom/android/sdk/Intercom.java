package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

/**
 * Stand-in for the Intercom SDK (a vendor chat service that can't be had here): it keeps the
 * registered user and the logged events in memory; the help centre and messenger show nothing.
 */
public class Intercom {

    private static Intercom client;

    private Registration registration;
    private String userHash;
    private UserAttributes userAttributes;

    public static void initialize(Application application, String apiKey, String appId) {
        if (client == null) {
            client = new Intercom();
        }
    }

    public static void registerForLaterInitialisation(Application application) {
    }

    public static Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    public void setUserHash(String hash) {
        userHash = hash;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void updateUser(UserAttributes attributes) {
        userAttributes = attributes;
    }

    public void logout() {
        registration = null;
        userHash = null;
        userAttributes = null;
    }

    public void logEvent(String event) {
    }

    public void displayHelpCenter() {
    }

    public void displayMessenger() {
    }

    public void displayMessageComposer(String message) {
    }
}
