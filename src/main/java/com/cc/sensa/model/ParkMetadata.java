/*
 * Holds one item of park data as a Realm record, with every kind in one table. type tells the
 * kinds apart and id is the item's own id. Other code relies on that id: MessageTraffic sends
 * trafficRef.getId() as ref.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

/**
 * An item of the park's data (a traffic kind, an observation category, an alert icon...), told
 * apart by its type.
 */
public class ParkMetadata extends RealmObject {

    private String name;

    private String description;

    /**
     * icon links the Image record, while imageId keeps an image id as a plain number; nothing here
     * keeps the two in step.
     */
    private Image icon;

    private long imageId;

    private long parkId;

    private boolean touristReport;

    /**
     * Queries for one kind of item must filter on this value.
     */
    private int type;

    /**
     * Not declared a Realm primary key, so Realm does not reject two records with the same id.
     */
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public long getParkId() {
        return parkId;
    }

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }

    public boolean isTouristReport() {
        return touristReport;
    }

    public void setTouristReport(boolean touristReport) {
        this.touristReport = touristReport;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
