/*
 * Realm accessor pair for a polygon's coordinate list; the points are linked Point objects, read
 * and set as one RealmList.
 */
package io.realm;

import com.cc.sensa.model.Point;

/**
 * Accessors for a polygon: its corners as a list of linked Point objects.
 */
public interface PolygonRealmProxyInterface {
    public RealmList<Point> realmGet$coordinate();
    public void realmSet$coordinate(RealmList<Point> value);
}
