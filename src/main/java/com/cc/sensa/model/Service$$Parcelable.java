/*
 * Carries a Service across an Android Parcel by writing its fields in a fixed order and reading
 * them back in the same order. write and read both take an IdentityCollection that is also passed
 * to Image$$Parcelable. An object met twice during one write is therefore written once and
 * afterwards only as its integer key, and it is read back as the same instance. CREATOR starts
 * each top-level read with a fresh identity map, and writeToParcel does the same for each write.
 */
package com.cc.sensa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cc.sensa.util.RealmListParcelConverter;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Service
 */
public class Service$$Parcelable
    implements Parcelable, ParcelWrapper<Service>
{

    public static final Creator<Service$$Parcelable> CREATOR = new Creator<Service$$Parcelable>() {

        @Override
        public Service$$Parcelable createFromParcel(Parcel parcel) {
            return new Service$$Parcelable(Service$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Service$$Parcelable[] newArray(int size) {
            return new Service$$Parcelable[size];
        }
    };

    private Service service$$0;

    public Service$$Parcelable(Service service$$2) {
        service$$0 = service$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(service$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Service service$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this Service has not been written yet with this map; any other
        // value is the key it got earlier, and only that key is written.
        int identity = identityMap.getKey(service$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key goes first so read can tell a fresh object from a back-reference; the
            // field order below must match read exactly, since a Parcel carries no field names.
            parcel.writeInt(identityMap.put(service$$1));

            new RealmListParcelConverter().toParcel(service$$1.realmGet$serviceInfosList(), parcel);

            parcel.writeInt(service$$1.realmGet$idreservation());

            parcel.writeDouble(service$$1.realmGet$latitude());

            // Booleans travel as int 1 or 0; read maps 1 to true and any other value to false.
            parcel.writeInt(service$$1.realmGet$available()?1:0);

            // The icon shares this identity map, so an Image reached twice within one write is
            // written in full only once.
            Image$$Parcelable.write(service$$1.realmGet$icon(), parcel, flags, identityMap);

            parcel.writeString(service$$1.realmGet$description());

            parcel.writeSerializable(service$$1.realmGet$dateFrom());

            parcel.writeInt(service$$1.realmGet$idserviceEPP());

            parcel.writeString(service$$1.realmGet$servicelocality());

            parcel.writeString(service$$1.realmGet$startHour());

            parcel.writeString(service$$1.realmGet$name());

            parcel.writeSerializable(service$$1.realmGet$dateTo());

            parcel.writeInt(service$$1.realmGet$idServiceLocality());

            parcel.writeInt(service$$1.realmGet$thematic());

            parcel.writeDouble(service$$1.realmGet$longitude());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Service getParcel() {
        return service$$0;
    }

    public static Service read(Parcel parcel, IdentityCollection identityMap) {
        Service service$$3;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            service$$3 = (Service) identityMap.get(identity);
        } else {
            // A slot is reserved and the new Service stored in it before any field is read; the
            // check above throws when a key read from the parcel is still marked reserved.
            int reservation = identityMap.reserve();
            Service service$$2 = new Service();
            identityMap.put(reservation, service$$2);

            service$$2.realmSet$serviceInfosList(new RealmListParcelConverter().fromParcel(parcel));

            service$$2.realmSet$idreservation(parcel.readInt());

            service$$2.realmSet$latitude(parcel.readDouble());

            service$$2.realmSet$available(parcel.readInt()==1);

            Image image = Image$$Parcelable.read(parcel, identityMap);
            service$$2.realmSet$icon(image);

            service$$2.realmSet$description(parcel.readString());

            service$$2.realmSet$dateFrom(((Date) parcel.readSerializable()));

            service$$2.realmSet$idserviceEPP(parcel.readInt());

            service$$2.realmSet$servicelocality(parcel.readString());

            service$$2.realmSet$startHour(parcel.readString());

            service$$2.realmSet$name(parcel.readString());

            service$$2.realmSet$dateTo(((Date) parcel.readSerializable()));

            service$$2.realmSet$idServiceLocality(parcel.readInt());

            service$$2.realmSet$thematic(parcel.readInt());

            service$$2.realmSet$longitude(parcel.readDouble());

            service$$3 = service$$2;
            // Registered under the key read from the parcel, so a later back-reference with that
            // key returns this same instance.
            identityMap.put(identity, service$$3);
        }
        return service$$3;
    }

}
