/*
 * Realm-persisted item holding a description, an Image picture and an int order value. Parceler
 * copies it bean-style through its accessors and accepts the ItemInformationRealmProxy subclass,
 * while @ParcelClass registers RealmListParcelConverter for any RealmList that Parceler handles.
 */
package com.cc.sensa.model;

import com.cc.sensa.util.RealmListParcelConverter;

import io.realm.ItemInformationRealmProxy;
import io.realm.RealmList;
import io.realm.RealmObject;

import org.parceler.Parcel;
import org.parceler.ParcelClass;

@Parcel(implementations = {ItemInformationRealmProxy.class}, value = Parcel.Serialization.BEAN, analyze = {ItemInformation.class})
@ParcelClass(value = RealmList.class,annotation = @Parcel(converter = RealmListParcelConverter.class))
public class ItemInformation extends RealmObject{
    String description;
    // A to-one Realm link; when parcelled, it is written through Image$$Parcelable in the same
    // identity pass.
    Image picture;
    int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Image getPicture() {
        return picture;
    }

    public void setPicture(Image picture) {
        this.picture = picture;
    }
}
