/*
 * Declares Realm proxy accessors for an alert message: location as a point with radius or a list
 * of polygon areas, title, content, icon, type, read and solved flags, a Message link, and long
 * ref and id values.
 */
package io.realm;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.message.Message;

public interface MessageAlertRealmProxyInterface {
    public Point realmGet$point();
    public void realmSet$point(Point value);
    /**
     * radius is a plain double whose unit the type does not state; it pairs with point, while
     * areas holds polygons instead.
     */
    public double realmGet$radius();
    public void realmSet$radius(double value);
    public RealmList<Polygon> realmGet$areas();
    public void realmSet$areas(RealmList<Polygon> value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
    public boolean realmGet$solved();
    public void realmSet$solved(boolean value);
    public long realmGet$ref();
    public void realmSet$ref(long value);
    public long realmGet$id();
    public void realmSet$id(long value);
}
