package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' TileProvider (play-services-maps is not served on Maven Central): the
 * source of a tile overlay's images.
 */
public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
