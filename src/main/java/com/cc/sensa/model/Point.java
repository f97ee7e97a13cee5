/*
 * Holds one latitude and longitude pair as a Realm record, with no logic; other records such as
 * ParkRequest link it.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * A position.
 */
public class Point extends RealmObject {

    private double latitude;

    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
