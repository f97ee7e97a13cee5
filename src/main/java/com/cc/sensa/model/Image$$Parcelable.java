/*
 * Lets an Image travel through an Android Parcel via Parceler. write and read must stay in step:
 * both handle an identity key, then imageName, internalPath, the downloaded flag as an int, and
 * url. The IdentityCollection passed in is shared with any enclosing object's write or read, so an
 * Image that appears twice in one parcel is written once and read back as a single instance.
 */
package com.cc.sensa.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Image$$Parcelable implements Parcelable, ParcelWrapper<Image> {

  private Image image$$0;

  /**
   * Android requires this static CREATOR to rebuild the wrapper; each parcel starts with a fresh
   * IdentityCollection.
   */
  public static final Parcelable.Creator<Image$$Parcelable> CREATOR = new Parcelable.Creator<Image$$Parcelable>() {
    @Override
    public Image$$Parcelable createFromParcel(Parcel parcel) {
      return new Image$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Image$$Parcelable[] newArray(int size) {
      return new Image$$Parcelable[size];
    }
  };

  public Image$$Parcelable(Image image$$2) {
    image$$0 = image$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(image$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(Image image$$2, Parcel parcel, int flags, IdentityCollection identityMap) {
    int key = identityMap.getKey(image$$2);
    // This Image was already written in this pass, so only its key goes out, and read resolves
    // that key to the same instance.
    if (key != -1) {
      parcel.writeInt(key);
    } else {
      parcel.writeInt(identityMap.put(image$$2));

      parcel.writeString(image$$2.getImageName());

      parcel.writeString(image$$2.getInternalPath());

      // Booleans are stored as int: true writes 1 and false writes 0; on read, only 1 counts as
      // true.
      parcel.writeInt(image$$2.isDownloaded() ? 1 : 0);

      parcel.writeString(image$$2.getUrl());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Image getParcel() {
    return image$$0;
  }

  public static Image read(Parcel parcel, IdentityCollection identityMap) {
    Image image$$1;
    int key = parcel.readInt();

    if (identityMap.containsKey(key)) {
      // A key still marked reserved belongs to an object whose fields are still being read, so a
      // reference back to it cannot be resolved.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      image$$1 = (Image) identityMap.get(key);
    } else {
      int value = identityMap.reserve();
      image$$1 = new Image();
      identityMap.put(value, image$$1);

      image$$1.setImageName(parcel.readString());

      image$$1.setInternalPath(parcel.readString());

      image$$1.setDownloaded(parcel.readInt() == 1);

      image$$1.setUrl(parcel.readString());

      identityMap.put(key, image$$1);
    }
    return image$$1;
  }

}
