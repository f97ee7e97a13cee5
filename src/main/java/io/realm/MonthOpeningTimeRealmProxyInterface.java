/*
 * Declares Realm proxy accessors for one month's opening hours: integer month, openFrom and openTo
 * dates, and a park link.
 */
package io.realm;

import com.cc.sensa.model.Park;

import java.util.Date;

public interface MonthOpeningTimeRealmProxyInterface {
    public int realmGet$month();
    public void realmSet$month(int value);
    public Date realmGet$openFrom();
    public void realmSet$openFrom(Date value);
    public Date realmGet$openTo();
    public void realmSet$openTo(Date value);
    /**
     * parkId holds a Park object link here, not a number.
     */
    public Park realmGet$parkId();
    public void realmSet$parkId(Park value);
}
