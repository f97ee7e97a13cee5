/*
 * Realm accessor pairs for a ranger model: a string SEM id, two name fields, and latitude and
 * longitude as doubles. Each is read with realmGet$ and written with realmSet$.
 */
package io.realm;

/**
 * Accessors for a park ranger: SEM id, names and last position.
 */
public interface RangerRealmProxyInterface {
    public String realmGet$semId();
    public void realmSet$semId(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
}
