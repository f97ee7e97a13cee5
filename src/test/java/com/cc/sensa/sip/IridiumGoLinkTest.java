/*
 * Tests the Iridium GO SIP link as the app sets it up: the SipServiceHelper service is started,
 * SipManager is resumed, and tests then set fields on the IridiumGoDevice singleton. Every
 * EventBus event is collected in posted, and last() picks the newest event of a given type. Tests
 * check that registration succeeds only with the device password, that an SOS routed without
 * internet goes out over SBD and returns to WAITING once SBD registration drops, and that an
 * incoming SBD alert is stored in Realm. Work and events are delivered only when the main looper
 * is idled, so each test idles after acting.
 */
package com.cc.sensa.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cc.sensa.constants.CommonConstants;
import com.cc.sensa.events.SBDEvent;
import com.cc.sensa.events.SIPConnectionEvent;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageStatus;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.doubango.ngn.IridiumGoDevice;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Iridium GO link as MainActivity joins it (SipServiceHelper started, SipManager registering
 * as its login does), with the device stand-in of stubs/java/org/doubango/ngn.
 */
@RunWith(RobolectricTestRunner.class)
public class IridiumGoLinkTest {

    // the device's password, which MainActivity's login sends
    private static final String PASSWORD = "<SIP_PASSWORD>";

    private final IridiumGoDevice device = IridiumGoDevice.getInstance();
    private final SipManager sipManager = SipManager.getInstance();
    /**
     * Holds every event posted on the default bus while this test is registered, in posting order.
     */
    private final List<Object> posted = new ArrayList<>();
    private ServiceController<SipServiceHelper> sipService;

    @Before
    public void startSip() {
        // The service is created before startCommand runs, with flags 0 and start id 1, as the
        // system would do.
        sipService = Robolectric.buildService(SipServiceHelper.class).create().startCommand(0, 1);
        sipManager.setSipRegTimeout(300);
        sipManager.engineResume();
        // The static username is set to the same name that the tests pass to register.
        CommonConstants.SIP_USERNAME = "sbd-user";
        // The bus registration comes after setup, so posted collects only events raised during the
        // test itself.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopSip() {
        // Teardown order matters: unRegister, then idle so the events it causes are still
        // delivered while this test is subscribed, then leave the bus, and destroy the service
        // last.
        sipManager.unRegister();
        idle();
        EventBus.getDefault().unregister(this);
        sipService.destroy();
    }

    /**
     * Subscribing to Object receives every event type, because EventBus also delivers events to
     * handlers declared for their supertypes by default.
     */
    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    @Test
    public void registersWithTheDevicePasswordOnly() {
        // A wrong password makes register return false; after the looper runs, the latest
        // SIPConnectionEvent reports not connected and a toast names the failure.
        assertFalse(sipManager.register("sbd-user", "not-the-password"));
        idle();
        assertFalse(last(SIPConnectionEvent.class).connected);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());

        assertTrue(sipManager.register("sbd-user", PASSWORD));
        idle();
        assertTrue(last(SIPConnectionEvent.class).connected);
    }

    @Test
    public void sosOverSbdIsOnSatelliteWhenSentAndWaitsAgainWhenFailed() throws InterruptedException {
        // no internet: the Router's next channel is the Iridium GO
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The test sends with signal strength 4 and SBD registration 2; setting sbdRegistration to
        // 0 later is what makes the second send fail.
        device.signalStrength = 4;
        device.sbdRegistration = 2;
        sipManager.register("sbd-user", PASSWORD);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // sos is the managed Realm object, so reading getTransmissionType after each route shows
        // the status that routing stored.
        Message sos = MessageHelper.insertSos(realm, "sos1", 3, "T_1_2", "", null, 0, 0, true, false, false, 0, "help", "me", MessageStatus.WAITING);
        realm.commitTransaction();

        route(sos);
        // A successful SBD send stores SATELLITE, and the device's most recent sent payload must
        // contain the message text "help".
        assertEquals(MessageStatus.SATELLITE, sos.getTransmissionType());
        assertTrue(device.sentMessages.get(device.sentMessages.size() - 1).contains("help"));

        // Routing the same message again with SBD registration 0 must fail and put its status back
        // to WAITING.
        device.sbdRegistration = 0;
        route(sos);
        assertEquals(MessageStatus.WAITING, sos.getTransmissionType());
    }

    @Test
    public void incomingSbdAlertIsStored() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(Trip.class).setDownloaded(true);
        realm.commitTransaction();
        sipManager.register("sbd-user", PASSWORD);

        // Delivers an alert as the device would receive it. The string mid "42" is looked up below
        // as the long 42, and the title "Fire" is the part of "Fire::North gate" before "::". The
        // coordinates are in GeoJSON order, longitude then latitude, so -24.9 is the latitude.
        device.deliverSbd("{\"mty\":21,\"mid\":\"42\",\"eid\":\"T_1_2\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_0\",\"msg\":\"Fire::North gate\",\"geo\":{\"type\":\"Point\","
                + "\"coordinates\":[31.5,-24.9]},\"dta\":{\"ack\":0,\"ref\":3,\"rad\":500}}");
        idle();

        MessageAlert alert = realm.where(MessageAlert.class).equalTo("id", 42L).findFirst();
        assertEquals("Fire", alert.getTitle());
        assertEquals(-24.9, alert.getPoint().getLatitude(), 0);
        assertNotNull(last(SBDEvent.class));
    }

    /**
     * Idles first so routing work posted to the main looper starts, then polls every 10 ms until
     * the queue is empty, and idles again so status updates and events posted meanwhile are
     * delivered before the caller asserts.
     */
    private void route(Message message) throws InterruptedException {
        Router router = Router.getInstance().withContext(RuntimeEnvironment.getApplication());
        router.addMessage(new RouteMessage(MessageSos.class, 1, message.getId()));
        idle();
        while (!router.isQueueEmpty()) {
            Thread.sleep(10);
        }
        idle();
    }

    /**
     * Scans all collected events and keeps overwriting found, so the newest match wins; it returns
     * null when none matched, and callers reading .connected would then throw.
     */
    private <T> T last(Class<T> type) {
        T found = null;
        for (Object event : posted) {
            if (type.isInstance(event)) {
                found = type.cast(event);
            }
        }
        return found;
    }

    /**
     * Runs every task currently due on the main looper, including queued EventBus deliveries and
     * toasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
