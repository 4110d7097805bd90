package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' VisibleRegion (play-services-maps is not served on Maven Central): the
 * rectangle of the map on screen (the stand-in map has no tilt, so its four corners are those of
 * latLngBounds).
 */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
