/*
 * Builds and caches the two beacon regions to scan for. Each region matches on its UUID constant
 * only, because the second and third identifiers are null.
 */
package com.zenbeno.nektarapps.BeaconController

import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import java.util.UUID

object BeaconRegion {
    const val minewE9Identifier = "59E4A530-FFCB-4713-B398-569986AC629E"
    const val minewI3Identifier = "02C7EF1B-6C7A-48ED-A595-005A257975C6"
    var beaconRegions: List<Region>? = null

    /**
     * Each call makes new Region objects and replaces the cached list, so callers still holding
     * the earlier list keep the old instances.
     */
    fun constructBeaconRegions(): MutableList<Region> {
        val arr = mutableListOf<Region>()
        arr.add(Region("Minew E9", Identifier.fromUuid(UUID.fromString(minewE9Identifier)), null, null))
        arr.add(Region("Minew i3", Identifier.fromUuid(UUID.fromString(minewI3Identifier)), null, null))
        beaconRegions = arr
        return arr
    }

    // Lazily builds the region list on first access
    val beaconRegions1: MutableList<Region> get() {
        if (beaconRegions == null) {
            beaconRegions = BeaconRegion.constructBeaconRegions()
        }
        // Once the field is non-null, whatever list it holds is returned through this cast without
        // being rebuilt.
        return beaconRegions as MutableList<Region>
    }
}
