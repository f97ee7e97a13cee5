/*
 * Realm-persisted diary text message carrying its author's first and last name, where and when it
 * was written, and whether it has been sent.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

import java.util.Date;

public class DiaryMessage extends RealmObject{
    /**
     * Plain int with no key or auto-increment annotation, so whoever creates a message must assign
     * the value; Realm does not fill it in.
     */
    private int autoIncrementId;
    private String content;
    private Date creationDate;
    /**
     * Coordinates are primitive doubles, so an unset position reads as 0.0 rather than null.
     */
    private double longitude;
    private double latitude;
    /**
     * Defaults to false on a new object until setSent(true) is called.
     */
    private boolean sent;
    private String firstName;
    private String lastName;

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

    public int getAutoIncrementId() {
        return autoIncrementId;
    }

    public void setAutoIncrementId(int autoIncrementId) {
        this.autoIncrementId = autoIncrementId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
