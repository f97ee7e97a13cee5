/*
 * Point position made of a type name and a coordinate pair; createPoint stores latitude first,
 * then longitude.
 */
package com.cc.sensa.sem_message;

public class Geolocation {
    private String type;
    private double[] coordinates;

    public static Geolocation createPoint(double latitude, double longitude) {
        Geolocation geolocation = new Geolocation();
        geolocation.type = "Point";
        geolocation.coordinates = new double[]{latitude, longitude};
        return geolocation;
    }
}
