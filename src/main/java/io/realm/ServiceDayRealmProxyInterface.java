/*
 * Realm accessor pairs for one day's services: a Date, an int park id and the list of linked
 * Service objects for that day.
 */
package io.realm;

import com.cc.sensa.model.Service;

import java.util.Date;

/**
 * Accessors for the services of one day in one park.
 */
public interface ServiceDayRealmProxyInterface {
    public Date realmGet$startingDate();
    public void realmSet$startingDate(Date value);
    public int realmGet$parkId();
    public void realmSet$parkId(int value);
    public RealmList<Service> realmGet$services();
    public void realmSet$services(RealmList<Service> value);
}
