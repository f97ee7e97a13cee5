/*
 * Holds four timeouts as a Realm record, with no logic. Geofencing and timefencing each have one
 * timeout for the traveller and one for the park manager. All four share the single units string,
 * so they are read in the same unit.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * Timeouts after which a traveller in a restricted area, or near the closing time, is warned and
 * the park manager told; they count in units ("min" for minutes).
 */
public class WarningTime extends RealmObject {

    /**
     * A plain int in the unit named by units. For example, 15 with units "min" means fifteen
     * minutes.
     */
    private int timeoutGeofencingTraveller;

    private int timeoutGeofencingParkmanager;

    /**
     * The timefencing timeouts are separate from the geofencing ones, so each warning kind keeps
     * its own delay.
     */
    private int timeoutTimefencingTraveller;

    private int timeoutTimefencingParkmanager;

    /**
     * A free string; nothing here converts by it, so each reader must check its value before using
     * the timeouts.
     */
    private String units;

    public int getTimeoutGeofencingTraveller() {
        return timeoutGeofencingTraveller;
    }

    public void setTimeoutGeofencingTraveller(int timeoutGeofencingTraveller) {
        this.timeoutGeofencingTraveller = timeoutGeofencingTraveller;
    }

    public int getTimeoutGeofencingParkmanager() {
        return timeoutGeofencingParkmanager;
    }

    public void setTimeoutGeofencingParkmanager(int timeoutGeofencingParkmanager) {
        this.timeoutGeofencingParkmanager = timeoutGeofencingParkmanager;
    }

    public int getTimeoutTimefencingTraveller() {
        return timeoutTimefencingTraveller;
    }

    public void setTimeoutTimefencingTraveller(int timeoutTimefencingTraveller) {
        this.timeoutTimefencingTraveller = timeoutTimefencingTraveller;
    }

    public int getTimeoutTimefencingParkmanager() {
        return timeoutTimefencingParkmanager;
    }

    public void setTimeoutTimefencingParkmanager(int timeoutTimefencingParkmanager) {
        this.timeoutTimefencingParkmanager = timeoutTimefencingParkmanager;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
