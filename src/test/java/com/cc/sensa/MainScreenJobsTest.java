/*
 * Robolectric tests that drive MainActivity against a local backend started before each test and
 * stopped after it, checking work that runs beside the screens. network() switches the shadow
 * connectivity, and waitingSos() uses it to leave an SOS queued while offline. The tests then
 * advance the main looper so delayed work can run, and read what the server received through
 * sentOfType() and received(). runSipService() turns the service intents the app started into a
 * Robolectric ServiceController, and teardown unregisters SIP and destroys that service before
 * stopping the server.
 */
package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseFirstTrip;
import static com.cc.sensa.AppFlowTest.chooseInDrawer;
import static com.cc.sensa.AppFlowTest.openMain;
import static com.cc.sensa.AppFlowTest.screen;
import static com.cc.sensa.BackendTestSupport.settle;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static com.cc.sensa.ReceivedMessagesTest.sentOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cc.sensa.events.SignalStrengthSubscriptionEvent;
import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.sip.SipManager;
import com.cc.sensa.sip.SipServiceHelper;
import com.google.gson.JsonObject;

import backend.BackendServer;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.doubango.ngn.IridiumGoDevice;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the main screen runs beside its screens: the retry loop, the push token, the message log,
 * and the tracker status screen with the Iridium GO.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private BackendServer server;
    /**
     * JUnit builds a new test instance for every test method, so each test opens its own default
     * Realm handle here and uses it on the test thread for queries and setup transactions.
     */
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * Stays null until runSipService() meets a start intent for SipServiceHelper, so teardown has
     * to check it before destroying.
     */
    private ServiceController<SipServiceHelper> sipService;

    @Before
    public void startServer() throws Exception {
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        SipManager.getInstance().unRegister();
        if (sipService != null) sipService.destroy();
        server.stop();
    }

    /**
     * true installs a connected Wi‑Fi NetworkInfo as the active network; false leaves no active
     * network at all, which is how the offline state is produced.
     */
    private static void network(boolean up) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** An SOS sent from the SOS screen while the internet is down: it waits. */
    private MessageSos waitingSos(MainActivity main) throws InterruptedException {
        network(false);
        chooseInDrawer(main, R.id.nav_sos);
        TextView write = screen(main).getView().findViewById(R.id.tv_write_message);
        write.setText("Flat tyre");
        screen(main).getView().findViewById(R.id.iv_send_message).performClick();
        // the field is cleared once the stored SOS is handed to the router
        waitFor(() -> write.getText().length() == 0 && Router.getInstance().isQueueEmpty());
        // findFirst() assumes this is the only SOS stored, which holds because each test writes
        // exactly one.
        MessageSos sos = realm.where(MessageSos.class).findFirst();
        assertEquals(MessageStatus.WAITING, sos.getMessage().getTransmissionType());
        return sos;
    }

    @Test
    public void retryLoopSendsTheWaitingSosOnceTheInternetIsBack() throws Exception {
        MessageSos sos = waitingSos(openMain(chooseFirstTrip()));

        network(true);
        // Advances the main looper clock by 30 seconds so delayed and repeating tasks posted to it
        // run; the assertions rely on a retry falling inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Flat tyre", sentOfType(server, 1).get("msg").getAsString());
        waitFor(() -> sos.getMessage().getTransmissionType() == MessageStatus.WIFI && Router.getInstance().isQueueEmpty());
    }

    @Test
    public void retryLoopEndsWithItsScreen() throws Exception {
        // Built through a controller rather than openMain so the test can drive the activity's
        // lifecycle by hand.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, chooseFirstTrip()).setup();
        MessageSos sos = waitingSos(screen.get());
        // closed (logout, back, a turn) before the internet is back
        screen.pause().stop().destroy();
        network(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Lets background work finish, so a send started after the activity died would already
        // have changed the status asserted next.
        settle();
        assertEquals(MessageStatus.WAITING, sos.getMessage().getTransmissionType());
    }

    @Test
    public void aPhotoWhoseCameraOutlivedTheAppIsKept() throws Exception {
        ShareFlowTest.installCamera();

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, chooseFirstTrip()).setup();
        ShareFlowTest.openDiaryRow(screen.get(), 0, R.id.bt_diary_photos);
        screen.get().findViewById(R.id.iv_take_picture).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The expected file is rebuilt from the public Pictures directory, a "Sensa" folder and
        // the last segment of the EXTRA_OUTPUT Uri. Three bytes are written so the file exists
        // when the result comes back.
        File photo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sensa"), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // the system ends the app behind the camera, and brings it back with the camera's result
        screen.recreate();
        // The result is delivered to the recreated activity with a null data intent. The stored
        // path therefore has to come from the output location chosen before the recreate, which
        // the assertion on getPath() checks.
        shadowOf(screen.get()).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> ShareFlowTest.locality(1).getDiaryPhotos().size() == 1);
        assertEquals(photo.getAbsolutePath(), ShareFlowTest.locality(1).getDiaryPhotos().get(0).getPath());
    }

    @Test
    public void retryLoopResendsSatelliteObservationsByInternetAndTrackerMessagesWithSignal() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        network(true);
        // 6 × 60000 = 360,000 ms before now; this becomes the timestamp of the tracker location
        // message inserted below.
        final long sixMinutesAgo = System.currentTimeMillis() - 6 * 60000;
        realm.executeTransaction(r -> {
            MessageHelper.insertObservation(r, "obs1", 3, "T_3_12", -24.0, 31.5, 2, "", 1, "Snare", 201, new ArrayList<String>());
            // The observation is marked SATELLITE so it becomes a candidate for resending over the
            // internet. The location stays RECEIVED_BY_TRACKER, which is resent only with tracker
            // signal.
            r.where(Message.class).equalTo("id", "obs1").findFirst().setTransmissionType(MessageStatus.SATELLITE);
            MessageHelper.insertMinimalMessage(r, "loc1", 3, "T_3_12", "T_3_13", new Date(sixMinutesAgo), 8, -24.0, 31.5, MessageStatus.RECEIVED_BY_TRACKER);
        });
        Message observation = realm.where(Message.class).equalTo("id", "obs1").findFirst();
        Message location = realm.where(Message.class).equalTo("id", "loc1").findFirst();

        // At signal "3" only the observation goes out (type 2) and the location keeps its status.
        // At "4" a type 8 message carrying the location's eid "T_3_13" reaches the server.
        EventBus.getDefault().post(new SignalStrengthSubscriptionEvent("3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, sentOfType(server, 2).get("mty").getAsInt());
        waitFor(() -> observation.getTransmissionType() == MessageStatus.WIFI && Router.getInstance().isQueueEmpty());
        assertEquals(MessageStatus.RECEIVED_BY_TRACKER, location.getTransmissionType());

        EventBus.getDefault().post(new SignalStrengthSubscriptionEvent("4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("T_3_13", sentOfType(server, 8).get("eid").getAsString());
    }

    @Test
    public void launchSendsThePushTokenOnceAndTheMessageLog() throws Exception {
        Intent intent = chooseFirstTrip();
        // The message is saved before the main screen opens, so a MessageLog row is already
        // waiting when the launch-time log upload runs.
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":22,\"mid\":\"43\",\"eid\":\"T_3_12\","
                + "\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_0\",\"dta\":{\"ack\":0,\"ref\":42}}", RuntimeEnvironment.getApplication(), true);
        MainActivity main = openMain(intent);
        // the log is sent, then its rows are marked sent
        waitFor(() -> new ApplicationPreferences(main).isTokenSend() && server.received("/sem/log").size() == 1
                && realm.where(MessageLog.class).equalTo("sended", false).count() == 0);
        assertEquals("T_3_12", server.received("/sem/token").get(0).fields.get("sid"));
        JsonObject logged = server.received("/sem/log").get(0).json().getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(logged.get("message").getAsString().contains("\"mid\":\"43\""));
        // The logged row carries the message JSON as a string and a mode of "SAT".
        assertEquals("SAT", logged.get("mode").getAsString());

        openMain(intent);
        // Gives a second launch time to send the token again; the count staying at 1 shows the
        // preference flag set earlier blocks a repeat.
        Thread.sleep(500);
        assertEquals(1, server.received("/sem/token").size());
    }

    /** Runs the SIP helper service the app started, and ends it when the app stops it, as the system does. */
    private void runSipService() {
        Intent intent;
        // A recorded stop intent destroys the running controller first, the way the system ends a
        // stopped service.
        if (sipService != null && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            sipService.destroy();
            sipService = null;
        }
        // Drains every started intent and builds a controller only for SipServiceHelper, dropping
        // the rest; a later start intent replaces the earlier controller.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(SipServiceHelper.class.getName())) {
                sipService = Robolectric.buildService(SipServiceHelper.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void trackerStatusFollowsTheDeviceAndItsButtonsLogInAndOut() throws Exception {
        // The singleton's fields are set before the main screen opens, so the status screen reads
        // these values. Per the assertions, signal 4 shows as "4 / 5", battery 55 as "55%",
        // network registration 2 as "searching" and SBD registration 2 as "registered".
        IridiumGoDevice device = IridiumGoDevice.getInstance();
        device.signalStrength = 4;
        device.batteryCapacity = 55;
        device.networkRegistration = 2;
        device.sbdRegistration = 2;
        MainActivity main = openMain(chooseFirstTrip());
        runSipService();
        chooseInDrawer(main, R.id.nav_about);
        final View screen = screen(main).getView();

        screen.findViewById(R.id.btLoginTracker).performClick();
        waitFor(() -> "4 / 5".equals(text(screen, R.id.tvSignalStrengthValue)));
        assertEquals("55%", text(screen, R.id.tvBatteryValue));
        assertEquals(main.getString(R.string.subscription_regstatus_searching), text(screen, R.id.tvNetworkRegValue));
        assertEquals(main.getString(R.string.subscription_regstatus_registered), text(screen, R.id.tvSBDRegStatusValue));
        assertTrue(device.isRegistered());
        assertTrue(main.findViewById(R.id.iv_sat_update).isShown());

        screen.findViewById(R.id.btLogoutTracker).performClick();
        // Idles the looper so the logout's posted work runs before runSipService() looks for stop
        // and start intents.
        shadowOf(Looper.getMainLooper()).idle();
        runSipService();
        assertFalse(device.isRegistered());
        // After logout the device is unregistered, while the SIP engine stays started and the
        // helper service keeps running.
        assertTrue(SipManager.getInstance().getEngine().isStarted());
        assertTrue(sipService != null);
    }
}
