/*
 * Holds the logged-in traveller as a Realm record. latitude and longitude can be written only
 * together through setLocation; neither has a setter of its own.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * The logged-in traveller: ids, name, email and last position.
 */
public class Traveller extends RealmObject {

    /**
     * Trip holds a travellerId of the same type, which ties a trip to a traveller.
     */
    private String travellerId;

    /**
     * Id of the traveller on the SEM, the sender id of the messages.
     */
    private String semId;

    private String firstName;

    private String lastName;

    private String email;

    private double latitude;

    private double longitude;

    public String getTravellerId() {
        return travellerId;
    }

    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }

    public String getSemId() {
        return semId;
    }

    public void setSemId(String semId) {
        this.semId = semId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * On a managed Traveller, Realm requires the caller to be inside a write transaction for these
     * writes.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // String concatenation turns a null name into the text "null". For example, if lastName is
        // null, the result ends in " null".
        return firstName + " " + lastName;
    }
}
