package com.zenbeno.nektarapps.MapSearchController.MapsClusteringController;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.AbstractAlgorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Groups items that lie within a fixed distance on screen (maxDistance dp, 100 by default) of one
 * another at the given zoom. Items are taken in the order they were added: each one not yet placed
 * starts a cluster of the unplaced and nearer items in the square of that size around it. An item
 * already in a cluster moves to a later one only when that one's first item is nearer. An item
 * alone in its square is a cluster of one.
 */
public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> extends AbstractAlgorithm<T> {

    private static final int DEFAULT_MAX_DISTANCE_AT_ZOOM = 100;
    /** Points on a world one unit wide. */
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    private int maxDistance = DEFAULT_MAX_DISTANCE_AT_ZOOM;
    private final Map<T, QuadItem<T>> items = new LinkedHashMap<>();
    private final PointQuadTree<QuadItem<T>> quadTree = new PointQuadTree<>(0, 1, 0, 1);

    @Override
    public void addItem(T item) {
        QuadItem<T> quadItem = new QuadItem<>(item);
        synchronized (quadTree) {
            QuadItem<T> old = items.put(item, quadItem);
            if (old != null) {
                quadTree.remove(old);
            }
            quadTree.add(quadItem);
        }
    }

    @Override
    public void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    @Override
    public void clearItems() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    @Override
    public void removeItem(T item) {
        synchronized (quadTree) {
            QuadItem<T> quadItem = items.remove(item);
            if (quadItem != null) {
                quadTree.remove(quadItem);
            }
        }
    }

    @Override
    public void removeItems(Collection<T> items) {
        for (T item : items) {
            removeItem(item);
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // The square's side on the unit world at this zoom: the world is 256 dp wide at zoom 0.
        double span = maxDistance / Math.pow(2, (int) zoom) / 256;

        Set<Cluster<T>> results = new HashSet<>();
        Set<QuadItem<T>> placed = new HashSet<>();
        Map<QuadItem<T>, Double> distanceToCluster = new HashMap<>();
        Map<QuadItem<T>, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (quadTree) {
            for (QuadItem<T> candidate : items.values()) {
                if (placed.contains(candidate)) {
                    continue;
                }
                Collection<QuadItem<T>> nearby = quadTree.search(new Bounds(
                        candidate.point.x - span / 2, candidate.point.x + span / 2,
                        candidate.point.y - span / 2, candidate.point.y + span / 2));
                if (nearby.size() == 1) {
                    results.add(candidate);
                    placed.add(candidate);
                    distanceToCluster.put(candidate, 0d);
                    continue;
                }
                StaticCluster<T> cluster = new StaticCluster<>(candidate.item.getPosition());
                results.add(cluster);
                for (QuadItem<T> item : nearby) {
                    Double existing = distanceToCluster.get(item);
                    double distance = squaredDistance(item.point, candidate.point);
                    if (existing != null) {
                        if (existing < distance) {
                            continue;
                        }
                        itemToCluster.get(item).remove(item.item);
                    }
                    distanceToCluster.put(item, distance);
                    cluster.add(item.item);
                    itemToCluster.put(item, cluster);
                }
                placed.addAll(nearby);
            }
        }
        return results;
    }

    @Override
    public Collection<T> getItems() {
        synchronized (quadTree) {
            return new ArrayList<>(items.keySet());
        }
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return maxDistance;
    }

    private static double squaredDistance(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /** An item with its point on the unit world; it is also its own cluster of one. */
    private static class QuadItem<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
        private final T item;
        private final Point point;

        QuadItem(T item) {
            this.item = item;
            this.point = PROJECTION.toPoint(item.getPosition());
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public LatLng getPosition() {
            return item.getPosition();
        }

        @Override
        public Collection<T> getItems() {
            return Collections.singleton(item);
        }

        @Override
        public int getSize() {
            return 1;
        }
    }
}
