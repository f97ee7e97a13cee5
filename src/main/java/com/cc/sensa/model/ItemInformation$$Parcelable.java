/*
 * Moves an ItemInformation through an Android Parcel via Parceler. Its record is an identity key,
 * the description, the nested Image record and the order int, and read must consume them in that
 * same order. The same IdentityCollection is handed to Image$$Parcelable, so a picture shared by
 * several items in one parcel is written once and read back as one instance.
 */
package com.cc.sensa.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ItemInformation$$Parcelable implements Parcelable, ParcelWrapper<ItemInformation> {

  private ItemInformation itemInformation$$0;

  public static final Parcelable.Creator<ItemInformation$$Parcelable> CREATOR = new Parcelable.Creator<ItemInformation$$Parcelable>() {
    @Override
    public ItemInformation$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh IdentityCollection for each parcel keeps keys from different parcels apart.
      return new ItemInformation$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ItemInformation$$Parcelable[] newArray(int size) {
      return new ItemInformation$$Parcelable[size];
    }
  };

  public ItemInformation$$Parcelable(ItemInformation itemInformation$$2) {
    itemInformation$$0 = itemInformation$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(itemInformation$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(ItemInformation itemInformation$$2, Parcel parcel, int flags, IdentityCollection identityMap) {
    int key = identityMap.getKey(itemInformation$$2);
    // This item was already written in this pass, so only its key is emitted.
    if (key != -1) {
      parcel.writeInt(key);
    } else {
      parcel.writeInt(identityMap.put(itemInformation$$2));

      parcel.writeString(itemInformation$$2.getDescription());

      // The picture is written inline between description and order; moving it would break read.
      Image$$Parcelable.write(itemInformation$$2.getPicture(), parcel, flags, identityMap);

      parcel.writeInt(itemInformation$$2.getOrder());

    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ItemInformation getParcel() {
    return itemInformation$$0;
  }

  public static ItemInformation read(Parcel parcel, IdentityCollection identityMap) {
    ItemInformation itemInformation$$1;
    int key = parcel.readInt();

    if (identityMap.containsKey(key)) {
      // A reserved key means that object is still being read, so a loop back to it cannot be
      // resolved and reading stops.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      itemInformation$$1 = (ItemInformation) identityMap.get(key);
    } else {
      int value = identityMap.reserve();
      itemInformation$$1 = new ItemInformation();
      // Registering the new item before reading its picture lets nested reads find it by identity.
      identityMap.put(value, itemInformation$$1);
      itemInformation$$1.setDescription(parcel.readString());
      Image image$$1 = Image$$Parcelable.read(parcel, identityMap);
      itemInformation$$1.setPicture(image$$1);
      itemInformation$$1.setOrder(parcel.readInt());
      identityMap.put(key, itemInformation$$1);
    }
    return itemInformation$$1;
  }

}
