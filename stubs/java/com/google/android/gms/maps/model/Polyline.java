package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' Polyline (play-services-maps is not served on Maven Central): a line
 * kept by the stand-in GoogleMap, with its points, colour, tag and clickability.
 */
public final class Polyline {

    private final GoogleMap map;
    private final List<LatLng> points;
    private final int color;
    private boolean clickable;
    private Object tag;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
