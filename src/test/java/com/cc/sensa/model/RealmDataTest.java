package com.cc.sensa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** What the screens rely on: live results, async transactions, deletions, and models in Parcels. */
@RunWith(RobolectricTestRunner.class)
public class RealmDataTest {

    private final Realm realm = Realm.getDefaultInstance();
    private final List<Integer> sizes = new ArrayList<>();

    @Test
    public void liveResultsListenerRunsAfterACommit() {
        RealmResults<MessageSos> results = realm.where(MessageSos.class).equalTo("me", true).findAll();
        results.addChangeListener(new RealmChangeListener<RealmResults<MessageSos>>() {
            @Override
            public void onChange(RealmResults<MessageSos> element) {
                sizes.add(element.size());
            }
        });
        realm.beginTransaction();
        MessageHelper.insertSos(realm, "a", 3, "T_1_2", "", new Date(), 0, 0, true, false, false, 0, "help", "me", 0);
        realm.commitTransaction();
        assertTrue(sizes.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sizes.size());
        assertEquals(1, results.size());
    }

    @Test
    public void asyncTransactionCallsBackOnTheMainLooper() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                threads.add(Thread.currentThread());
                realm.createObject(Traveller.class).setTravellerId("7");
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                threads.add(Thread.currentThread());
            }
        });
        for (int i = 0; i < 200 && threads.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, threads.size());
        assertFalse(threads.get(0) == Looper.getMainLooper().getThread());
        assertTrue(threads.get(1) == Looper.getMainLooper().getThread());
        assertEquals("7", realm.where(Traveller.class).findFirst().getTravellerId());
    }

    @Test
    public void deletedPictureLeavesItsLocalityList() {
        realm.beginTransaction();
        Excursion excursion = realm.createObject(Excursion.class);
        excursion.setLocality(4);
        DiaryLocality locality = realm.createObject(DiaryLocality.class);
        locality.setExcursion(excursion);
        DiaryPicture kept = realm.createObject(DiaryPicture.class);
        kept.setAutoIncrementId(1);
        DiaryPicture deleted = realm.createObject(DiaryPicture.class);
        deleted.setAutoIncrementId(2);
        locality.getDiaryPhotos().add(kept);
        locality.getDiaryPhotos().add(deleted);
        realm.commitTransaction();

        DiaryLocality found = realm.where(DiaryLocality.class).equalTo("excursion.locality", 4).findFirst();
        realm.beginTransaction();
        found.getDiaryPhotos().where().equalTo("autoIncrementId", 2).findFirst().deleteFromRealm();
        realm.commitTransaction();

        assertEquals(1, found.getDiaryPhotos().size());
        assertEquals(1, found.getDiaryPhotos().first().getAutoIncrementId());
        assertEquals(1, realm.where(DiaryPicture.class).count());
    }

    @Test
    public void copiedServiceListAndItemInformationListSurviveParcels() {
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

        List<Service> services = Parcels.unwrap(throughParcel(Parcels.wrap(realm.copyFromRealm(day.getServices()))));
        assertEquals("Lodge", services.get(0).getName());
        assertEquals("Dinner at eight", services.get(0).getServiceInfosList().first().getDescription());

        RealmList<ItemInformation> infos = Parcels.unwrap(throughParcel(Parcels.wrap(service.getServiceInfosList())));
        assertEquals(1, infos.size());
        assertEquals("/icons/lodge.png", infos.get(0).getPicture().getInternalPath());
    }

    private static Parcelable throughParcel(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(RealmDataTest.class.getClassLoader());
        parcel.recycle();
        return read;
    }
}
