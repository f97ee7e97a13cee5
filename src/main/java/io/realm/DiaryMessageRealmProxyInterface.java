/*
 * Declares Realm proxy accessors for a diary message: author first and last name, text content,
 * coordinates, creation date, an integer autoIncrementId and a sent flag.
 */
package io.realm;

import java.util.Date;

public interface DiaryMessageRealmProxyInterface {
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * Latitude and longitude are stored as two doubles on the record rather than as a linked Point
     * object.
     */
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
