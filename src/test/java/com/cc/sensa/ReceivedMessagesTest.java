package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseFirstTrip;
import static com.cc.sensa.AppFlowTest.chooseInDrawer;
import static com.cc.sensa.AppFlowTest.dialogMessage;
import static com.cc.sensa.AppFlowTest.openMain;
import static com.cc.sensa.AppFlowTest.screen;
import static com.cc.sensa.AppFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import backend.BackendServer;

import android.net.Uri;

import com.cc.sensa.f_protect.AlertFragment;
import com.cc.sensa.f_protect.ObservationChatFragment;
import com.cc.sensa.f_protect.SosFragment;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.model.message.ObservationChat;
import com.cc.sensa.model.Conversation;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.sem_message.sem.MsgPackUtil;
import com.cc.sensa.service.SaveReceivedMessageJob;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.service.SendAckReadMessageService;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.File;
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

import rockstar.RockstarTracker;

/**
 * Incoming messages from each entry point, as the main screen answers them, and their acknowledgements.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessagesTest {

    static BackendServer server;

    /** A backend of its own for each test, so that what it received is the test's. */
    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0, new File("stubs/server/backend-data.json")).start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApplicationPreferences.SERVER_URL, "http://localhost:" + server.port() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the app to start the acknowledgement service, and runs it as the system would. */
    static void runAckService() throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(SendAckReadMessageService.class.getName()));
        Robolectric.buildService(SendAckReadMessageService.class, started[0]).create().startCommand(0, 1);
    }

    /** The messages of this type the server received, once there are {@code count} of them. */
    static List<JsonObject> sentOfType(int mty, int count) throws InterruptedException {
        final List<JsonObject> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (BackendServer.Request request : server.received("/sem/message")) {
                JsonObject message = request.json().getAsJsonObject();
                if (message.get("mty").getAsInt() == mty) found.add(message);
            }
            return found.size() >= count;
        });
        return found;
    }

    static JsonObject sentOfType(int mty) throws InterruptedException {
        return sentOfType(mty, 1).get(0);
    }

    /** The last notification shown with this title, or null. */
    static Notification notification(String title) {
        Notification found = null;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) found = notification;
        }
        return found;
    }

    static boolean notified(String title) {
        return notification(title) != null;
    }

    @Test
    public void sbdAlertIsStoredNotifiedAcknowledgedAndOpensTheAlerts() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":21,\"mid\":\"42\",\"eid\":\"T_3_12\","
                + "\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_0\",\"msg\":\"Fire::North gate\","
                + "\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},\"dta\":{\"ack\":1,\"ref\":3,\"rad\":500}}", main, true);
        shadowOf(Looper.getMainLooper()).idle();

        MessageAlert alert = Realm.getDefaultInstance().where(MessageAlert.class).equalTo("id", 42L).findFirst();
        assertEquals("North gate", alert.getContent());
        assertTrue(notified("Sensa Alert"));
        assertEquals("You receive a new alert", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof AlertFragment);

        runAckService();
        JsonObject ack = sentOfType(5);
        assertEquals("T_3_12", ack.get("sid").getAsString());
        assertEquals(42, ack.getAsJsonObject("dta").get("ref").getAsLong());
        assertEquals("[\"T_3_12\",\"P_3_0\"]", ack.get("eid").toString());
    }

    /** The message as msgpack bytes, the tracker's and the push job's form. */
    static byte[] msgpack(String json) throws Exception {
        return MsgPackUtil.mapper.writeValueAsBytes(new ObjectMapper().readTree(json));
    }

    /** Starts SaveReceivedMessageJob with the message as its data, as a push receiver does. */
    static void receiveByJob(String json) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveReceivedMessageJob.class)
                .setData(Uri.parse(new String(msgpack(json), "ISO-8859-1")));
        Robolectric.buildService(SaveReceivedMessageJob.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void trackerSosIsStoredNotifiedAndOpensTheSosTab() throws Exception {
        // a fresh process: the main screen builds the tracker link
        getComms.flagCommsInit = false;
        getComms.flagConnManCreated = false;
        RockstarTracker tracker = RockstarTracker.install("00:07:80:13:00:CB", "RockSTAR 20194");
        MainActivity main = openMain(chooseFirstTrip());
        // the park names the tracker rented to the traveller
        receiveByJob("{\"mty\":32,\"mid\":\"5\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_0\",\"dta\":{\"ack\":1,\"tra\":\"RockSTAR 20194\"}}");
        final Realm realm = Realm.getDefaultInstance();
        waitFor(() -> "RockSTAR 20194".equals(realm.where(Trip.class).findFirst().getSatName()));
        // the main screen's periodic tracker check
        getComms.connectionManagerObj.enableConnection();
        shadowOf(Looper.getMainLooper()).idle();

        tracker.receive(msgpack("{\"mty\":19,\"mid\":\"77\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_1\",\"msg\":\"Stay in your car\",\"dta\":{\"ack\":1,\"clo\":0}}"));
        waitFor(() -> realm.where(MessageSos.class).equalTo("ref", 77L).findFirst() != null);

        MessageSos sos = realm.where(MessageSos.class).equalTo("ref", 77L).findFirst();
        assertEquals("Sipho Dlamini", sos.getSenderName());
        assertFalse(realm.where(Conversation.class).equalTo("eid", "T_3_12").findFirst().isClosed());
        assertTrue(notified("Sensa SOS"));
        assertEquals("You receive a new SOS", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof SosFragment);
    }

    @Test
    public void locationRequestByTheJobIsAnsweredWithTheLocation() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        new ApplicationPreferences(main).setFakeLocation(31.5, -24.1);
        new ApplicationPreferences(main).setFakeLocation(true);

        receiveByJob("{\"mty\":34,\"mid\":\"9\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"T_3_13\",\"dta\":{\"ack\":1}}");
        waitFor(() -> dialogMessage() != null && dialogMessage().contains("asks for your location"));
        assertEquals("Tom Okoro asks for your location", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject answer = sentOfType(8);
        assertEquals("T_3_13", answer.get("eid").getAsString());
        assertEquals("[31.5,-24.1]", answer.getAsJsonObject("geo").get("coordinates").toString());
    }

    @Test
    public void readSosAndObservationChatAreAcknowledged() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        final Realm realm = Realm.getDefaultInstance();
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":19,\"mid\":\"77\",\"eid\":\"T_3_12\","
                + "\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_1\",\"msg\":\"Stay in your car\",\"dta\":{\"ack\":0}}", main, true);
        chooseInDrawer(main, R.id.nav_sos);
        shadowOf((ListView) screen(main).getView().findViewById(R.id.lv_sos)).performItemClick(0);
        runAckService();
        JsonObject sosRead = sentOfType(6);
        assertEquals(77, sosRead.getAsJsonObject("dta").get("ref").getAsLong());
        assertEquals("[\"T_3_12\",\"P_3_1\"]", sosRead.get("eid").toString());

        // the traveller's observation, given its event by the park's delivery receipt, then a ranger's line on it
        realm.executeTransaction(r -> MessageHelper.insertObservation(r, "obs1", 3, "T_3_12", -24.0, 31.5, 2, "", 1, "Snare", 201, new ArrayList<String>()));
        long number = realm.where(Message.class).equalTo("id", "obs1").findFirst().getAutoIncrementId();
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":5,\"mid\":\"78\",\"eid\":\"E_501\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_0\",\"dta\":{\"ack\":0,\"ref\":" + number + "}}", main, true);
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":33,\"mid\":\"79\",\"eid\":\"E_501\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_1\",\"msg\":\"Where exactly?\",\"dta\":{\"ack\":0}}", main, true);
        MainActivity.putFragment(main.getSupportFragmentManager(), ObservationChatFragment.newInstance("obs1"), R.id.fragment_container);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) screen(main).getView().findViewById(R.id.lv_sos)).performItemClick(0);
        runAckService();
        ObservationChat chat = realm.where(MessageObservation.class).equalTo("message.id", "obs1").findFirst().getObservationChats().first();
        assertTrue(chat.isRead());
        JsonObject chatRead = sentOfType(6, 2).get(1);
        assertEquals(chat.getRef(), chatRead.getAsJsonObject("dta").get("ref").getAsLong());
        assertEquals("E_501", chatRead.get("eid").getAsString());
    }

    /** An incoming message, as the Iridium GO's SBD entry hands it on (a string of JSON). */
    static void receive(String json) {
        SaveMessageReceivedNew.saveMessageFromJsonString(json, RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void notificationsOpenTheirTabs() throws Exception {
        Intent intent = chooseFirstTrip();
        receive("{\"mty\":1,\"mid\":\"80\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"T_3_13\",\"msg\":\"Stuck near the river\",\"dta\":{\"ack\":0}}");
        receive("{\"mty\":21,\"mid\":\"81\",\"eid\":\"T_3_12\",\"tsp\":\"2024-03-05T10:00:00.000Z\","
                + "\"sid\":\"P_3_0\",\"msg\":\"Flood\",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},"
                + "\"dta\":{\"ack\":0,\"ref\":3,\"rad\":500}}");
        assertTrue(screen(openMain(shadowOf(notification("Sensa SOS").contentIntent).getSavedIntent())) instanceof SosFragment);
        assertTrue(screen(openMain(shadowOf(notification("Sensa Alert").contentIntent).getSavedIntent())) instanceof AlertFragment);
    }
}
