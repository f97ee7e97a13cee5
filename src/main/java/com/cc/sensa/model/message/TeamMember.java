/*
 * Realm object for one team member: the ids, the name shown through toString, and the coordinates
 * last stored through the setters, which overwrite the previous position rather than keep a track.
 */
package com.cc.sensa.model.message;

import io.realm.RealmObject;

/**
 * A member of the traveller's team, with the last position received from them.
 */
public class TeamMember extends RealmObject {

    private int memberId;

    private String semId;

    private String firstName;

    private String lastName;

    /**
     * Plain doubles, not nullable: having no position yet can't be told apart from 0, 0 here.
     */
    private double latitude;

    private double longitude;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    @Override
    public String toString() {
        // String concatenation prints a missing name as "null", so a member with only a first name
        // shows as that name followed by " null".
        return firstName + " " + lastName;
    }
}
