/*
 * Lists the map styles the app offers and turns each tiled style into tile addresses for the Maps
 * SDK. The companion's getTitleUrl formats an x, y and zoom triple into a public OpenStreetMap or
 * Esri ArcGIS tile URL. getTileProvider wraps that in a UrlTileProvider, which the map calls for
 * every tile it needs. Google entries get no URL from getTitleUrl.
 */
package com.zenbeno.nektarapps.MapsController

import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.zenbeno.nektarapps.CustomUtils.Log
import java.net.URL
import java.util.Locale

interface MapTypeFunctions {
    enum class MapType {
        GoogleNone,
        GoogleNormal,
        GoogleHybrid,
        GoogleSatellite,
        GoogleTerrain,
        OSMStandard,
        OSMBlackWhite,
        EsriTopo,
        EsriStreets,
        EsriOcean,
        EsriImagery,
        EsriShaded,
        EsriNatGeo;

        val TAG = "javaClass"

        companion object {
            /** Returns a tile source URL corresponding to the requested [mapType]. */
            fun getTitleUrl(mapType: MapType?, x: Int, y: Int, z: Int): String {
                // OSM paths take zoom/x/y while Esri paths take zoom/y/x, row before column. For
                // x=3, y=5, z=4, OSMStandard gives .../4/3/5.png and EsriTopo gives
                // .../tile/4/5/3.
                when (mapType) {
                    // OSM
                    MapType.OSMStandard -> return String.format(
                            Locale.ROOT,
                            "https://tile.openstreetmap.org/%d/%d/%d.png",
                            z,
                            x,
                            y
                    )
                    MapType.OSMBlackWhite -> return String.format(
                            Locale.ROOT,
                            "https://tiles.wmflabs.org/bw-mapnik/%d/%d/%d.png",
                            z,
                            x,
                            y
                    )

                    // ESRI
                    MapType.EsriTopo -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    MapType.EsriStreets -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Street_Map/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    MapType.EsriOcean -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/Ocean_Basemap/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    MapType.EsriImagery -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    MapType.EsriShaded -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Shaded_Relief/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    MapType.EsriNatGeo -> return String.format(
                            Locale.ROOT,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/NatGeo_World_Map/MapServer/tile/%d/%d/%d",
                            z,
                            y,
                            x
                    )
                    else -> {}
                }

                // Reached for a null type and for every Google entry, all of which fall through
                // the else branch.
                return ""
            }
        }

        fun getTileProvider(): TileProvider {
            // The 256 by 256 pixel size tells the map how large each returned tile image is when
            // placing it.
            return object : UrlTileProvider(256, 256) {
                override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
                    // this@MapType captures the enum constant the provider was made from, so each
                    // provider only requests tiles for its own style.
                    val s = getTitleUrl(this@MapType, x, y, z)
                    // A string that URL cannot parse makes the constructor throw. The error is
                    // logged and null is returned, which the Maps SDK treats as no tile at that
                    // position.
                    return try {
                        URL(s)
                    } catch (e: Exception) {
                        Log.e(TAG, "Unable to add tile with url $s", e)
                        null
                    }
                }

                /**
                 * Only the zoom is tested, inclusively: zoom 12 or 16 gives true, 11 or 17 gives
                 * false, and x and y are ignored.
                 */
                private fun checkTileExists(x: Int, y: Int, zoom: Int): Boolean {
                    return zoom in 12..16
                }
            }
        }
    }
}
