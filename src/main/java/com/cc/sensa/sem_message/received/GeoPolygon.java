/*
 * Geo value for polygons: getPolygons returns the three-level coordinates array and getPoint
 * returns null.
 */
package com.cc.sensa.sem_message.received;

public class GeoPolygon implements Geo {
    String type;
    double[][][] coordinates;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public double[] getPoint() {
        return null;
    }

    @Override
    public double[][][] getPolygons() {
        return coordinates;
    }

    public void setType(String geoType) {
        this.type = geoType;
    }
}
