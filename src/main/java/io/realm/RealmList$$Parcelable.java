/*
 * Parceler wrapper that writes a RealmList into an Android Parcel and reads it back. Each list
 * gets an identity key from an IdentityCollection. The first time a list appears, its key is
 * written followed by its contents from RealmListParcelConverter; later appearances write the key
 * alone. read mirrors this, so repeated references come back as one instance.
 */
package io.realm;

import android.os.Parcel;
import android.os.Parcelable;

import com.cc.sensa.util.RealmListParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RealmList, as @ParcelClass(RealmList) on ItemInformation declares it:
 * after the identity key, the list goes through RealmListParcelConverter.
 */
public class RealmList$$Parcelable implements Parcelable, ParcelWrapper<RealmList> {

  private RealmList realmList$$0;

  public static final Parcelable.Creator<RealmList$$Parcelable> CREATOR = new Parcelable.Creator<RealmList$$Parcelable>() {
    @Override
    public RealmList$$Parcelable createFromParcel(Parcel parcel) {
      return new RealmList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public RealmList$$Parcelable[] newArray(int size) {
      return new RealmList$$Parcelable[size];
    }
  };

  public RealmList$$Parcelable(RealmList realmList$$2) {
    realmList$$0 = realmList$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(realmList$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(RealmList realmList$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A key of -1 means this list has not yet been written into this parcel.
    int key = identityMap.getKey(realmList$$1);
    if (key != -1) {
      parcel.writeInt(key);
    } else {
      parcel.writeInt(identityMap.put(realmList$$1));
      new RealmListParcelConverter().toParcel(realmList$$1, parcel);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public RealmList getParcel() {
    return realmList$$0;
  }

  public static RealmList read(Parcel parcel, IdentityCollection identityMap) {
    RealmList realmList$$3;
    int key = parcel.readInt();

    if (identityMap.containsKey(key)) {
      // A reserved key belongs to a list that is still being read, so meeting it again means the
      // list refers back to itself.
      if (identityMap.isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }

      realmList$$3 = (RealmList) identityMap.get(key);
    } else {
      // The reserved slot marks the read as in progress. Once the list is built, it is stored
      // under that slot and under the key taken from the parcel.
      int value = identityMap.reserve();
      realmList$$3 = new RealmListParcelConverter().fromParcel(parcel);
      identityMap.put(value, realmList$$3);
      identityMap.put(key, realmList$$3);
    }
    return realmList$$3;
  }

}
