/*
 * Wraps another clustering algorithm and stores its results per whole zoom level in a small LRU
 * cache. Every item change, and every change of the clustering distance, goes to the wrapped
 * algorithm first and then empties the cache, so no stale clusters are returned. A request for
 * clusters is answered from the cache or computed and stored. It then starts a thread for each
 * neighbouring level that is not yet cached.
 */
package com.zenbeno.nektarapps.MapSearchController.MapsClusteringController;

import android.util.LruCache;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.Algorithm;

import java.util.Collection;
import java.util.Set;

/**
 * Keeps the clusters of the last five whole zoom levels asked for, and works out those of the
 * levels just above and below in the background, so zooming by one level finds them ready. Any
 * change of items empties the cache.
 */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> extends AbstractAlgorithm<T> {

    private final Algorithm<T> algorithm;
    /**
     * Holds at most five entries, counted by zoom level.
     */
    private final LruCache<Integer, Set<? extends Cluster<T>>> cache = new LruCache<>(5);

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        algorithm.addItem(item);
        clearCache();
    }

    @Override
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
        clearCache();
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
        clearCache();
    }

    @Override
    public void removeItem(T item) {
        algorithm.removeItem(item);
        clearCache();
    }

    @Override
    public void removeItems(Collection<T> items) {
        algorithm.removeItems(items);
        clearCache();
    }

    private void clearCache() {
        synchronized (cache) {
            cache.evictAll();
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // Clusters are kept per whole level. For example, zooms 14.2 and 14.9 both use level 14.
        int discreteZoom = (int) zoom;
        Set<? extends Cluster<T>> results = getClustersAt(discreteZoom);
        // For level 14, levels 15 and 13 are prepared.
        for (final int next : new int[] {discreteZoom + 1, discreteZoom - 1}) {
            boolean cached;
            synchronized (cache) {
                cached = cache.get(next) != null;
            }
            if (!cached) {
                // The check and the thread start are not one locked step, but getClustersAt checks
                // the cache again under the lock, so a level is computed at most once until the
                // cache is emptied.
                new Thread(() -> getClustersAt(next)).start();
            }
        }
        return results;
    }

    /**
     * The lock is held for the whole computation. A second request for the same level waits for it
     * and then finds it cached, but the requests for other levels also wait.
     */
    private Set<? extends Cluster<T>> getClustersAt(int discreteZoom) {
        synchronized (cache) {
            Set<? extends Cluster<T>> results = cache.get(discreteZoom);
            if (results == null) {
                results = algorithm.getClusters(discreteZoom);
                cache.put(discreteZoom, results);
            }
            return results;
        }
    }

    @Override
    public Collection<T> getItems() {
        // Items are not cached, so this always asks the wrapped algorithm.
        return algorithm.getItems();
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        algorithm.setMaxDistanceBetweenClusteredItems(maxDistance);
        // A new distance changes every grouping, so all cached levels are dropped.
        clearCache();
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return algorithm.getMaxDistanceBetweenClusteredItems();
    }
}
