/*
 * Realm-persisted image record holding a name, a local path, a downloaded flag and a url. @Parcel
 * in BEAN mode makes Parceler copy it through its getters and setters, and listing ImageRealmProxy
 * lets managed Realm instances be parcelled as well.
 */
package com.cc.sensa.model;

import io.realm.ImageRealmProxy;
import io.realm.RealmObject;

import org.parceler.Parcel;

@Parcel(implementations = {ImageRealmProxy.class}, value = Parcel.Serialization.BEAN, analyze = {Image.class})
public class Image extends RealmObject{
    String imageName;
    String internalPath;
    // Its accessors are isDownloaded and setDownloaded, the names the bean parcel code calls.
    boolean isDownloaded;
    String url;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getInternalPath() {
        return internalPath;
    }

    public void setInternalPath(String internalPath) {
        this.internalPath = internalPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
