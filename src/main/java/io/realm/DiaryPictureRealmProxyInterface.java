/*
 * Declares Realm proxy accessors for a diary picture: title, description, file path, coordinates,
 * creation date, an integer autoIncrementId and a sent flag.
 */
package io.realm;

import java.util.Date;

public interface DiaryPictureRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * The picture is referenced only by this path string; the record's accessors expose no image
     * data.
     */
    public String realmGet$path();
    public void realmSet$path(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public Date realmGet$creationDate();
    public void realmSet$creationDate(Date value);
    public int realmGet$autoIncrementId();
    public void realmSet$autoIncrementId(int value);
    public boolean realmGet$sent();
    public void realmSet$sent(boolean value);
}
