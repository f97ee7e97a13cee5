/*
 * Geo value for one position: getPoint returns the parsed coordinates and getPolygons returns
 * null.
 */
package com.cc.sensa.sem_message.received;

public class GeoPoint implements Geo {
    String type;
    double[] coordinates;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public double[] getPoint() {
        return coordinates;
    }

    @Override
    public double[][][] getPolygons() {
        return null;
    }

    public void setType(String geoType) {
        this.type = geoType;
    }
}
