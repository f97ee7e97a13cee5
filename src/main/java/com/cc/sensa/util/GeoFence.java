/*
 * Static point-in-polygon test on plain coordinates, treating latitude as the vertical axis and
 * longitude as the horizontal one.
 */
package com.cc.sensa.util;

import com.cc.sensa.model.Point;

import java.util.List;

/**
 * Geofencing helper.
 */
public class GeoFence {

    /**
     * Whether the location lies inside the polygon (ray casting on latitude and longitude, the
     * edges being straight lines between the points whatever geodesic says).
     */
    public static boolean containsLocation(double latitude, double longitude, List<Point> polygon, boolean geodesic) {
        boolean inside = false;
        // j trails i, so the first edge runs from the last point to the first and closes the
        // polygon; an empty list gives false.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Point a = polygon.get(i);
            Point b = polygon.get(j);
            // Counts edges crossing the point's latitude east of it; the first test makes the two
            // latitudes differ, so the division is never by zero. E.g. square
            // (0,0),(0,2),(2,2),(2,0) as (lat, lon), point (1,1): two edges straddle latitude 1,
            // only the one at lon 2 lies east, one crossing, inside.
            if ((a.getLatitude() > latitude) != (b.getLatitude() > latitude)
                    && longitude < (b.getLongitude() - a.getLongitude()) * (latitude - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
