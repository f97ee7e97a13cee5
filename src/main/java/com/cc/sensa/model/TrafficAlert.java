/*
 * Holds one traffic report on the map as a Realm record. It links its ParkMetadata kind and holds
 * its own position, with no logic.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * A traffic report shown on the map: its kind and position, sent by this traveller or received.
 */
public class TrafficAlert extends RealmObject {

    /**
     * Set by callers; nothing here generates or checks it, so two alerts may carry the same value.
     */
    private long autoIncrementId;

    private ParkMetadata trafficItem;

    /**
     * The position is stored as plain doubles, not as a link to a Point.
     */
    private double latitude;

    private double longitude;

    private boolean receivedByMessage;

    public long getAutoIncrementId() {
        return autoIncrementId;
    }

    public void setAutoIncrementId(long autoIncrementId) {
        this.autoIncrementId = autoIncrementId;
    }

    public ParkMetadata getTrafficItem() {
        return trafficItem;
    }

    public void setTrafficItem(ParkMetadata trafficItem) {
        this.trafficItem = trafficItem;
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

    public boolean isReceivedByMessage() {
        return receivedByMessage;
    }

    public void setReceivedByMessage(boolean receivedByMessage) {
        this.receivedByMessage = receivedByMessage;
    }
}
