/*
 * Holds one photo as a Realm record: its file path and where it was taken. MessageObservation
 * lists these and hands them to MessageBuilder.createObservation.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * A photo taken for an observation.
 */
public class UserPicture extends RealmObject {

    /**
     * Stored as given; nothing here checks that the file still exists at this path.
     */
    private String absolutePath;

    private double latitude;

    private double longitude;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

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
