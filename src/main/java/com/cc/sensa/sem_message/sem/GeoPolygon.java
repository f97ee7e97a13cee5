/*
 * Serialisable polygon, type "Polygon" by default, with coordinates indexed by ring, then corner,
 * then the [longitude, latitude] pair; it has no factory, so callers fill the whole array through
 * setCoordinates.
 */
package com.cc.sensa.sem_message.sem;

/**
 * GeoJSON polygon of a message's geo property: rings of [longitude, latitude] corners.
 */
public class GeoPolygon {
    private String type = "Polygon";
    private double[][][] coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[][][] coordinates) {
        this.coordinates = coordinates;
    }
}
