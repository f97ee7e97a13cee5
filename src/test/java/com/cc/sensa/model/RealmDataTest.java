/*
 * Checks that Realm model objects come back intact after Parceler wraps them, Android writes them
 * to a real Parcel and reads them back, and Parceler unwraps them. One transaction builds a
 * ServiceDay holding one Service, which holds one ItemInformation with a picture. The test then
 * round-trips a detached copy of the day's services and, separately, the managed info list.
 */
package com.cc.sensa.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** Models that the screens hand on in Parcels, through a real Parcel. */
@RunWith(RobolectricTestRunner.class)
public class RealmDataTest {

    private final Realm realm = Realm.getDefaultInstance();

    @Test
    public void copiedServiceListAndItemInformationListSurviveParcels() {
        // createObject and the setters on managed objects must run inside an open write
        // transaction, which is committed at the end of this block.
        realm.beginTransaction();
        ServiceDay day = realm.createObject(ServiceDay.class);
        Service service = realm.createObject(Service.class);
        service.setName("Lodge");
        ItemInformation info = realm.createObject(ItemInformation.class);
        info.setDescription("Dinner at eight");
        Image picture = realm.createObject(Image.class);
        picture.setInternalPath("/icons/lodge.png");
        info.setPicture(picture);
        service.addServiceInfo(info);
        day.addService(service);
        realm.commitTransaction();

        // copyFromRealm returns unmanaged copies, so the list and its nested info and picture are
        // plain objects when Parceler wraps them.
        List<Service> services = Parcels.unwrap(throughParcel(Parcels.wrap(realm.copyFromRealm(day.getServices()))));
        assertEquals("Lodge", services.get(0).getName());
        assertEquals("Dinner at eight", services.get(0).getServiceInfosList().first().getDescription());

        // Unlike the services above, the list wrapped here is the managed RealmList itself, not a
        // copy, and the nested picture path must still survive.
        RealmList<ItemInformation> infos = Parcels.unwrap(throughParcel(Parcels.wrap(service.getServiceInfosList())));
        assertEquals(1, infos.size());
        assertEquals("/icons/lodge.png", infos.get(0).getPicture().getInternalPath());
    }

    /**
     * Writes the object, rewinds to position 0 so the read starts at the first byte written, and
     * reads it back with the test's class loader so the Parcelable classes can be found; the
     * parcel is recycled only after the read has finished with it.
     */
    private static Parcelable throughParcel(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(RealmDataTest.class.getClassLoader());
        parcel.recycle();
        return read;
    }
}
