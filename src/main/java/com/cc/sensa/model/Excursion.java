/*
 * Realm-persisted excursion with a numeric id and locality, a name, region and description, a
 * position, an icon Image and a list of Service links. addService appends to the stored list, so
 * services can be attached one at a time instead of replacing the whole list through
 * setServicesList.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Excursion extends RealmObject {
    /**
     * Ordinary int field, not a Realm primary key, so duplicate values are not rejected.
     */
    private int idExcursion;
    private int locality;
    private String name;
    private String region;
    private String description;
    /**
     * To-many Realm link; the setter replaces the whole list at once.
     */
    private RealmList<Service> servicesList;
    private double latitude;
    private double longitude;
    private Image icon;

    public int getIdExcursion() {
        return idExcursion;
    }

    public void setIdExcursion(int idExcursion) {
        this.idExcursion = idExcursion;
    }

    public int getLocality() {
        return locality;
    }

    public void setLocality(int locality) {
        this.locality = locality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<Service> getServicesList() {
        return servicesList;
    }

    public void setServicesList(RealmList<Service> servicesList) {
        this.servicesList = servicesList;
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

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    /**
     * Appends straight to servicesList, so the list must already exist; on a managed object the
     * call must also run inside a Realm write transaction.
     */
    public void addService(Service s){
        servicesList.add(s);
    }


}
