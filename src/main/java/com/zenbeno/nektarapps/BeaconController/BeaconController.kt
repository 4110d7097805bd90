/*
 * Tracks iBeacons for the app as one shared singleton. enableMonitoring sets up the AltBeacon
 * manager, starts region monitoring through a RegionBootstrap and asks for each region's current
 * state. An INSIDE state or a region entry starts ranging, and each ranging callback turns library
 * beacons into NektarBeacon records, keeping one per region in rangedBeacons and preferring the
 * lowest accuracy value or a changed location. Leaving a region stops its ranging and uploads the
 * kept beacons, which are removed from the map only after a successful server result. Progress
 * messages go to java.util.Observable observers, and optional notifications report entry and exit.
 */
package com.zenbeno.nektarapps.BeaconController

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.annotations.SerializedName
import com.zenbeno.nektarapps.CustomClasses.NektarResult
import com.zenbeno.nektarapps.CustomClasses.UserConstants
import com.zenbeno.nektarapps.CustomUtils.DateTimeNow
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon
import com.zenbeno.nektarapps.MenuController.MenuActivity
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication
import com.zenbeno.nektarapps.R
import java.util.Observable
import kotlin.math.pow
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.altbeacon.beacon.startup.BootstrapNotifier
import org.altbeacon.beacon.startup.RegionBootstrap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The object registers itself as the bootstrap, monitor and range notifier, so every library
 * callback lands here and shares the state below.
 */
object BeaconController : Observable(), BootstrapNotifier, MonitorNotifier, RangeNotifier {

    /**
     * Null until intialiseBeaconManager runs; later uses go through ?. so calls made before then
     * do nothing.
     */
    private var beaconManager: BeaconManager? = null
    private var regionBootstrap: RegionBootstrap? = null
    /**
     * Set true just before an upload is enqueued and reset to false in both Retrofit callbacks;
     * callers read it through isUploadingBeacons().
     */
    private var isUploadingBeacons = false
    /**
     * Loaded from the Beacon_HighFreqScan preference in intialiseBeaconManager; when true,
     * setupScanningService moves scanning into a foreground service.
     */
    private var isInBackgroundScanMode = false

    /**
     * Holds at most one beacon per region, the one processRangedBeacon last chose;
     * postBeaconLocation uploads these values and removes them after a successful result.
     */
    private val rangedBeacons = mutableMapOf<Region, NektarBeacon>()

    val TAG: String? get() = BeaconController::class.simpleName

    fun getBeaconManager(): BeaconManager? { return beaconManager }
    fun setBeaconManager(value: BeaconManager?) { beaconManager = value }

    fun getRegionBootstrap(): RegionBootstrap? { return regionBootstrap }
    fun setRegionBootstrap(value: RegionBootstrap?) { regionBootstrap = value }

    fun isUploadingBeacons(): Boolean { return isUploadingBeacons }
    fun setUploadingBeacons(value: Boolean) { isUploadingBeacons = value }

    fun isInBackgroundScanMode(): Boolean { return isInBackgroundScanMode }
    fun setInBackgroundScanMode(value: Boolean) { isInBackgroundScanMode = value }

    /**
     * Scan periods are in milliseconds: foreground scans last 1100 with 1100 between them, and
     * background scans last 5000 once every 100000. The manager starts in background mode and is
     * also stored in beaconManager for the other methods.
     */
    fun intialiseBeaconManager(): BeaconManager {
        val beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext())
        beaconManager.setBackgroundMode(true)
        beaconManager.setBackgroundBetweenScanPeriod(100000)
        beaconManager.setBackgroundScanPeriod(5000)
        beaconManager.setForegroundScanPeriod(1100)
        beaconManager.setForegroundBetweenScanPeriod(1100)
        this.beaconManager = beaconManager

        //iBeacon layout
        this.beaconManager?.beaconParsers?.apply {
            // Removing the existing parsers leaves only the iBeacon layout below, so other beacon
            // formats are not reported.
            clear()
            val beaconParser = BeaconParser()
            beaconParser.setHardwareAssistManufacturerCodes(intArrayOf(76))//Manufacturer code 76 (0x004C) used by iBeacons
            // The three i: fields become id1, id2 and id3, which constructNektarBeacon reads as
            // UUID, major and minor; p: supplies the txPower used by estimateBeaconAccuracy.
            beaconParser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24")
            add(beaconParser)
        }

        // This is read before enableMonitoring calls setupScanningService, which checks it, so the
        // preference decides the scan mode on each enable.
        isInBackgroundScanMode = NektarApplication.getBooleanFromSharedPrefs("Beacon_HighFreqScan", false)

        return beaconManager
    }
    fun defineRegionsToBootstraps() {
        Log.bluetoothLog(TAG,"Setting up background monitoring for beacons and power saving", null)
        // Constructing the bootstrap starts monitoring the regions in BeaconRegion.beaconRegions1,
        // with this object receiving the enter, exit and state callbacks.
        regionBootstrap = RegionBootstrap(this, BeaconRegion.beaconRegions1)
    }
    fun setupBatterySaver(): BackgroundPowerSaver {
        return BackgroundPowerSaver(getApplicationContext())
    }
    fun setupScanningService() {
        // The foreground service is switched on before the bootstrap is created, so scanning
        // starts in that mode.
        if (isInBackgroundScanMode) {
            enableForegroundServices()
        }
        defineRegionsToBootstraps()
        setupBatterySaver()
    }
    fun enableMonitoring() {
        Log.i(TAG, "Enabling beacon monitoring")

        // The manager and its parser must exist before the bootstrap and the state requests below
        // use beaconManager.
        intialiseBeaconManager()
        setupScanningService()
        // Requesting state makes didDetermineStateForRegion fire for each region, so ranging
        // starts even when the device was already inside a region and no entry event follows.
        BeaconRegion.beaconRegions1.forEach{beaconManager?.requestStateForRegion(it)}
    }
    fun disableMonitoring() {
        Log.bluetoothLog(TAG, "Stopping beacon monitoring...", null)

        // The bootstrap is disabled and cleared so enableMonitoring can build a new one; notifiers
        // are removed, but rangedBeacons keeps any beacons not yet uploaded.
        regionBootstrap?.apply {
            disable()
            regionBootstrap = null
        }
        beaconManager?.apply {
            removeAllMonitorNotifiers()
            removeAllRangeNotifiers()
        }
    }

    /**
     * Payload sent to observers: message is a log-style status line, and nektarBeacon is set only
     * when a ranged beacon was processed.
     */
    data class BeaconObserverObject(val message: String = "", val nektarBeacon: NektarBeacon?)
    private fun onBeaconDetected(value: BeaconObserverObject) {
        Log.i(TAG, "Broadcasting beacon to observers. The observer count is ${countObservers()}")
        /**
         * java.util.Observable ignores notifyObservers unless setChanged was called first, so both
         * run together and are skipped when nobody listens.
         */
        if (countObservers() > 0) {
            setChanged()
            notifyObservers(value)
        }
    }

    /**
     * Supplies the context RegionBootstrap needs and is reused for every system service and
     * resource lookup in this object.
     */
    override fun getApplicationContext(): Context {
        return NektarApplication.getAppContext()
    }

    //------------------------------------------------------------------------------------
    //Region Notifiers
    override fun didEnterRegion(region: Region) {
        Log.bluetoothLog(TAG,"Entered bootstrapped region ${region.uniqueId}", null)
        onBeaconDetected(BeaconObserverObject("Entered region for beacon ${region.uniqueId}", null))
        attachRangeNotifier(region)
        showEnterExitNotification("Entered beacon region")
    }
    override fun didExitRegion(region: Region) {
        Log.bluetoothLog(TAG,"Exited bootstrapped region ${region.uniqueId}", null)
        onBeaconDetected(BeaconObserverObject("Exited region for beacon ${region.uniqueId}", null))
        // Ranging stops before the upload, so the request carries what was gathered while inside
        // the region.
        stopRangingForRegion(region)
        postBeaconLocation() //If there are any beacons on the list then post them
        showEnterExitNotification("Exited beacon region")
    }

    override fun didDetermineStateForRegion(state: Int, region: Region) {
        Log.bluetoothLog(TAG,"Bootstrapped region ${region.uniqueId} is determined to be in state $state", null)
        onBeaconDetected(BeaconObserverObject("Determining bluetooth beacon region state...", null))

        //If the app is created and sitting inside a defined region
        if (BeaconRegion.beaconRegions1.contains(region) && state == MonitorNotifier.INSIDE) {
            // A key here means a beacon was already processed for this region, so an INSIDE state
            // reported again does not call didEnterRegion a second time.
            if (!rangedBeacons.containsKey(region)) {
                onBeaconDetected(BeaconObserverObject("Started within beacon range.", null))
                didEnterRegion(region)
            }
        }
    }

    override fun didRangeBeaconsInRegion(beacons: Collection<Beacon>?, region: Region?) {
        if(!beacons.isNullOrEmpty()) {
            Log.bluetoothLog(TAG,"Beacon (${beacons.size}) ranged for region ${region?.uniqueId}", null)
            // Sorting by distance hands the nearest beacon to processRangedBeacon first, so it
            // becomes the stored one when the region has none yet.
            beacons.sortedBy{it.distance}.forEach {beacon ->
                processRangedBeacon(constructNektarBeacon(beacon), region) //Try and add the beacon to list
            }
        } else {
            Log.bluetoothLog(TAG,"No beacons were ranged for region ${region?.uniqueId}", null)
        }
    }

    private fun attachRangeNotifier(region: Region) {
        Log.bluetoothLog(TAG,"Attaching Beacon Range Notifier for region ${region.uniqueId}", null)

        beaconManager?.addRangeNotifier(this)
        // If starting ranging throws, the exception is logged and the region is left without
        // ranging until the next entry.
        try {
            beaconManager?.startRangingBeaconsInRegion(region)
        } catch (e: Exception) {
            Log.e(TAG, "An exception occurred while ranging for beacons. The exception was ", e)
        }
    }
    fun stopRangingForRegion(region: Region?) {
        // A null region is ignored.
        region?.let {beaconManager?.stopRangingBeaconsInRegion(region) }
    }
    //------------------------------------------------------------------------------------

    fun showEnterExitNotification(title: String) {
        // Nothing is shown unless the Beacon_ShowNotification preference is true.
        if (!NektarApplication.getBooleanFromSharedPrefs("Beacon_ShowNotification", false))
            return

        val manager = getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O a notification must name a channel, so the channel is created on each
        // call; older versions set the priority on the builder instead.
        var builder = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Beacon State Notifications", "Beacon State", NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
            NotificationCompat.Builder(getApplicationContext(), channel.id)
        } else {
            NotificationCompat.Builder(getApplicationContext())
                    .apply{priority = NotificationCompat.PRIORITY_DEFAULT}
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().resources, R.mipmap.app_icon))
        builder.setSmallIcon(R.drawable.app_notification_icon)
        builder.setContentTitle(title)

        // The fixed id 1 means each enter or exit notification replaces the previous one rather
        // than stacking.
        manager.notify(1, builder.build())
    }

    /**
     * Lower results mean a nearer beacon. Example: rssi -50 and txPower -59 give a ratio of 0.847,
     * which is below 1, so the result is 0.847^10 ≈ 0.19; rssi -59 with txPower -59 gives a ratio
     * of 1.0 and a result of 0.89976 + 0.111 = 1.01076.
     */
    private fun estimateBeaconAccuracy(rssi: Int, txPower: Int): Double {
        if (rssi == 0) return -1.0

        val ratio = rssi.toDouble()*(1.0/txPower)
        return if (ratio < 1.0) ratio.pow(10.0) else 0.89976 * ratio.pow(7.7095) + 0.111
    }
    private fun constructNektarBeacon(beacon: Beacon): NektarBeacon {
        // Latitude and longitude come from MenuActivity.getCurrentLocation at ranging time, paired
        // with the current formatted timestamp.
        val location = MenuActivity.getCurrentLocation()
        val timeStamp = DateTimeNow.getFormattedDateTime()

        val uuid = beacon.id1.toString()
        val major = beacon.id2.toInt()
        val minor = beacon.id3.toInt()
        val distance = beacon.distance
        val rssi = beacon.rssi
        val poiLatitude = location.latitude
        val poiLongitude = location.longitude
        val accuracy = estimateBeaconAccuracy(beacon.rssi, beacon.txPower)

        return NektarBeacon(uuid, major, minor, distance, rssi, poiLatitude, poiLongitude, accuracy, timeStamp)
    }
    private fun processRangedBeacon(nektarBeacon: NektarBeacon, region: Region?) {
        // Beacons with rssi 0 are dropped here, so the -1.0 accuracy estimateBeaconAccuracy
        // returns for them is never stored; a null region cannot key the map.
        if (region == null || nektarBeacon.rssi == 0) return

        if (rangedBeacons.containsKey(region)) {
            rangedBeacons[region]?.let{ existingBeacon ->
                //We check if the nektar beacon is closer (more accurate) than our existing beacon
                if (nektarBeacon.accuracy < existingBeacon.accuracy) {
                    // Reached when the new accuracy value is lower, for example 0.19 against a
                    // stored 1.01.
                    nektarBeacon.message = "     ++++ REPLACED FOR ACCURACY ++++"
                    // Map.replace needs API 24 (N); below it the entry is removed and put again,
                    // with the same end result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        rangedBeacons.replace(region, nektarBeacon)
                    } else {
                        rangedBeacons.remove(region)
                        rangedBeacons.put(region, nektarBeacon)
                    }
                } else {
                    //If the beacon has moved by more than 100m away
                    if (nektarBeacon.beaconLocation.distanceTo(existingBeacon.beaconLocation) > 100) {
                        nektarBeacon.message = "     ++++ REPLACED FOR LOCATION ++++"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            rangedBeacons.replace(region, nektarBeacon)
                        } else {
                            rangedBeacons.remove(region)
                            rangedBeacons.put(region, nektarBeacon)
                        }
                    }
                }
            }
        } else {
            // This is the first beacon for the region, so it is stored without comparison.
            nektarBeacon.message = "     ++++ ADDED INITIAL INTERACTION ++++"
            rangedBeacons.put(region, nektarBeacon)
        }

        // This runs for every beacon that passed the null and rssi check, including ones that
        // replaced nothing, so observers also see readings that were not stored.
        Log.bluetoothLog(TAG,"Processing ranged beacon for region ${region.uniqueId}\n${nektarBeacon.message}", null)
        onBeaconDetected(BeaconObserverObject(nektarBeacon.message, nektarBeacon))
    }
    fun postBeaconLocation() {
        Log.bluetoothLog(TAG,"Attempting to upload ${rangedBeacons.size} ranged beacons", null)
        //If the list is empty, then we don't need to do anything
        val nektarBeacons = rangedBeacons.values
        if (nektarBeacons.isEmpty()) return

        val result = "     >>>> Uploading ${nektarBeacons.size} Beacon Interactions <<<<"
        onBeaconDetected(BeaconObserverObject(result, null))

        // The endpoint path comes from a string resource.
        val postBeaconLocation = getApplicationContext().getString(R.string.post_beacon_asset_location)
        // The flag is set before enqueueing; both callbacks clear it whatever the outcome.
        isUploadingBeacons = true
        // toTypedArray copies the current values into the request body at this moment.
        val assetBeaconLocation = AssetBeaconLocation(nektarBeacons.toTypedArray())
        BeaconServerServices.sendBeaconLocation(postBeaconLocation, assetBeaconLocation)
            .enqueue(object : Callback<NektarResult?> {
                override fun onResponse(call: Call<NektarResult?>, response: Response<NektarResult?>) {
                    val nektarResult = response.body()
                    // A response with no body, as Retrofit gives for HTTP error codes, counts as
                    // unsuccessful.
                    if (nektarResult != null && nektarResult.isSuccess) {
                        Log.v(BeaconServerServices.TAG, "Call to $postBeaconLocation returned a successful result.")
                        // Removing from the values view removes the entries from rangedBeacons
                        // itself; only the beacons sent go, so ones ranged since stay for the next
                        // post. The beacons are kept after a failed or unsuccessful call and are
                        // sent again on the next post.
                        nektarBeacons.removeAll(assetBeaconLocation.beacons.toSet())
                    } else {
                        Log.v(BeaconServerServices.TAG, "Call to $postBeaconLocation returned an unsuccessful result. The message was ${nektarResult?.message}")
                    }
                    isUploadingBeacons = false
                }

                override fun onFailure(call: Call<NektarResult?>, t: Throwable) {
                    Log.v(BeaconServerServices.TAG, "Call to $postBeaconLocation failed. Check http log for more info.")
                    isUploadingBeacons = false
                }
            })
    }

    //------------------------------------------------------------------------------------
    //Foreground Service Notifications
    fun enableForegroundServices() {
        Log.bluetoothLog(TAG,"Switching to foreground scanning service", null)
        try {
            val manager = getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A minimum-importance channel with no lights, no vibration and secret lock-screen
            // visibility keeps the ongoing scan notification unobtrusive.
            val builder = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("Beacon Service Notification", "Beacon Service", NotificationManager.IMPORTANCE_MIN)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.lockscreenVisibility = NotificationCompat.VISIBILITY_SECRET
                manager.createNotificationChannel(channel)
                NotificationCompat.Builder(getApplicationContext(), channel.id)
            } else {
                NotificationCompat.Builder(getApplicationContext())
                        .apply {priority = NotificationCompat.PRIORITY_MIN}
            }

            builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().resources, R.mipmap.app_icon))
            builder.setSmallIcon(R.drawable.app_notification_icon)
            builder.setContentTitle(getApplicationContext().getString(R.string.scanning_for_beacons_title))

            // The notification id 456 differs from the id 1 used for enter and exit notices, so
            // the two never replace each other; scheduled scan jobs are turned off while the
            // foreground service scans.
            beaconManager?.let {beaconManager ->
                beaconManager.enableForegroundServiceScanning(builder.build(), 456)
                beaconManager.setEnableScheduledScanJobs(false)
            }
        } catch (e: Exception) {
            // Any exception is only logged, and scanning continues in its existing mode.
            Log.bluetoothLog(TAG,"An exception occurred while enabling foreground service.", e)
        }
    }
    fun enableBackgroundServices() {
        Log.bluetoothLog(TAG,"Switching to background scanning service", null)
        beaconManager?.let {beaconManager ->
            beaconManager.setEnableScheduledScanJobs(true)
            beaconManager.setBackgroundMode(true)
            // A zero wait between background scans of 1100 makes background scanning continuous;
            // updateScanPeriods applies the new periods to a scan already running.
            beaconManager.setBackgroundBetweenScanPeriod(0)
            beaconManager.setBackgroundScanPeriod(1100)
            beaconManager.updateScanPeriods()
        }
    }
    fun disableForegroundServices() {
        Log.bluetoothLog(TAG,"Disabling foreground services", null)
        beaconManager?.disableForegroundServiceScanning()
    }

    fun disableBoundedBootstrap() {
        Log.bluetoothLog(TAG,"Disabling consumer binding", null)
        // Pending beacons are uploaded before the bootstrap stops; unlike disableMonitoring, this
        // leaves regionBootstrap holding its reference.
        postBeaconLocation()
        regionBootstrap?.disable()
    }

    /**
     * This is the upload body for postBeaconLocation; Gson writes the fields as Beacons and
     * DatabaseID, and accepts ProductID as well when reading.
     */
    data class AssetBeaconLocation (@SerializedName("Beacons") val beacons: Array<NektarBeacon>) {
        /**
         * The value is read from UserConstants when the object is built, not when it is
         * serialized.
         */
        @SerializedName(value = "DatabaseID", alternate = ["ProductID"])
        val databaseId: Int = UserConstants.databaseId

        /**
         * Kotlin's generated equality would compare the array by reference, so these overrides
         * compare the beacon contents and databaseId instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AssetBeaconLocation

            if (!beacons.contentEquals(other.beacons)) return false
            return databaseId == other.databaseId
        }

        override fun hashCode(): Int {
            // The array's content hash is combined with databaseId so that equal objects hash
            // alike.
            return beacons.contentHashCode() * 31 + databaseId
        }
    }
}
