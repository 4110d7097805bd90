/*
 * Turns the camera's target and zoom, with the view size in dp, into an axis-aligned latitude and
 * longitude box.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection (play-services-maps is not served on Maven Central): the
 * area a camera shows on the map's view, in Web Mercator with a world 256 dp wide at zoom 0.
 */
public final class Projection {

    final CameraPosition camera;
    final int widthPx;
    final int heightPx;
    final float density;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        this.camera = camera;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.density = density;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, camera.zoom);
        double centerX = worldX(camera.target.longitude, world);
        double centerY = worldY(camera.target.latitude, world);
        double halfWidth = widthPx / density / 2.0;
        double halfHeight = heightPx / density / 2.0;
        // Clamping to ±180 stops the region at the 180th meridian, where the SDK's visible region
        // wraps across it.
        double west = Math.max(-180, (centerX - halfWidth) / world * 360 - 180);
        double east = Math.min(180, (centerX + halfWidth) / world * 360 - 180);
        double north = latitudeAt(centerY - halfHeight, world);
        double south = latitudeAt(centerY + halfHeight, world);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    static double worldY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    static double latitudeAt(double y, double world) {
        double clamped = Math.max(0, Math.min(world, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / world))));
    }
}
