/*
 * Serialisable point whose type stays "Point" unless set otherwise; create takes latitude first
 * but stores the pair reversed, and setCoordinates keeps the caller's array as given.
 */
package com.cc.sensa.sem_message.sem;

/**
 * GeoJSON point of a message's geo property: coordinates are longitude then latitude.
 */
public class GeoPoint {
    private String type = "Point";
    private double[] coordinates;

    public static GeoPoint create(double latitude, double longitude) {
        GeoPoint geoPoint = new GeoPoint();
        // E.g. create(45.9, 6.8) gives coordinates [6.8, 45.9].
        geoPoint.coordinates = new double[]{longitude, latitude};
        return geoPoint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }
}
