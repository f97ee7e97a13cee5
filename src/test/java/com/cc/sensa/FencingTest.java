/*
 * Before each test the default time zone is shifted so the local clock reads noon, the app is
 * logged in and opened on the first trip, the park is set to close in three hours, and
 * GeoTimeFencingNewService is started. Each position goes through the location manager's shadow
 * after moving the clock on 50 s, and the test waits until the service logs one more run. Time
 * spent in an area or since a notice is simulated by backdating the service's preference
 * timestamps instead of waiting. Outcomes are read from notifications, the latest dialog, the
 * messages the server received and Realm rows, and the older service is fed directly through
 * onLocationChanged.
 */
package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseFirstTrip;
import static com.cc.sensa.AppFlowTest.dialogMessage;
import static com.cc.sensa.AppFlowTest.openMain;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static com.cc.sensa.ReceivedMessagesTest.notified;
import static com.cc.sensa.ReceivedMessagesTest.sentOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cc.sensa.model.OpeningTime;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.ParkRequest;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.service.GeoTimeFencingFusedService;
import com.cc.sensa.service.GeoTimeFencingNewService;
import com.cc.sensa.service.GeoTimeFencingService;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.util.Utils;

import com.google.gson.JsonObject;

import backend.BackendServer;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * GeoTimeFencingNewService as the main screen starts it, fed positions by the location manager,
 * against the park of the app's data (areas, warning times in minutes, opening hours); and its
 * older and fused variants, which nothing starts, run alone.
 */
@RunWith(RobolectricTestRunner.class)
public class FencingTest {

    private static final long MINUTE = 60000;
    // in the park, in no restricted or accommodation area
    private static final double[] ROAD = {-24.0, 31.5};
    /**
     * Kept so the zone change made in setup can be undone for later test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private BackendServer server;
    private final Realm realm = Realm.getDefaultInstance();
    private ApplicationPreferences prefs;
    private MainActivity main;

    @Before
    public void openTheParkAtNoon() throws Exception {
        // the park's hours are times of day: the test's clock shows noon
        int minutes = 12 * 60 - (int) (System.currentTimeMillis() % (24 * 60 * MINUTE) / MINUTE);
        // minutes is noon minus the UTC minute of the day and becomes the zone's offset. Example:
        // at 09:30 UTC it is 720 - 570 = 150, giving GMT+02:30, where it is 12:00; at 15:45 UTC it
        // is -225, giving GMT-03:45. Sign and absolute value are formatted apart so negative
        // offsets read correctly.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        server = BackendTestSupport.startServer();
        main = openMain(chooseFirstTrip());
        prefs = new ApplicationPreferences(main);
        // open, and far from closing
        closingAt(System.currentTimeMillis() + 3 * 60 * MINUTE);
        Robolectric.buildService(GeoTimeFencingNewService.class).create().startCommand(0, 1);
    }

    @After
    public void restore() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** A fix at this position, the service's interval (50 s) after the one before; waits for its fencing. */
    private void at(double latitude, double longitude) throws InterruptedException {
        // The elapsed-realtime stamp is taken after the clock moves, so each location is 50 s
        // newer than the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(50));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The run count is read before the location is sent, so the wait ends on this location's
        // run and not an earlier one; the idle then lets posted dialogs and notifications show.
        final int done = fencings();
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(() -> fencings() > done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int fencings() {
        // ShadowLog keeps every line of the test, so the count only grows between calls.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GeoTimeFencingNewService")) {
            if (item.msg.startsWith("GeoTimeFencing executed")) count++;
        }
        return count;
    }

    /** The park's default hours: open since six hours, closing at this time. */
    private void closingAt(final long time) {
        realm.executeTransaction(r -> {
            // Only the first OpeningTime changes: opened six hours ago, closing at the given time;
            // at noon, closingAt(now + 30 minutes) gives 06:00 to 12:30.
            OpeningTime hours = r.where(Park.class).findFirst().getOpeningTimes().first();
            hours.setTimeFrom(new Date(System.currentTimeMillis() - 6 * 60 * MINUTE));
            hours.setTimeTo(new Date(time));
        });
    }

    /** The park's hours: only a season entry, past; none for today. */
    private void onlyPastSeasonHours() {
        realm.executeTransaction(r -> {
            // Renamed season, running from time 0 to one minute after, so the only hours lie long
            // past.
            OpeningTime hours = r.where(Park.class).findFirst().getOpeningTimes().first();
            hours.setName("season");
            hours.setDateFrom(new Date(0));
            hours.setDateTo(new Date(MINUTE));
        });
    }

    @Test
    public void restrictedAreaWarnsThenReportsThenSolves() throws Exception {
        at(-24.10, 31.61);
        // The first update inside the area records when the stay began; moving that time back 11
        // minutes takes the place of waiting.
        long entered = prefs.getLongPreference(GeoTimeFencingNewService.LAST_TIME_IN_RESTRICTED_AREA);
        // past the traveller's time (10 min)
        prefs.saveLongPreference(GeoTimeFencingNewService.LAST_TIME_IN_RESTRICTED_AREA, entered - 11 * MINUTE);
        at(-24.10, 31.61);
        assertTrue(notified("Restricted area"));
        assertEquals(main.getString(R.string.in_restricted_area), dialogMessage());

        // past the manager's time (30 min)
        prefs.saveLongPreference(GeoTimeFencingNewService.LAST_TIME_IN_RESTRICTED_AREA, entered - 31 * MINUTE);
        at(-24.10, 31.61);
        // A type-3 message with ref 1 is expected for the restricted area.
        assertEquals(1, sentOfType(server, 3).getAsJsonObject("dta").get("ref").getAsInt());

        // Back on ROAD the stay ends, and a type-4 message with the same ref follows.
        at(ROAD[0], ROAD[1]);
        assertEquals(1, sentOfType(server, 4).getAsJsonObject("dta").get("ref").getAsInt());
    }

    @Test
    public void closingTimeWarnsReportsSolvesInTheAccommodationThenClosed() throws Exception {
        // under the traveller's time to closing (60 min), over the manager's (15 min)
        closingAt(System.currentTimeMillis() + 30 * MINUTE);
        // 30 minutes is under the traveller's 60 but over the manager's 15, so a notice and a
        // dialog come but no message.
        at(ROAD[0], ROAD[1]);
        assertTrue(notified("Caution - Park Closing"));
        assertEquals(main.getString(R.string.park_nearly_closing), dialogMessage());

        // At 10 minutes, under 15, a type-3 message with ref 2 is expected; the next position is
        // the accommodation, where a type-4 message with ref 2 follows.
        closingAt(System.currentTimeMillis() + 10 * MINUTE);
        at(ROAD[0], ROAD[1]);
        assertEquals(2, sentOfType(server, 3).getAsJsonObject("dta").get("ref").getAsInt());
        at(-24.012, 31.485);
        assertEquals(2, sentOfType(server, 4).getAsJsonObject("dta").get("ref").getAsInt());

        // closed, more than ten minutes after the last notice
        closingAt(System.currentTimeMillis() - 10 * MINUTE);
        // Backdates the last notice by 11 minutes so the closed notice is not held back.
        prefs.saveLongPreference(GeoTimeFencingNewService.LAST_TIME_TIMEFENCE_NOTIF_SEND, System.currentTimeMillis() - 11 * MINUTE);
        at(ROAD[0], ROAD[1]);
        assertTrue(notified("Caution - Park closed"));
        assertEquals(main.getString(R.string.park_closed), dialogMessage());
    }

    @Test
    public void alertAreaWarnsAtTheFakeLocation() throws Exception {
        // Alert circle centred at longitude 31.45, latitude -23.95, in GeoJSON order; the fake
        // position is 0.0005 degrees from that centre on each axis while ROAD is 0.05 away, so
        // only the fake one can fall inside.
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":21,\"mid\":\"42\",\"eid\":\"T_3_12\","
                + "\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_0\",\"msg\":\"Lions::On the road\","
                + "\"geo\":{\"type\":\"Point\",\"coordinates\":[31.45,-23.95]},\"dta\":{\"ack\":0,\"ref\":3,\"rad\":100}}", main, true);
        prefs.setFakeLocation(31.4505, -23.9505);
        prefs.setFakeLocation(true);
        // The location sent is ROAD; the warning must come from the fake position.
        at(ROAD[0], ROAD[1]);
        assertTrue(notified("Alert area"));
        assertEquals(main.getString(R.string.in_alert_area), dialogMessage());
    }

    @Test
    public void withNoHoursForTodayAlertAreasStillWarn() throws Exception {
        // The alert is centred on ROAD itself, so the only question is whether missing hours stop
        // the check.
        onlyPastSeasonHours();
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":21,\"mid\":\"44\",\"eid\":\"T_3_12\","
                + "\"tsp\":\"2024-03-05T10:00:00.000Z\",\"sid\":\"P_3_0\",\"msg\":\"Lions::On the road\","
                + "\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},\"dta\":{\"ack\":0,\"ref\":3,\"rad\":100}}", main, true);
        at(ROAD[0], ROAD[1]);
        assertTrue(notified("Alert area"));
    }

    @Test
    public void parkRequestIsActiveInItsAreaAndDroppedOnceOutOfDate() throws Exception {
        String now = Utils.getDateFormatIso8601(new Date());
        String later = Utils.getDateFormatIso8601(new Date(System.currentTimeMillis() + 60 * MINUTE));
        // Valid from now until an hour later, a circle of distance 200 around ROAD.
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":25,\"mid\":\"50\",\"eid\":\"T_3_12\",\"tsp\":\"" + now
                + "\",\"sid\":\"P_3_0\",\"dta\":{\"ack\":0,\"rin\":{\"geometry\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},"
                + "\"properties\":{\"distance\":200,\"reference_id\":201,\"request_type\":1,\"request_id\":7,\"text\":\"Snares seen\","
                + "\"valid_from\":\"" + now + "\",\"valid_to\":\"" + later + "\"}}}}", main, true);
        ParkRequest request = realm.where(ParkRequest.class).findFirst();
        // The stored title is expected as Snare, not the message text.
        assertEquals("Snare", request.getTitle());

        at(ROAD[0], ROAD[1]);
        // request is a live Realm object, so its active flag is read straight after each run.
        assertTrue(request.isActive());
        // About 0.1 degrees from the centre on each axis, outside the request's area.
        at(-23.9, 31.4);
        assertFalse(request.isActive());

        // Expires it a minute ago; the next run removes it, so only the count is checked, as a
        // deleted object can no longer be read.
        realm.executeTransaction(r -> request.setValidTo(new Date(System.currentTimeMillis() - MINUTE)));
        at(ROAD[0], ROAD[1]);
        assertEquals(0, realm.where(ParkRequest.class).count());
    }

    @Test
    public void polygonAlertAndRequestAreasHoldTheTraveller() throws Exception {
        // A square 0.01 degrees on each side of ROAD, longitude first; the same ring bounds the
        // alert and the request.
        String polygon = "{\"type\":\"Polygon\",\"coordinates\":[[[31.49,-24.01],[31.51,-24.01],[31.51,-23.99],[31.49,-23.99]]]}";
        String now = Utils.getDateFormatIso8601(new Date());
        String later = Utils.getDateFormatIso8601(new Date(System.currentTimeMillis() + 60 * MINUTE));
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":21,\"mid\":\"43\",\"eid\":\"T_3_12\",\"tsp\":\"" + now
                + "\",\"sid\":\"P_3_0\",\"msg\":\"Fire\",\"geo\":" + polygon + ",\"dta\":{\"ack\":0,\"ref\":3}}", main, true);
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\":25,\"mid\":\"51\",\"eid\":\"T_3_12\",\"tsp\":\"" + now
                + "\",\"sid\":\"P_3_0\",\"dta\":{\"ack\":0,\"rin\":{\"geometry\":" + polygon + ",\"properties\":{\"reference_id\":9001,"
                + "\"request_type\":1,\"request_id\":8,\"text\":\"Elephants crossing\",\"valid_from\":\"" + now + "\",\"valid_to\":\"" + later + "\"}}}}", main, true);

        at(ROAD[0], ROAD[1]);
        assertTrue(notified("Alert area"));
        ParkRequest request = realm.where(ParkRequest.class).findFirst();
        // As with Snare, the title is not the message text.
        assertEquals("African elephant", request.getTitle());
        assertTrue(request.isActive());
    }

    @Test
    public void leavingTheParkSolvesTheClosingAndRestrictedAreaViolations() throws Exception {
        // Ten minutes to closing while in the restricted area: the closing case is reported first,
        // with ref 2.
        closingAt(System.currentTimeMillis() + 10 * MINUTE);
        at(-24.10, 31.61);
        assertEquals(2, sentOfType(server, 3).getAsJsonObject("dta").get("ref").getAsInt());
        // past the manager's time (30 min) in the restricted area
        prefs.saveLongPreference(GeoTimeFencingNewService.LAST_TIME_IN_RESTRICTED_AREA, System.currentTimeMillis() - 31 * MINUTE);
        at(-24.10, 31.61);
        sentOfType(server, 3, 2);
        // -23.5, 31.5 lies outside the park, so both open cases end together: two type-4 messages
        // with refs 1 and 2, and the stay timestamp back at 0.
        at(-23.5, 31.5);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), refs(sentOfType(server, 4, 2)));
        assertEquals(0, prefs.getLongPreference(GeoTimeFencingNewService.LAST_TIME_IN_RESTRICTED_AREA));
    }

    private static HashSet<Integer> refs(List<JsonObject> messages) {
        // A set, so the check ignores the order in which the two messages came.
        HashSet<Integer> refs = new HashSet<>();
        for (JsonObject message : messages) refs.add(message.getAsJsonObject("dta").get("ref").getAsInt());
        return refs;
    }

    /** The older service, its fixes as Play services' fused location hands them on. */
    @Test
    public void olderServiceSolvesARestrictedAreaStayOnceOnADayWithNoHours() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        // Exceptions on other threads do not fail a JUnit test by themselves, so any that go
        // uncaught are collected and asserted empty; the previous handler is put back in finally.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            onlyPastSeasonHours();
            GeoTimeFencingService older = Robolectric.buildService(GeoTimeFencingService.class).create().startCommand(0, 1).get();
            // The first update in the restricted area starts the stay, the second sets the
            // geofence message time, and the update on ROAD clears it to 0, leaving exactly one
            // type-4 Message row.
            olderAt(older, -24.10, 31.61);
            waitFor(() -> prefs.getLongPreference(GeoTimeFencingService.LAST_TIME_IN_RESTRICTED_AREA) != 0);
            olderAt(older, -24.10, 31.61);
            waitFor(() -> prefs.getLongPreference(GeoTimeFencingService.LAST_TIME_GEOFENCE_MESSAGE_SEND) != 0);
            // out of the area: solved, and its throttle cleared for the next stay
            olderAt(older, ROAD[0], ROAD[1]);
            waitFor(() -> prefs.getLongPreference(GeoTimeFencingService.LAST_TIME_GEOFENCE_MESSAGE_SEND) == 0);
            assertEquals(1, realm.where(Message.class).equalTo("messageType", 4).count());
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private static void olderAt(GeoTimeFencingService older, double latitude, double longitude) {
        // Delivered straight to the listener method on the test thread, with no clock change or
        // looper turn in between.
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        older.onLocationChanged(location);
    }

    /** Without location permission (fused) or a connection to Play services (older), no updates were asked for. */
    @Test
    public void servicesWithoutLocationUpdatesStop() {
        // Passes when create, start and destroy all return without throwing; nothing else is
        // checked.
        Robolectric.buildService(GeoTimeFencingFusedService.class).create().startCommand(0, 1).destroy();
        Robolectric.buildService(GeoTimeFencingService.class).create().startCommand(0, 1).destroy();
    }
}
