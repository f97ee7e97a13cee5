/*
 * Declares Realm proxy accessors for a park: integer parkId and parkIdEpp, a restricted flag,
 * polygon lists for limits, restricted area and accommodation area, one WarningTime link and a
 * list of OpeningTime entries.
 */
package io.realm;

import com.cc.sensa.model.OpeningTime;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.WarningTime;

public interface ParkRealmProxyInterface {
    public int realmGet$parkId();
    public void realmSet$parkId(int value);
    public int realmGet$parkIdEpp();
    public void realmSet$parkIdEpp(int value);
    public boolean realmGet$restricted();
    public void realmSet$restricted(boolean value);
    /**
     * Each area is a list of polygons, so one region can be made of several separate shapes.
     */
    public RealmList<Polygon> realmGet$parkLimits();
    public void realmSet$parkLimits(RealmList<Polygon> value);
    public RealmList<Polygon> realmGet$restrictedArea();
    public void realmSet$restrictedArea(RealmList<Polygon> value);
    public RealmList<Polygon> realmGet$accommodationArea();
    public void realmSet$accommodationArea(RealmList<Polygon> value);
    public WarningTime realmGet$warningTimes();
    public void realmSet$warningTimes(WarningTime value);
    public RealmList<OpeningTime> realmGet$openingTimes();
    public void realmSet$openingTimes(RealmList<OpeningTime> value);
}
