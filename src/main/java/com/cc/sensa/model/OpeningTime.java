/*
 * Holds one named range of park opening hours as Realm fields, with no logic of its own; Park
 * lists these in openingTimes.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Opening hours of the park: "default" ones, and others for the dates they cover. Only the time
 * of day of timeFrom and timeTo counts.
 */
public class OpeningTime extends RealmObject {

    private String name;

    /**
     * dateFrom and dateTo bound the days an entry covers; nothing here checks that dateFrom comes
     * before dateTo.
     */
    private Date dateFrom;

    private Date dateTo;

    /**
     * These hold full Date values, so a check against the current time must compare only the hour
     * and minute, not the whole Date.
     */
    private Date timeFrom;

    private Date timeTo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public Date getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(Date timeFrom) {
        this.timeFrom = timeFrom;
    }

    public Date getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(Date timeTo) {
        this.timeTo = timeTo;
    }
}
