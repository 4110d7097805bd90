/*
 * Each with-call stores its value on this registration and returns it.
 */
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

/**
 * Stand-in for Intercom's registration (see io.intercom.android.sdk.Intercom): user id, e-mail and
 * attributes.
 */
public class Registration {

    private String userId;
    private String email;
    private UserAttributes userAttributes;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public Registration withUserAttributes(UserAttributes attributes) {
        this.userAttributes = attributes;
        return this;
    }
}
