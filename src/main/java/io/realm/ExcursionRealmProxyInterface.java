/*
 * Declares Realm proxy accessors for an excursion: integer id, name, description, region,
 * coordinates, an Image icon and a list of Service records.
 */
package io.realm;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.Service;

public interface ExcursionRealmProxyInterface {
    public int realmGet$idExcursion();
    public void realmSet$idExcursion(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The icon is a link to a separate Image object, so its url, path and download flag live on
     * that object.
     */
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public RealmList<Service> realmGet$servicesList();
    public void realmSet$servicesList(RealmList<Service> value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public String realmGet$region();
    public void realmSet$region(String value);
    /**
     * locality is a plain int, not a link to another object.
     */
    public int realmGet$locality();
    public void realmSet$locality(int value);
}
