/*
 * Declares Realm proxy accessors for an item information entry: description text, an Image picture
 * link and an integer order.
 */
package io.realm;

import com.cc.sensa.model.Image;

public interface ItemInformationRealmProxyInterface {
    public String realmGet$description();
    public void realmSet$description(String value);
    public Image realmGet$picture();
    public void realmSet$picture(Image value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
