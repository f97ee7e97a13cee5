/*
 * Holds one trip and the satellite devices rented for it, as a Realm record. The three derived
 * checks read device state from which string fields are filled, treating null and "" alike as not
 * known. isRock7activated builds on isRockstarRented, so an identifier without a name never counts
 * as activated. Otherwise the class has only accessors.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A trip of the traveller, with the satellite devices rented for it. Serializable: the login screen
 * hands the trip list to the trip choice in an Intent.
 */
public class Trip extends RealmObject implements Serializable {

    private int tripId;

    private int tourOperatorId;

    private String travellerId;

    private String tripName;

    private Date dateFrom;

    private Date dateTo;

    private String satName;

    private String satIdentifier;

    /**
     * Both Iridium fields are stored, but only iridiumIMEI decides isIridiumRented.
     */
    private String iridiumSSID;

    private String iridiumIMEI;

    private boolean downloaded;

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getTourOperatorId() {
        return tourOperatorId;
    }

    public void setTourOperatorId(int tourOperatorId) {
        this.tourOperatorId = tourOperatorId;
    }

    public String getTravellerId() {
        return travellerId;
    }

    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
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

    public String getSatName() {
        return satName;
    }

    public void setSatName(String satName) {
        this.satName = satName;
    }

    public String getSatIdentifier() {
        return satIdentifier;
    }

    public void setSatIdentifier(String satIdentifier) {
        this.satIdentifier = satIdentifier;
    }

    public String getIridiumSSID() {
        return iridiumSSID;
    }

    public void setIridiumSSID(String iridiumSSID) {
        this.iridiumSSID = iridiumSSID;
    }

    public String getIridiumIMEI() {
        return iridiumIMEI;
    }

    public void setIridiumIMEI(String iridiumIMEI) {
        this.iridiumIMEI = iridiumIMEI;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * An Iridium GO is rented once its IMEI is known (rental message, type 35).
     */
    public boolean isIridiumRented() {
        // isEmpty does not trim, so null and "" count as not rented, while a string of spaces
        // counts as rented.
        return iridiumIMEI != null && !iridiumIMEI.isEmpty();
    }

    /**
     * A RockSTAR is rented once its name is known (message type 32, or entered in its settings).
     */
    public boolean isRockstarRented() {
        // Setting satName back to null or "" returns the trip to not rented. For example, satName
        // "" gives false even when satIdentifier is set.
        return satName != null && !satName.isEmpty();
    }

    /**
     * The rented RockSTAR is activated once its identifier is known too.
     */
    public boolean isRock7activated() {
        // The name check runs first. For example, satName "X" with satIdentifier null gives false,
        // and satName "X" with satIdentifier "Y" gives true.
        return isRockstarRented() && satIdentifier != null && !satIdentifier.isEmpty();
    }
}
