/*
 * Feeds incoming messages to SaveMessageReceivedNew under Robolectric and checks the Realm
 * records, notifications, main-screen dialogs and tabs they lead to, and the acknowledgements the
 * app posts to a local BackendServer. Each test starts its own server, usually opens the main
 * screen on the first trip through the AppFlowTest helpers, and builds its JSON with message and
 * alert. It then runs the acknowledgement service by hand with runAckService and reads what
 * reached /sem/message with sentOfType. The realm field is the default instance the handlers also
 * write to, so the assertions can query the store right after each receive.
 */
package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseFirstTrip;
import static com.cc.sensa.AppFlowTest.dialogMessage;
import static com.cc.sensa.AppFlowTest.openMain;
import static com.cc.sensa.AppFlowTest.screen;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import backend.BackendServer;

import com.cc.sensa.f_protect.AlertFragment;
import com.cc.sensa.f_protect.SosFragment;
import com.cc.sensa.model.Conversation;
import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.TrafficAlert;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMember;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.sem.MsgPackUtil;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.service.SaveReceivedMessageJob;
import com.cc.sensa.service.SendAckReadMessageService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Incoming messages through SaveMessageReceivedNew as the app hands them on, what they store, their
 * notifications and events as the main screen answers them, and their delivery acknowledgements.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessagesTest {

    BackendServer server;
    /**
     * Opened when JUnit builds the test instance, so each test has one; the tests query it
     * directly after each receive, and the managed objects they hold, such as sos, are read again
     * after later messages change them.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /** A backend of its own for each test, so that what it received is the test's. */
    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, so that received("/sem/message") holds only this test's
        // posts.
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the server before the next test starts its own.
        server.stop();
    }

    /** Waits for the app to start the acknowledgement service, and runs it as the system would. */
    static Intent runAckService() throws InterruptedException {
        // A one-element array lets the polling lambda hand out the intent it found.
        final Intent[] started = new Intent[1];
        // Each poll takes the next started service off the queue, so services other than the
        // acknowledgement service are dropped while waiting; the null check short-circuits before
        // getComponent is read.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(SendAckReadMessageService.class.getName()));
        // Robolectric does not run a started service by itself; building it and calling create and
        // startCommand with flags 0 and start id 1 runs it on the test thread with the intent the
        // app built.
        Robolectric.buildService(SendAckReadMessageService.class, started[0]).create().startCommand(0, 1);
        // Callers read the intent's extras, for example "ref" in
        // onlyNewMessagesAskingForItAreAcknowledged.
        return started[0];
    }

    /** The messages of this type the server received, once there are {@code count} of them. */
    static List<JsonObject> sentOfType(BackendServer server, int mty, int count) throws InterruptedException {
        final List<JsonObject> found = new ArrayList<>();
        waitFor(() -> {
            // Clearing on each poll keeps a repeated poll from counting the same request twice.
            found.clear();
            for (BackendServer.Request request : server.received("/sem/message")) {
                JsonObject message = request.json().getAsJsonObject();
                // Messages are matched on their "mty" field only; their order follows the order
                // the server received them in.
                if (message.get("mty").getAsInt() == mty) found.add(message);
            }
            // The wait ends at count or more, so extra messages of the type do not fail it.
            return found.size() >= count;
        });
        return found;
    }

    static JsonObject sentOfType(BackendServer server, int mty) throws InterruptedException {
        // Only the first message of the type is returned, so a test asserting on it also shows
        // that no earlier message of that type was sent.
        return sentOfType(server, mty, 1).get(0);
    }

    /** The last notification shown with this title, or null. */
    static Notification notification(String title) {
        Notification found = null;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Every match overwrites found, so the latest notification with the title wins; one
            // without a title never matches, because equals(null) is false.
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) found = notification;
        }
        return found;
    }

    static boolean notified(String title) {
        return notification(title) != null;
    }

    /** An incoming message as the Iridium GO's SBD entry hands it on: JSON, by satellite. */
    static void receive(String json) {
        // The handling finishes before this returns: the tests query the store on the next line
        // without waiting.
        SaveMessageReceivedNew.saveMessageFromJsonString(json, RuntimeEnvironment.getApplication(), true);
    }

    private static String message(int mty, long mid, String sid, String rest) {
        // rest is appended raw and must start with a comma; for example message(9, 60, "T_3_13",
        // ",\"msg\":\"Hi\"") gives
        // {"mty":9,"mid":"60","eid":"T_3_12",...,"sid":"T_3_13","msg":"Hi"}, with mid as a string
        // and the recipient always T_3_12.
        return "{\"mty\":" + mty + ",\"mid\":\"" + mid + "\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"" + sid + "\"" + rest + "}";
    }

    private static String alert(long mid, String ack) {
        // An alert of type 21 from P_3_0 with "ref" 3 and "rad" 500; ack is inserted just before
        // "ref", so it must end with a comma or be empty, and the geometry is GeoJSON, longitude
        // first.
        return message(21, mid, "P_3_0", ",\"msg\":\"Fire::North gate\",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},"
                + "\"dta\":{" + ack + "\"ref\":3,\"rad\":500}");
    }

    @Test
    public void sbdAlertIsStoredNotifiedAcknowledgedAndOpensTheAlerts() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        receive(alert(42, "\"ack\":1,"));
        // Idling the main looper lets the main screen show its dialog for the new alert.
        shadowOf(Looper.getMainLooper()).idle();

        MessageAlert alert = realm.where(MessageAlert.class).equalTo("id", 42L).findFirst();
        // The stored content is the part of "Fire::North gate" after "::", and the latitude is the
        // second GeoJSON coordinate, -24.0.
        assertEquals("North gate", alert.getContent());
        assertEquals(-24.0, alert.getPoint().getLatitude(), 0);
        assertTrue(notified("Sensa Alert"));
        assertEquals("You receive a new alert", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog switches the main screen to the alerts tab.
        assertTrue(screen(main) instanceof AlertFragment);

        runAckService();
        // The acknowledgement goes out from the traveller (sid T_3_12), refers to the alert's mid
        // 42 in dta.ref, and is addressed to both the traveller and the alert's sender P_3_0.
        JsonObject ack = sentOfType(server, 5);
        assertEquals("T_3_12", ack.get("sid").getAsString());
        assertEquals(42, ack.getAsJsonObject("dta").get("ref").getAsLong());
        assertEquals("[\"T_3_12\",\"P_3_0\"]", ack.get("eid").toString());
    }

    @Test
    public void teamMessageOfThePushJobIsStoredAndAcknowledged() throws Exception {
        openMain(chooseFirstTrip());
        // the push job's form: msgpack bytes as an ISO-8859-1 string, the intent's data
        byte[] msgpack = MsgPackUtil.mapper.writeValueAsBytes(new ObjectMapper().readTree(message(9, 60, "T_3_13", ",\"msg\":\"Lunch at the lodge?\",\"dta\":{\"sat\":0}")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveReceivedMessageJob.class)
                .setData(Uri.parse(new String(msgpack, "ISO-8859-1")));
        Robolectric.buildService(SaveReceivedMessageJob.class, intent).create().startCommand(0, 1);

        runAckService();
        // The conversation is keyed by the message's eid, and its name comes from the sender's
        // member record in the trip's initial data.
        TeamConversation conversation = realm.where(TeamConversation.class).equalTo("eid", "T_3_12").findFirst();
        assertEquals("Tom Okoro", conversation.getName());
        assertEquals("Lunch at the lodge?", conversation.getMessages().first().getContent());
        // over the internet with no "ack": the sender is marked "c:"
        assertEquals("[\"T_3_12\",\"c:T_3_13\"]", sentOfType(server, 5).get("eid").toString());
    }

    @Test
    public void notificationsOpenTheirTabs() throws Exception {
        // The trip is chosen but the main screen is not opened, so the messages only raise
        // notifications.
        Intent intent = chooseFirstTrip();
        receive(message(1, 80, "T_3_13", ",\"msg\":\"Stuck near the river\",\"dta\":{\"ack\":0}"));
        receive(alert(81, ""));
        // Each notification's content intent is fed to openMain as the system would deliver it,
        // and the main screen lands on that notification's tab.
        assertTrue(screen(openMain(shadowOf(notification("Sensa SOS").contentIntent).getSavedIntent())) instanceof SosFragment);
        assertTrue(screen(openMain(shadowOf(notification("Sensa Alert").contentIntent).getSavedIntent())) instanceof AlertFragment);
    }

    @Test
    public void receivedTypesUpdateTheirRecords() throws Exception {
        openMain(chooseFirstTrip());
        // A traffic report of type 23: type_id 701 resolves to the traffic item named "Traffic
        // jam" in the initial data, and the latitude is the second coordinate, -24.03.
        receive(message(23, 90, "P_3_0", ",\"dta\":{\"properties\":{\"type_id\":701,\"geometry\":{\"type\":\"Point\",\"coordinates\":[31.52,-24.03]}}}"));
        TrafficAlert traffic = realm.where(TrafficAlert.class).findFirst();
        assertEquals("Traffic jam", traffic.getTrafficItem().getName());
        assertEquals(-24.03, traffic.getLatitude(), 0);

        receive(message(8, 91, "T_3_14", ",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.49,-24.02]},\"dta\":{}"));
        // The member is found by 14, the last part of the sender id T_3_14.
        assertEquals(-24.02, realm.where(TeamMember.class).equalTo("memberId", 14).findFirst().getLatitude(), 0);

        // an alert to the whole park, with no recipient, then solved
        receive(alert(92, "").replace("\"T_3_12\"", "[]"));
        receive(message(22, 93, "P_3_0", ",\"dta\":{\"ref\":92}"));
        assertTrue(realm.where(MessageAlert.class).equalTo("id", 92L).findFirst().isSolved());

        // the park opens an SOS conversation, then closes it
        receive(message(19, 94, "P_3_1", ",\"msg\":\"Stay in your car\",\"dta\":{\"clo\":0}"));
        receive(message(19, 95, "P_3_1", ",\"msg\":\"All clear\",\"dta\":{\"clo\":1}"));
        // The conversation closed by "clo":1 is the one keyed by the traveller's eid.
        assertTrue(realm.where(Conversation.class).equalTo("eid", "T_3_12").findFirst().isClosed());

        // the traveller's own SOS: delivered (with the park's event), then read
        realm.executeTransaction(r -> MessageHelper.insertSos(r, "sos1", 3, "T_3_12", "3", null, -24.0, 31.5, true, false, false, -1, "Flat tyre", "", MessageStatus.WIFI));
        MessageSos sos = realm.where(MessageSos.class).equalTo("me", true).findFirst();
        receive("{\"mty\":5,\"mid\":\"96\",\"eid\":\"S_3_7\",\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_0\",\"dta\":{\"ref\":" + sos.getRef() + "}}");
        receive(message(20, 97, "P_3_0", ",\"dta\":{\"ref\":" + sos.getRef() + "}"));
        // The receipt of type 5 with the SOS's ref marks it delivered and the type 20 message
        // marks it read, while the conversation opened under eid S_3_7 stays open.
        assertTrue(sos.isDelivered());
        assertTrue(sos.isRead());
        assertFalse(realm.where(Conversation.class).equalTo("eid", "S_3_7").findFirst().isClosed());

        // a RockSTAR rented: its name on the trip, its sender for the tracker's activation
        receive(message(32, 99, "P_3_5", ",\"dta\":{\"tra\":\"RockSTAR 20194\"}"));
        assertEquals("RockSTAR 20194", realm.where(Trip.class).findFirst().getSatName());
        assertEquals("P_3_5", getComms.senderId);

        // an Iridium GO rented: stored on the trip, its token sent for the traveller
        receive(message(35, 98, "P_3_0", ",\"dta\":{\"IMEI\":\"300234010753370\",\"SSID\":\"GO-1234\"}"));
        assertEquals("300234010753370", realm.where(Trip.class).findFirst().getIridiumIMEI());
        // The token post leaves from another thread, so the test polls for exactly one request to
        // that path.
        waitFor(() -> server.received("/sem/sorttoken/T_3_12").size() == 1);
    }

    @Test
    public void messagesThatFailToStoreDoNotHoldUpLaterOnes() throws Exception {
        openMain(chooseFirstTrip());
        // An observation already in the store for the type 33 chat line below.
        realm.executeTransaction(r -> MessageHelper.insertObservation(r, "obs1", 3, "T_3_12", -24.0, 31.5, 2, "", 1, "Snare", 201, new ArrayList<String>()));
        // each fails part way through its handler's write: an alert without ref, traffic without
        // geometry, a request for an unknown species, a location from a short sender id
        receive(message(21, 100, "P_3_0", ",\"msg\":\"Fire\",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},\"dta\":{\"rad\":500}"));
        receive(message(23, 101, "P_3_0", ",\"dta\":{\"properties\":{\"type_id\":701}}"));
        receive(message(25, 102, "P_3_0", ",\"dta\":{\"rin\":{\"geometry\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},\"properties\":{\"distance\":200,"
                + "\"reference_id\":999,\"request_type\":1,\"request_id\":7,\"text\":\"Keep out\",\"valid_to\":\"2024-03-06T10:00:00.000Z\",\"valid_from\":\"2024-03-05T10:00:00.000Z\"}}}"));
        receive(message(8, 103, "T_3", ",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.49,-24.02]},\"dta\":{}"));
        // an SOS, a team message and an observation chat line with a timestamp without milliseconds
        receive(message(1, 104, "T_3_13", ",\"msg\":\"Help\",\"dta\":{}").replace(".000Z", "Z"));
        receive(message(9, 105, "T_3_13", ",\"msg\":\"Hi\",\"dta\":{}").replace(".000Z", "Z"));
        receive(message(33, 106, "P_3_0", ",\"msg\":\"Seen it\",\"dta\":{}").replace(".000Z", "Z").replace("T_3_12", "P_3_0"));

        // A well-formed alert after the failures: if a failed write had left the handling stuck,
        // its acknowledgement would never reach the server.
        receive(alert(107, "\"ack\":1,"));
        runAckService();
        // The first acknowledgement of all is for 107, so none of the failed messages produced
        // one.
        assertEquals(107, sentOfType(server, 5).getAsJsonObject("dta").get("ref").getAsLong());
    }

    @Test
    public void onlyNewMessagesAskingForItAreAcknowledged() throws Exception {
        // Only the trip is chosen; the acknowledgement path does not need the main screen.
        chooseFirstTrip();
        receive(alert(70, "\"ack\":1,"));
        // The started intent carries the message's mid, 70, as its "ref" extra.
        assertEquals(70, runAckService().getLongExtra("ref", 0));

        // The same mid again: a duplicate, neither stored again nor acknowledged.
        receive(alert(70, "\"ack\":1,"));
        // by satellite without "ack"
        receive(alert(71, ""));
        // a receipt from the traveller's own id
        receive(message(5, 72, "T_3_12", ",\"dta\":{\"ack\":1,\"ref\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        // runAckService took the one start for mid 70 off the queue, so any start here would come
        // from the three messages above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Mids 70 and 71 are stored once each; the duplicate and the receipt add no alert.
        assertEquals(2, realm.where(MessageAlert.class).count());

        // with no trip downloaded a message is only logged
        realm.executeTransaction(r -> r.where(Trip.class).findFirst().setDownloaded(false));
        receive(alert(73, "\"ack\":1,"));
        assertNull(realm.where(MessageAlert.class).equalTo("id", 73L).findFirst());
        // Every message received is logged, duplicates and unstored ones included: 70, 70, 71, 72
        // and 73 make 5.
        assertEquals(5, realm.where(MessageLog.class).count());
    }
}
