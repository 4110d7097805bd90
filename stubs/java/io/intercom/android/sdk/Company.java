/*
 * Builder gathers name and id; build keeps any unset one null.
 */
package io.intercom.android.sdk;

/**
 * Stand-in for Intercom's company (see Intercom): a name and an id.
 */
public class Company {

    final String name;
    final String companyId;

    Company(String name, String companyId) {
        this.name = name;
        this.companyId = companyId;
    }

    public static class Builder {
        private String name;
        private String companyId;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Company build() {
            return new Company(name, companyId);
        }
    }
}
