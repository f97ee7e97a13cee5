/*
 * Declares Realm proxy accessors for park metadata: name, description, Image icon, long imageId
 * and parkId, a touristReport flag, integer type and long id.
 */
package io.realm;

import com.cc.sensa.model.Image;

public interface ParkMetadataRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Image realmGet$icon();
    public void realmSet$icon(Image value);
    /**
     * imageId sits beside the icon link, so the image is reachable both as a number and as an
     * object.
     */
    public long realmGet$imageId();
    public void realmSet$imageId(long value);
    public long realmGet$parkId();
    public void realmSet$parkId(long value);
    public boolean realmGet$touristReport();
    public void realmSet$touristReport(boolean value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public long realmGet$id();
    public void realmSet$id(long value);
}
