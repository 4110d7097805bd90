package com.zenbeno.nektarapps.MapController;

import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.MenuController.MenuActivity;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;

import java.util.Locale;
import java.util.regex.Pattern;

public class Location
{
    public static final int TYPE_POINT = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_POLYGON = 2;

    public double latitude = 0.0;
    public double longitude = 0.0;

    public Location() { }
    public Location(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns a url for a static google map that is centered on the location specified.
     *
     * @param latitude          The map center latitude.
     * @param longitude         The map center longitude.
     *
     * @return The url for the static google maps point map.
     */
    public static String constructStaticMapUrl(double latitude, double longitude)
    {
        // Locale.ENGLISH makes %f always print a '.' decimal separator, so a comma locale can't
        // split one coordinate into two query values. %f gives six decimals, e.g. 51.5 becomes
        // 51.500000. The center and the marker use the same pair, so the pin sits in the middle of
        // the image.
        String urlBase = String.format(
            Locale.ENGLISH,
            "http://maps.googleapis.com/maps/api/staticmap?key=%s&center=%f,%f&zoom=15&scale=2&size=300x200&format=png&visual_refresh=true&markers=icon:https://cdn.vendor.example/icons/map-icons/point-pin.png|size:small|color:0xff0000|label:|%f,%f",
            NektarApplication.getResourceString(R.string.google_static_maps_key), latitude, longitude, latitude, longitude);

        return urlBase;
    }

    public static String constructWideStaticMapUrl(double latitude, double longitude)
    {
        // Only the width follows the screen; the height stays 200, e.g. a screen width of 1080
        // gives size=1080x200.
        String urlBase = String.format(
                Locale.ENGLISH,
                "http://maps.googleapis.com/maps/api/staticmap?key=%s&center=%f,%f&zoom=15&scale=2&size=%dx200&format=png&visual_refresh=true&markers=icon:https://cdn.vendor.example/icons/map-icons/point-pin.png|size:small|color:0xff0000|label:|%f,%f",
                NektarApplication.getResourceString(R.string.google_static_maps_key), latitude, longitude,
                HelperFunctions.getScreenWidth(), latitude, longitude);

        return urlBase;
    }

    /**
     * Returns a url for a static google map centered on the passed spatial string.
     *
     * @param spatial           The spatial string to map.
     *
     * @return The url for the static google maps line or polygon map.
     */
    public static String constructStaticMapUrl(String spatial)
    {
        // The two %s slots take the two-element array from convertSpatialStringToPathString. Slot
        // one holds the center and marker for a POINT, and slot two holds the path points for a
        // line or polygon. The slot that doesn't apply is filled with an empty string.
        String urlBase = "http://maps.googleapis.com/maps/api/staticmap?key=" + NektarApplication.getResourceString(R.string.google_static_maps_key) +
                "&scale=false&size=300x200&format=png&visual_refresh=true&%s&path=color:0xff0000ff|weight:2|%s";

        return String.format(Locale.ENGLISH, urlBase, convertSpatialStringToPathString(getSpatialString(spatial)));
    }

    public static String constructWideStaticMapUrl(String spatial)
    {
        String urlBase = "http://maps.googleapis.com/maps/api/staticmap?key=" + NektarApplication.getResourceString(R.string.google_static_maps_key) +
                "&scale=false&size=" + String.valueOf(HelperFunctions.getScreenWidth() )+ "x200&format=png&visual_refresh=true&%s&path=color:0xff0000ff|weight:2|%s";

        return String.format(Locale.ENGLISH, urlBase, convertSpatialStringToPathString(getSpatialString(spatial)));
    }

    /**
     * Constructs a url for loading google maps
     *
     * @param spatial           the spatial string to map
     *
     * @return the url for the maps app
     **/
    public static String constructGoogleMapUrl(String spatial)
    {
        String urlBase = "https://www.google.com/maps/search/?api=1&query=%s,%s";
        return String.format(Locale.ENGLISH, urlBase, getFistCoordinatesFromSpatial(getSpatialString(spatial)));
    }

    /**
     * Gets the last known location as a spatial point (POINT) string.
     *
     * @return The last known location as a POINT string.
     */
    public static String getLastLatLongAsSpatial()
    {
        // The empty string forces getSpatialString to fall back to the current location.
        return getSpatialString("");
    }

    public static String getSpatialPointForLatLong(double latitude, double longitude)
    {
        // The text is longitude first, e.g. lat 51.5, lng -0.12 gives "POINT (-0.12 51.5)".
        // String.valueOf always uses '.', so the unlocalised format only inserts strings.
        return String.format("POINT (%s %s)", String.valueOf(longitude), String.valueOf(latitude));
    }

    /**
     * Get the spatial string of the passed spatial or the current location as spatial if the passed spatial is empty.
     *
     * @param spatial   the spatial string
     *
     * @return the newly spatial points or the current location
     */
    public static String getSpatialString(String spatial)
    {
        // A null or empty spatial falls back to the device's current location as a POINT.
        if(spatial != null && !spatial.isEmpty())
        {
            return spatial;
        }
        else
        {
            android.location.Location myLocation = MenuActivity.getCurrentLocation();
            return Location.getSpatialPointForLatLong(myLocation.getLatitude(), myLocation.getLongitude());
        }
    }

    /**
     * Converts spatial strings to string that google maps can use to draw paths (i.e a Polyline or a Polygon over the
     * path).
     *
     * @param spatialString The spatial string to convert .
     *
     * @return A string representing the spatial object (as latitude, longitude).
     */
    public static Object[] convertSpatialStringToPathString(String spatialString)
    {
        // A null input yields two empty parameters rather than throwing.
        if(spatialString == null)
        {
            return new Object[] { "", "" };
        }

        String oldFormat = spatialString != null && !spatialString.isEmpty() ? spatialString.split(" ")[0] : "";
        // The first space-separated token is the geometry type. Stripping "TYPE " and every
        // parenthesis leaves bare coordinates, e.g. "POINT (-0.12 51.5)" becomes "-0.12 51.5" and
        // "POLYGON ((0 0, 1 0, 1 1))" becomes "0 0, 1 0, 1 1".
        String newFormat = spatialString.replaceAll(Pattern.quote(oldFormat) + " |\\(|\\)", "");
        String[] formatParams = new String[] { "", "" };

        if(oldFormat.contains("POINT"))
        {
            String[] coordinates = newFormat.split(" ");
            String lng = coordinates[0].trim();    // longitude is first
            String lat = coordinates[1].trim();

            // The spatial text is longitude-first, but the static map wants latitude,longitude, so
            // the pair is swapped.
            formatParams[0] = String.format("center=%s,%s&zoom=15&markers=icon:https://cdn.vendor.example/icons/map-icons/point-pin.png|size:small|color:0xff0000|label:|%s,%s",
                lat, lng, lat, lng);
        }
        else if(oldFormat.contains("LINESTRING") || oldFormat.contains("POLYGON"))
        {
            // Only polygons get a fill; a LINESTRING is drawn as an outline path alone.
            String fillColor = oldFormat.contains("POLYGON") ? "fillcolor:red|" : "";
            String[] pairs = newFormat.split(",");     // break this into pairs
            StringBuilder pairStringBuilder = new StringBuilder(fillColor);

            for(String pair : pairs)
            {
                // Pairs after the comma split keep a leading space. Without the trim, splitting on
                // whitespace would give an empty first element. Example: "0 0, 1 0, 1 1" becomes
                // "0,0|0,1|1,1|".
                pair = pair.trim().trim();
                String[] coordinates = pair.split("\\s+");
                pairStringBuilder.append(coordinates[1].trim());    // latitude first
                pairStringBuilder.append(",");
                pairStringBuilder.append(coordinates[0].trim());    // then longitude

                pairStringBuilder.append("|");
            }

            // Grab the created pair string and remove the trailing "|"
            String pairString = pairStringBuilder.toString();
            // Every pair appends one "|", so dropping the last character removes only the trailing
            // separator.
            formatParams[1] = pairString.substring(0, pairString.length() - 1);
        }

        return formatParams;
    }

    //for google maps directions
    public static Object[] getFistCoordinatesFromSpatial(String spatialString)
    {
        String oldFormat = spatialString != null && !spatialString.isEmpty() ? spatialString.split(" ")[0] : "";
        String newFormat = spatialString.replaceAll(oldFormat + " |\\(|\\)", "");
        String[] formatParams = new String[] { "", "" };

        if(oldFormat.contains("POINT"))
        {
            String[] coordinates = newFormat.split(" ");

            String lng = coordinates[0].trim();    // longitude is first
            formatParams[0] = coordinates[1].trim();
            formatParams[1] = lng;
        }
        else if(oldFormat.contains("LINESTRING") || oldFormat.contains("POLYGON"))
        {
            String[] pairs = newFormat.split(",");     // break this into pairs

            if(pairs.length>0)
            {
                String pair = pairs[0];
                pair = pair.trim().trim();
                String[] coordinates = pair.split("\\s+");
                formatParams[0] = coordinates[1].trim();    // latitude first
                formatParams[1] = coordinates[0].trim();    // then longitude
            }
        }

        return formatParams;
    }

    public static String getGoogleMapsDirectionsUrl(String spatial)
    {
        String baseUrl = "https://www.google.com/maps/dir/?api=1";

        // This gives the first vertex, latitude first. For a type other than POINT, LINESTRING or
        // POLYGON, both values are empty, producing "&destination=,".
        Object[] coordinates = getFistCoordinatesFromSpatial(spatial);
        String url;
        if(coordinates != null && coordinates.length == 2)
        {
            String urlBase = "%s&destination=%s,%s";
            String params = String.format(urlBase, baseUrl, coordinates[0], coordinates[1]);
            url = params;
        }
        else
        {
            url = baseUrl;
        }

        return url;
    }
}
