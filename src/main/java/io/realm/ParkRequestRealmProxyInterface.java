/*
 * Declares Realm proxy accessors for a park request: parkId, geoType, icon, a point with integer
 * distance or a polygon, title and text, validity dates, an active flag and integer request,
 * reference and request type ids.
 */
package io.realm;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;

import java.util.Date;

public interface ParkRequestRealmProxyInterface {
    /**
     * parkId is a String here, while the park record stores its parkId as an int.
     */
    public String realmGet$parkId();
    public void realmSet$parkId(String value);
    /**
     * geoType is a string kept next to both point and polygon, so the shape can be given either
     * way.
     */
    public String realmGet$geoType();
    public void realmSet$geoType(String value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public Point realmGet$point();
    public void realmSet$point(Point value);
    public int realmGet$distance();
    public void realmSet$distance(int value);
    public Polygon realmGet$polygon();
    public void realmSet$polygon(Polygon value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * validFrom and validTo bound the period, kept apart from the active flag.
     */
    public Date realmGet$validFrom();
    public void realmSet$validFrom(Date value);
    public Date realmGet$validTo();
    public void realmSet$validTo(Date value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    public int realmGet$requestId();
    public void realmSet$requestId(int value);
    public int realmGet$referenceId();
    public void realmSet$referenceId(int value);
    public int realmGet$requestType();
    public void realmSet$requestType(int value);
}
