/*
 * Holds one park as a Realm record, linking its area polygons, warning timeouts and opening times
 * as other Realm objects. It has plain accessors and no logic. Each area is a list of separate
 * Polygon records, so limits, restricted zones and accommodation zones can each be made of several
 * polygons.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The park of the trip: its limits, restricted and accommodation areas, opening times and the
 * timeouts of its geofencing and timefencing warnings.
 */
public class Park extends RealmObject {

    private int parkId;

    private int parkIdEpp;

    private boolean restricted;

    /**
     * On a managed Park, Realm returns a list here, never null. On an unmanaged Park, these lists
     * stay null until a setter is called.
     */
    private RealmList<Polygon> parkLimits;

    private RealmList<Polygon> restrictedArea;

    private RealmList<Polygon> accommodationArea;

    /**
     * A single WarningTime shared by geofencing and timefencing. It is null until set, so readers
     * must check it.
     */
    private WarningTime warningTimes;

    /**
     * Nothing here picks the entry that applies on a given day; callers must scan the list and
     * match names or date ranges themselves.
     */
    private RealmList<OpeningTime> openingTimes;

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public int getParkIdEpp() {
        return parkIdEpp;
    }

    public void setParkIdEpp(int parkIdEpp) {
        this.parkIdEpp = parkIdEpp;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public RealmList<Polygon> getParkLimits() {
        return parkLimits;
    }

    public void setParkLimits(RealmList<Polygon> parkLimits) {
        this.parkLimits = parkLimits;
    }

    public RealmList<Polygon> getRestrictedArea() {
        return restrictedArea;
    }

    public void setRestrictedArea(RealmList<Polygon> restrictedArea) {
        this.restrictedArea = restrictedArea;
    }

    public RealmList<Polygon> getAccommodationArea() {
        return accommodationArea;
    }

    public void setAccommodationArea(RealmList<Polygon> accommodationArea) {
        this.accommodationArea = accommodationArea;
    }

    public WarningTime getWarningTimes() {
        return warningTimes;
    }

    public void setWarningTimes(WarningTime warningTimes) {
        this.warningTimes = warningTimes;
    }

    public RealmList<OpeningTime> getOpeningTimes() {
        return openingTimes;
    }

    public void setOpeningTimes(RealmList<OpeningTime> openingTimes) {
        this.openingTimes = openingTimes;
    }
}
