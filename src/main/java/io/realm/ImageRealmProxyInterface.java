/*
 * Declares Realm proxy accessors for an image: remote url, internal path, file name and an
 * isDownloaded flag.
 */
package io.realm;

public interface ImageRealmProxyInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$internalPath();
    public void realmSet$internalPath(String value);
    public String realmGet$imageName();
    public void realmSet$imageName(String value);
    public boolean realmGet$isDownloaded();
    public void realmSet$isDownloaded(boolean value);
}
