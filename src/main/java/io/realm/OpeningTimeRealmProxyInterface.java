/*
 * Declares Realm proxy accessors for a named opening period with separate date bounds (dateFrom,
 * dateTo) and time bounds (timeFrom, timeTo), all stored as Date values.
 */
package io.realm;

import java.util.Date;

public interface OpeningTimeRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public Date realmGet$dateFrom();
    public void realmSet$dateFrom(Date value);
    public Date realmGet$dateTo();
    public void realmSet$dateTo(Date value);
    public Date realmGet$timeFrom();
    public void realmSet$timeFrom(Date value);
    public Date realmGet$timeTo();
    public void realmSet$timeTo(Date value);
}
