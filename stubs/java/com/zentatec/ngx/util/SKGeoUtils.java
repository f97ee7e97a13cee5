/*
 * Stand-in for the map SDK (a native renderer that can't be had here): plain Java, only the members
 * the app calls.
 */
package com.zentatec.ngx.util;

public class SKGeoUtils {
    private static final double EARTH_RADIUS_METRES = 6371000;

    /** Great-circle (haversine) distance in metres between two points given in degrees. */
    public static double calculateAirDistanceBetweenCoordinates(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
