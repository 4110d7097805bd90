package com.zenbeno.nektarapps.Database.Constants;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The kinds of element a task or asset definition holds. Elements are stored and sent by the
 * enum constant's name ("TextBox", "CheckBox", ...), which is also what the raw SQL compares.
 */
public class ElementTypes {

    public enum ElementType_T {
        TextBox, CheckBox, Numeric, Slider, List, Date, Time, Photo, Signature, Sketch, Location, Status
    }

    /**
     * Image elements hold the row id of their picture object as their value.
     */
    public static boolean isImageElement(ElementType_T type) {
        return type == ElementType_T.Photo || type == ElementType_T.Signature || type == ElementType_T.Sketch;
    }

    /**
     * The image type named in the image upload path.
     */
    public static String getElementType(ElementType_T type) {
        return (type == null) ? "" : type.name().toLowerCase();
    }

    public static class ElementType_T_Converter implements PropertyConverter<ElementType_T, String> {
        @Override
        public ElementType_T convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) { return null; }
            for (ElementType_T type : ElementType_T.values()) {
                if (type.name().equals(databaseValue)) { return type; }
            }
            return null;
        }

        @Override
        public String convertToDatabaseValue(ElementType_T entityProperty) {
            return (entityProperty == null) ? null : entityProperty.name();
        }
    }
}
