/*
 * Realm accessor pairs for a step of an itinerary: an int order, a name, a description, a
 * coordinate pair, an icon Image and the list of linked Excursion objects.
 */
package io.realm;

import com.cc.sensa.model.Excursion;
import com.cc.sensa.model.Image;

/**
 * Accessors for a step of the itinerary; its dates are strings.
 */
public interface StepRealmProxyInterface {
    /**
     * orderstep is a plain int; nothing here keeps it unique or in sequence.
     */
    public int realmGet$orderstep();
    public void realmSet$orderstep(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$dateFrom();
    public void realmSet$dateFrom(String value);
    public String realmGet$dateTo();
    public void realmSet$dateTo(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public RealmList<Excursion> realmGet$excursionsList();
    public void realmSet$excursionsList(RealmList<Excursion> value);
}
