package com.zenbeno.nektarapps.MapSearchController.MapsClusteringController;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A ClusterManager that also remembers every item ever added, so the map can clear its clusters
 * and add them all again when the clustering settings change. Items may be added from a
 * background thread.
 */
public class CustomClusterManager<T extends ClusterItem> extends ClusterManager<T> {

    private final LinkedHashSet<T> allClusterItems = new LinkedHashSet<>();

    public CustomClusterManager(Context context, GoogleMap map) {
        super(context, map);
    }

    @Override
    public void addItem(T item) {
        synchronized (allClusterItems) {
            allClusterItems.add(item);
        }
        super.addItem(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        synchronized (allClusterItems) {
            allClusterItems.addAll(items);
        }
        super.addItems(items);
    }

    @Override
    public void removeItem(T item) {
        synchronized (allClusterItems) {
            allClusterItems.remove(item);
        }
        super.removeItem(item);
    }

    @Override
    public void removeItems(Collection<T> items) {
        synchronized (allClusterItems) {
            allClusterItems.removeAll(items);
        }
        super.removeItems(items);
    }

    /**
     * Told that the camera has moved (the map's camera-idle listener is the map screen, not this
     * manager): clusters again when the zoom level has changed since the last clustering.
     */
    public void onCameraMove() {
        onCameraIdle();
    }

    /** A copy of every item added and not removed, in the order they came; clearItems keeps them. */
    public List<T> getAllClusterItems() {
        synchronized (allClusterItems) {
            return new ArrayList<>(allClusterItems);
        }
    }
}
