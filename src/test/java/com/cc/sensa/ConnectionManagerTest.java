/*
 * Brings up a connected tracker before each test and checks what ConnectionManager and the Router
 * do with it. Setup starts a local backend, points the connect library's activation URL at it,
 * stores a traveller and a downloaded trip naming the tracker in Realm, installs the tracker,
 * resets getComms' static fields, and builds and enables a new ConnectionManager, waiting until
 * the link is up and an account user is filled in. Tests then drive activation, the tracker
 * notices, sending over the tracker channel and reading its inbox, and check the server's recorded
 * requests, Realm rows, log lines and notifications.
 */
package com.cc.sensa;

import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.sem_message.sem.MsgPackUtil;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import io.realm.Realm;
import rockstar.RockstarTracker;
import uk.vallaren.connect.ConnectComms;

/**
 * The RockSTAR tracker link as the app runs it: ConnectionManager (built and driven as MainActivity
 * does) and the Router's RockSTAR channel, against the tracker stand-in (stubs/device) and the
 * backend with the vendor's activation service (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * The application context; ConnectionManager, the Router and the preferences below all take
     * this one.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private RockstarTracker tracker;
    /**
     * Held open for the whole test and closed after it; the objects read from it are live and
     * follow what the app writes.
     */
    private Realm realm;

    @Before
    public void connectToTheRentedTracker() throws Exception {
        server = BackendTestSupport.startServer();
        // commit() writes at once, before any ConnectionManager exists, so activation goes to the
        // local server.
        context.getSharedPreferences("uk.vallaren.connect", 0).edit()
                .putString(ConnectComms.ACTIVATION_URL_KEY, "http://localhost:" + server.port() + "/rock7/activation").commit();
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Traveller traveller = r.createObject(Traveller.class);
            traveller.setTravellerId("12");
            traveller.setSemId("T_3_12");
            Trip trip = r.createObject(Trip.class);
            trip.setSatName("RockSTAR 20194");
            trip.setDownloaded(true);
        });
        // ConnectionManager knows this tracker by name at this address.
        tracker = RockstarTracker.install("00:07:80:13:00:CB", "RockSTAR 20194");

        // getComms state is static and survives from test to test, so it is cleared first; an
        // empty user also lets the wait below see when the new manager fills it in.
        getComms.flagCommsInit = false;
        getComms.rock7user = "";
        getComms.rock7pwd = "";
        getComms.connectionManagerObj = new ConnectionManager(context);
        getComms.connectionManagerObj.enableConnection();
        // Only the link and the account are awaited; activation is delayed and left to each test.
        waitFor(() -> ConnectComms.getConnectComms().isConnected() && !getComms.rock7user.isEmpty());
    }

    @After
    public void stopServer() {
        realm.close();
        server.stop();
    }

    @Test
    public void activationSendsTheTrackerTokenToTheServer() throws Exception {
        // ConnectionManager activates 5 s after the connection, with the account of the application key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor only moves the looper past the delay; the token request still has to reach the
        // server, so its arrival is polled.
        waitFor(() -> !server.received("/sem/sorttoken/T_3_12").isEmpty());

        // The token is the library's activation identifier, also kept in getComms.satToken, and
        // the serial matches the digits in the tracker's name.
        String key = ConnectComms.getConnectComms().getActivationIdentifier();
        JsonObject token = server.received("/sem/sorttoken/T_3_12").get(0).json().getAsJsonObject();
        assertEquals("SAT", token.get("sort").getAsString());
        assertEquals(key, token.get("token").getAsString());
        assertEquals("20194", token.get("serial").getAsString());
        assertEquals(key, getComms.satToken);
        assertTrue(getComms.isactivated);
    }

    @Test
    public void refusedActivationSendsNoToken() throws Exception {
        // A wrong account password makes the activation service refuse; the refusal only shows in
        // the SensaApplication log, so the wait reads the logs.
        getComms.rock7pwd = "not-the-password";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowLog.getLogsForTag("SensaApplication").stream()
                .anyMatch(log -> log.msg.endsWith("activationFailed r7ActivationError=R7ActivationErrorAuthentication")));

        assertFalse(ConnectComms.getConnectComms().isActivated());
        // Without activation no token is sent at all.
        assertTrue(server.received("/sem/sorttoken/T_3_12").isEmpty());
    }

    @Test
    public void returnedTrackerThenNoTrackerAreNotified() {
        // The flags are static and may be left set by an earlier test, so both are cleared before
        // the two enableConnection runs.
        getComms.satTrackReturned = false;
        getComms.satTrackNo = false;
        // An empty name is run first, then null; the checks at the end expect both notices, in any
        // order.
        realm.executeTransaction(r -> r.where(Trip.class).findFirst().setSatName(""));
        getComms.connectionManagerObj.enableConnection();
        // a trip with no tracker named, as the trip choice stores it
        realm.executeTransaction(r -> r.where(Trip.class).findFirst().setSatName(null));
        getComms.connectionManagerObj.enableConnection();

        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // Each assertion message lists all notice texts, so a failure shows what was posted
        // instead.
        assertTrue(texts.toString(), texts.contains("Tracker RockSTAR 20194 returned to Park"));
        assertTrue(texts.toString(), texts.contains("no Tracker rented"));
    }

    @Test
    public void messageSentByTheTrackerMovesToSatellite() throws Exception {
        // no internet: the Router's RockSTAR channel takes the message
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A WAITING row of type 8 is stored first; the route message names it only by class, type
        // and id.
        String id = UUID.randomUUID().toString();
        realm.executeTransaction(r -> MessageHelper.insertMinimalMessage(r, id, 3, "T_3_12", "P_3_0", new Date(), 8, -24.01, 31.48, MessageStatus.WAITING));

        Router.getInstance().withContext(context).addMessage(new RouteMessage(Message.class, 8, id));
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the Router's queue is waited on with plain sleeps, up to about 5 s.
        for (int i = 0; i < 500 && !Router.getInstance().isQueueEmpty(); i++) Thread.sleep(10);
        Message message = realm.where(Message.class).equalTo("id", id).findFirst();
        // A satId other than 0 means the tracker channel took the message; it is also the key the
        // tracker outbox uses.
        assertNotEquals(0, message.getSatId());

        // message is a live Realm object, so its status is polled directly: RECEIVED_BY_TRACKER
        // once in the outbox, SATELLITE only after transmit(), which also brings one MessageLog
        // row for the traveller.
        waitFor(() -> message.getTransmissionType() == MessageStatus.RECEIVED_BY_TRACKER);
        MessageFormat onTracker = MsgPackUtil.map(tracker.outbox.get(message.getSatId()), MessageFormat.class);
        assertEquals(8, onTracker.getMty());
        assertEquals("T_3_12", onTracker.getSid());
        tracker.transmit();
        waitFor(() -> message.getTransmissionType() == MessageStatus.SATELLITE);
        assertEquals(1, realm.where(MessageLog.class).equalTo("user", "T_3_12").count());
    }

    @Test
    public void inboxMessageIsFetchedAndStored() throws Exception {
        // Places a packed type-19 message from P_3_0 with ref 4711 in the tracker's inbox; the app
        // is expected to fetch it, store it as a MessageSos and leave the inbox empty.
        tracker.receive(MsgPackUtil.toBytes(MessageBuilder.createChatMessage(19, "P_3_0", "T_3_12", 3, 4711L, new Date(1700000000000L), -24.01, 31.48, "Stay at the camp")));
        waitFor(() -> realm.where(MessageSos.class).equalTo("ref", 4711L).count() == 1);

        assertEquals("Stay at the camp", realm.where(MessageSos.class).equalTo("ref", 4711L).findFirst().getContent());
        waitFor(() -> tracker.inboxSize() == 0);
    }
}
