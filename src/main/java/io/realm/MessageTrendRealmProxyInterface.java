/*
 * Declares Realm proxy accessors for a trend entry: a string value and an integer trendType.
 */
package io.realm;

public interface MessageTrendRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
    public int realmGet$trendType();
    public void realmSet$trendType(int value);
}
