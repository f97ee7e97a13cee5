package com.cc.sensa.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.sem_message.sem.DataRef;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.util.RealmUtils;

import io.realm.Realm;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MessageHelper's inserts and finds on the store that SensaApplication opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {

    private final Realm realm = Realm.getDefaultInstance();

    @Test
    public void receivedSosIsFoundAgainBySenderAndEvent() {
        realm.beginTransaction();
        MessageHelper.insertSos(realm, "m1", 3, "P_3_7", "T_1_2", new Date(), 1, 2, false, true, false, 42, "help", "Park Manager", -1);
        realm.commitTransaction();

        MessageSos sos = MessageHelper.findSos(realm, 42L, "P_3_7", "T_1_2");
        assertNotNull(sos);
        assertEquals("m1", sos.getMessage().getId());
        assertEquals(MessageSos.class.getCanonicalName(), sos.getMessage().getMessageClass());
        assertNull(MessageHelper.findSos(realm, 42L, "P_3_7", "T_1_3"));
    }

    @Test
    public void ownSosTakesTheNextIdAsRefAndIsMarkedRead() {
        realm.beginTransaction();
        MessageHelper.insertSos(realm, "a", 3, "T_1_2", "", null, 0, 0, true, false, false, 0, "one", "me", 0);
        Message second = MessageHelper.insertSos(realm, "b", 3, "T_1_2", "", null, 0, 0, true, false, false, 0, "two", "me", 0);
        assertEquals(2, second.getAutoIncrementId());
        assertEquals("P_3_0", second.getEventId());
        assertEquals(3, RealmUtils.getNextId(realm, Message.class));
        assertEquals(1, RealmUtils.getNextIdtoInt(realm, DiaryPicture.class));
        assertEquals(true, MessageHelper.setSosRead(realm, 2));
        assertEquals(false, MessageHelper.setSosRead(realm, 9));
        realm.commitTransaction();

        assertEquals(true, realm.where(MessageSos.class).equalTo("ref", 2).findFirst().isRead());
    }

    @Test
    public void trafficMessageIsFoundByItsBaseMessageAndSentWithItsKind() throws Exception {
        realm.beginTransaction();
        ParkMetadata jam = realm.createObject(ParkMetadata.class);
        jam.setId(12L);
        MessageHelper.insertTrafficMessage(realm, "t1", 3, "T_1_2", 7, 1.5, 2.5, 12);
        realm.commitTransaction();

        Message message = realm.where(Message.class).equalTo("id", "t1").findFirst();
        ISensaMessage traffic = MessageHelper.getSensaMessageByMty(realm, message);
        MessageFormat format = traffic.toJson();
        assertEquals(7, format.getMty());
        assertEquals("P_3_0", format.getEidtoString());
        assertEquals(12L, ((DataRef) format.getProperty("dta")).getRef());
        assertEquals(1, realm.where(com.cc.sensa.model.TrafficAlert.class).findFirst().getAutoIncrementId());
    }
}
