/*
 * Represents one stop of an excursion as a Realm object. It holds a position in the sequence, a
 * name, a start and an end given as text, a description, coordinates, an icon and the excursions
 * it belongs to. Each public method forwards to a realmGet$ or realmSet$ accessor. A Realm proxy
 * overriding those can then read and write the database, while an unmanaged Step uses its own
 * fields.
 */
package com.cc.sensa.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StepRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Cette classe est un etape d'une excursion
 */
public class Step extends RealmObject implements StepRealmProxyInterface {

    /**
     * Position of the step within an excursion; nothing here checks that it is positive or unique,
     * so ordering is left to whoever sorts steps by this value.
     */
    private int orderstep;
    private String name;
    /**
     * Start and end are plain Strings here, not Date as in Service, so comparing or sorting them
     * compares text, not time; all three default to null.
     */
    private String dateFrom,dateTo, description;
    /**
     * Unset coordinates read as 0.0.
     */
    private double latitude,longitude;
    private Image icon;
    /**
     * Links a step to several excursions, so one Step can be shared between excursions rather than
     * copied.
     */
    private RealmList<Excursion> excursionsList;
    
    public Step() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getOrderstep() {
        return realmGet$orderstep();
    }

    public void setOrderstep(int orderstep) {
        realmSet$orderstep(orderstep);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDateFrom() {
        return realmGet$dateFrom();
    }

    public void setDateFrom(String dateFrom) {
        realmSet$dateFrom(dateFrom);
    }

    public String getDateTo() {
        return realmGet$dateTo();
    }

    public void setDateTo(String dateTo) {
        realmSet$dateTo(dateTo);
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

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public RealmList<Excursion> getExcursionsList() {
        return realmGet$excursionsList();
    }

    public void setExcursionsList(RealmList<Excursion> excursionsList) {
        realmSet$excursionsList(excursionsList);
    }

    public Image getIcon() {
        return realmGet$icon();
    }

    public void setIcon(Image icon) {
        realmSet$icon(icon);
    }
    
    /**
     * Adds to excursionsList, which stays null on an unmanaged Step until setExcursionsList
     * supplies a list; the same Excursion can be added more than once.
     */
    public void addExcursion(Excursion e){
        realmGet$excursionsList().add(e);
    }

    @Override
    public String realmGet$dateFrom() {
        return dateFrom;
    }

    @Override
    public String realmGet$dateTo() {
        return dateTo;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    /**
     * Raw RealmList matches the proxy interface; getExcursionsList and setExcursionsList add the
     * Excursion element type.
     */
    @Override
    public RealmList realmGet$excursionsList() {
        return excursionsList;
    }

    @Override
    public Image realmGet$icon() {
        return icon;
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
    public int realmGet$orderstep() {
        return orderstep;
    }

    @Override
    public void realmSet$dateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    @Override
    public void realmSet$dateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$excursionsList(RealmList excursionsList) {
        this.excursionsList = excursionsList;
    }

    @Override
    public void realmSet$icon(Image icon) {
        this.icon = icon;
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
    public void realmSet$orderstep(int orderstep) {
        this.orderstep = orderstep;
    }

}
