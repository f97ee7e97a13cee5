/*
 * Stores a polygon as a Realm-persisted list of Point vertices, read and written through the
 * realmGet$/realmSet$ pair so that a Realm proxy subclass overriding that pair can put
 * database-backed storage in place of the plain field.
 */
package com.cc.sensa.model;

import io.realm.PolygonRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Polygon extends RealmObject implements PolygonRealmProxyInterface {

    private RealmList<Point> coordinate;

    public Polygon() {
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<Point> getCoordinate() {
        return realmGet$coordinate();
    }

    public void setCoordinate(RealmList<Point> coordinate) {
        realmSet$coordinate(coordinate);
    }

    /**
     * Appends to the current list; on an unmanaged instance the list is null until setCoordinate
     * supplies one, so this call needs that first.
     */
    public void addPoint(Point p){
        realmGet$coordinate().add(p);
    }

    @Override
    public RealmList realmGet$coordinate() {
        return coordinate;
    }

    @Override
    public void realmSet$coordinate(RealmList coordinate) {
        this.coordinate = coordinate;
    }

}
