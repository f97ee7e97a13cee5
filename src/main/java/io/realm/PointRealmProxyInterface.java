/*
 * Declares Realm proxy accessors for a point's latitude and longitude, each a double.
 */
package io.realm;

public interface PointRealmProxyInterface {
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
}
