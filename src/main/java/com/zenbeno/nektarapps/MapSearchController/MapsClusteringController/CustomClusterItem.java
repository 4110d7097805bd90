package com.zenbeno.nektarapps.MapSearchController.MapsClusteringController;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One asset on the map search: its marker position and pin, its number as the marker title and,
 * once looked up, its identifier as the snippet. The type is 0 for points, 1 for lines and 2 for
 * polygons.
 */
public class CustomClusterItem implements ClusterItem {

    public final int type;
    public final String assetNumber;
    public final String tagID;
    public final String assetID;
    public final int iconRes;
    private final LatLng position;
    /** The asset's identifier, shown under the number in the info window once fetched. */
    public String markerSubTitle;
    /** The asset's photo, loaded into the info window. */
    public String markerImageUrl;

    public CustomClusterItem(int type, String assetNumber, String tagID, String assetID, LatLng position, int iconRes) {
        this.type = type;
        this.assetNumber = assetNumber;
        this.tagID = tagID;
        this.assetID = assetID;
        this.position = position;
        this.iconRes = iconRes;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return assetNumber;
    }

    @Override
    public String getSnippet() {
        return markerSubTitle;
    }

    public boolean hasSnippet() {
        return markerSubTitle != null && !markerSubTitle.isEmpty();
    }
}
