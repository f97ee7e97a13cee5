/*
 * Groups the services of one day: a starting date, a park identifier and a Realm list of Service
 * objects, each read and written through realmGet$/realmSet$ so a Realm proxy can back them with
 * the database.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ServiceDayRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Cette classe contient la liste des service d'un journée
 */
public class ServiceDay extends RealmObject implements ServiceDayRealmProxyInterface {

    private Date startingDate;
    /**
     * A plain int identifier, not a link to a Park object as in Specie; unset, it reads as 0.
     */
    private int parkId;
    private RealmList<Service> services;

    public ServiceDay() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Appends to the current list, which stays null on an unmanaged instance until setServices
     * supplies one; nothing stops the same Service being added twice.
     */
    public void addService(Service service){
        realmGet$services().add(service);
    }

    public Date getStartingDate() {
        return realmGet$startingDate();
    }

    public void setStartingDate(Date startingDate) {
        realmSet$startingDate(startingDate);
    }

    public RealmList<Service> getServices() {
        return realmGet$services();
    }

    public void setServices(RealmList<Service> services) {
        realmSet$services(services);
    }

    public int getParkId() {
        return realmGet$parkId();
    }

    public void setParkId(int parkId) {
        realmSet$parkId(parkId);
    }

    @Override
    public int realmGet$parkId() {
        return parkId;
    }

    /**
     * Raw RealmList matches the proxy interface; getServices and setServices add the Service
     * element type.
     */
    @Override
    public RealmList realmGet$services() {
        return services;
    }

    @Override
    public Date realmGet$startingDate() {
        return startingDate;
    }

    @Override
    public void realmSet$parkId(int parkId) {
        this.parkId = parkId;
    }

    @Override
    public void realmSet$services(RealmList services) {
        this.services = services;
    }

    @Override
    public void realmSet$startingDate(Date startingDate) {
        this.startingDate = startingDate;
    }

}
