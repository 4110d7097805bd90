package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps is not served on Maven
 * Central): moves to a point, to a point and zoom, or to the widest zoom that fits bounds (with
 * padding in pixels) into the map's view.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> CameraPosition.fromLatLngZoom(map.getCameraPosition().target, zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            double density = map.getProjection().density;
            double width = Math.max(1, (map.getProjection().widthPx - 2.0 * padding) / density);
            double height = Math.max(1, (map.getProjection().heightPx - 2.0 * padding) / density);
            // Spans on the zoom-0 world, 256 dp wide.
            double spanX = Projection.worldX(bounds.northeast.longitude, 256) - Projection.worldX(bounds.southwest.longitude, 256);
            double northY = Projection.worldY(bounds.northeast.latitude, 256);
            double southY = Projection.worldY(bounds.southwest.latitude, 256);
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE, southY - northY > 0 ? height / (southY - northY) : Double.MAX_VALUE);
            float zoom = (float) (Math.log(scale) / Math.log(2));
            LatLng center = new LatLng(Projection.latitudeAt((northY + southY) / 2, 256), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return CameraPosition.fromLatLngZoom(center, zoom);
        });
    }
}
