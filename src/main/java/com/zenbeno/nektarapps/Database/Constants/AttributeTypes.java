package com.zenbeno.nektarapps.Database.Constants;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The kinds of extra setting an element definition carries, stored by name in the Type columns.
 */
public class AttributeTypes {

    public enum AttributeType {
        DefaultValue, DefaultValueToday, DefaultValueNow, ParentElementID, ListID, MinValue, MaxValue
    }

    /**
     * The Type column is NOT NULL, so a missing type is stored as "".
     */
    public static class AttributeTypeConverter implements PropertyConverter<AttributeType, String> {
        @Override
        public AttributeType convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) { return null; }
            for (AttributeType type : AttributeType.values()) {
                if (type.name().equals(databaseValue)) { return type; }
            }
            return null;
        }

        @Override
        public String convertToDatabaseValue(AttributeType entityProperty) {
            return (entityProperty == null) ? "" : entityProperty.name();
        }
    }
}
