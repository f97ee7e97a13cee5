/*
 * Holds a ranger's identifier, first name, name and a latitude/longitude position as a Realm
 * object. Each public getter and setter forwards to a realmGet$ or realmSet$ method instead of
 * touching the field. A Realm proxy subclass that overrides those accessors can then serve managed
 * objects from the database, while unmanaged ones use the fields directly.
 */
package com.cc.sensa.model;

import io.realm.RangerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Cette classe contient les information d'un garde forestier
 */
public class Ranger extends RealmObject implements RangerRealmProxyInterface {

    private String semId;
    private String firstName;
    private String name;
    /**
     * Plain doubles, so an unset position reads as 0.0 rather than null.
     */
    private double latitude,longitude;

    public Ranger() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSemId() {
        return realmGet$semId();
    }

    public void setSemId(String semId) {
        realmSet$semId(semId);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    /**
     * Joins first name and name with one space; a null part appears as the text null, so with
     * firstName unset and name "X" the result is "null X".
     */
    @Override
    public String toString() {
        return realmGet$firstName() + " " + realmGet$name();
    }

    /**
     * These accessors are the only code here that reads or writes the fields; every public getter
     * and setter above goes through them.
     */
    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$semId() {
        return semId;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$semId(String semId) {
        this.semId = semId;
    }

}
