/*
 * Realm-persisted picture record used for both diary photos and sightings: a file path, a title
 * and description, the position and time it was taken, and a sent flag.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

import java.util.Date;

public class DiaryPicture extends RealmObject {
    /**
     * Not annotated as a key, so the caller assigns values and Realm enforces no uniqueness.
     */
    private int autoIncrementId;
    /**
     * Holds only a path string; the image bytes themselves are not stored in Realm.
     */
    private String path;
    private String title;
    private String description;
    /**
     * Primitive doubles default to 0.0 when no position has been set.
     */
    private double longitude;
    private double latitude;
    private Date creationDate;
    /**
     * False on a new object until setSent(true) is called.
     */
    private boolean sent;

    public int getAutoIncrementId() {
        return autoIncrementId;
    }

    public void setAutoIncrementId(int autoIncrementId) {
        this.autoIncrementId = autoIncrementId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
