/*
 * Realm accessor pairs for a service model. Plain fields hold ids, the name, the description, the
 * locality and a coordinate pair. dateFrom and dateTo are Dates, while startHour is a String. icon
 * links one Image, and serviceInfosList links many ItemInformation objects.
 */
package io.realm;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.ItemInformation;

import java.util.Date;

/**
 * Accessors for a service of the trip, with its place, dates, icon and information items.
 */
public interface ServiceRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The ids are ints: idserviceEPP, idreservation and idServiceLocality, with thematic an int
     * code as well.
     */
    public int realmGet$idserviceEPP();
    public void realmSet$idserviceEPP(int value);
    public int realmGet$thematic();
    public void realmSet$thematic(int value);
    public int realmGet$idreservation();
    public void realmSet$idreservation(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * Kept as text, unlike the Date fields below, so any parsing is left to the caller.
     */
    public String realmGet$startHour();
    public void realmSet$startHour(String value);
    public int realmGet$idServiceLocality();
    public void realmSet$idServiceLocality(int value);
    public String realmGet$servicelocality();
    public void realmSet$servicelocality(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public Date realmGet$dateFrom();
    public void realmSet$dateFrom(Date value);
    public Date realmGet$dateTo();
    public void realmSet$dateTo(Date value);
    public boolean realmGet$available();
    public void realmSet$available(boolean value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public RealmList<ItemInformation> realmGet$serviceInfosList();
    public void realmSet$serviceInfosList(RealmList<ItemInformation> value);
}
