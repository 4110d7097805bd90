/*
 * Builder collects custom attributes, a later key replacing an earlier one, and one company.
 */
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Intercom's user attributes (see Intercom): custom attributes and a company.
 */
public class UserAttributes {

    final Map<String, Object> customAttributes;
    final Company company;

    UserAttributes(Map<String, Object> customAttributes, Company company) {
        this.customAttributes = customAttributes;
        this.company = company;
    }

    public static class Builder {
        private final Map<String, Object> customAttributes = new HashMap<>();
        private Company company;

        public Builder withCustomAttribute(String key, Object value) {
            customAttributes.put(key, value);
            return this;
        }

        public Builder withCompany(Company company) {
            this.company = company;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(customAttributes, company);
        }
    }
}
