package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Google Play services' vision Barcode (play-services-vision, not served): a barcode
 * read from a camera frame, with its text.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;

    public String rawValue;
    public String displayValue;

    public Barcode() {
    }
}
