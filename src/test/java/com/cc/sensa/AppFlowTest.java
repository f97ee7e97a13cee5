/*
 * Drives the app end to end under Robolectric: each activity is built through its lifecycle, its
 * views are clicked, and the intent it starts is taken from its shadow and used to build the next
 * one, from login through trip choice to MainActivity. A fresh BackendServer runs for every test
 * and the app is pointed at it, so logins, trip downloads, pictures and sent messages all go to it
 * and can be inspected through server.received. Background work is awaited by turning the main
 * looper in waitFor. Results are read from views, the latest dialog, notifications and the default
 * Realm, and FencingTest reuses the static helpers to reach the main screen.
 */
package com.cc.sensa;

import static com.cc.sensa.BackendTestSupport.settle;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.cc.sensa.f_info.InfoFragment;
import com.cc.sensa.f_mytrip.DetailFragment;
import com.cc.sensa.f_mytrip.SummaryFragment;
import com.cc.sensa.f_protect.AlertFragment;
import com.cc.sensa.f_protect.EcosystemFragment;
import com.cc.sensa.f_protect.SosFragment;
import com.cc.sensa.f_share.DiaryFragment;
import com.cc.sensa.f_share.TeamFragment;
import com.cc.sensa.model.Image;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.service.GeoTimeFencingNewService;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as a user goes: login against the backend stand-in, trip choice, main screen, drawer,
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * A new server per test, so the requests one test records never show up in another test's
     * server.received.
     */
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Also stores this server's address as the app's server URL, which every activity built
        // afterwards uses.
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the login screen through setup, fills both fields and clicks the button, then returns
     * without waiting for the backend, so callers turn the main looper until the result shows, as
     * nextStarted and waitFor do.
     */
    static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static Intent nextStarted(final android.app.Activity activity) throws InterruptedException {
        // A one-slot array because the lambda may only capture effectively final locals;
        // getNextStartedActivity removes the intent it returns, so the condition must keep what it
        // got rather than ask a second time.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in and picks the first trip: the intent that opens the main screen. */
    static Intent chooseFirstTrip() throws InterruptedException {
        // The login result carries the trips extra the trip list shows; building TripListActivity
        // from it and clicking row 0 chooses the first trip, whose own started intent is again
        // awaited.
        Intent tripChoice = nextStarted(login("anna.berg@example.org", "safari2024"));
        TripListActivity tripList = Robolectric.buildActivity(TripListActivity.class, tripChoice).setup().get();
        shadowOf((ListView) tripList.findViewById(R.id.lv_trip_list)).performItemClick(0);
        return nextStarted(tripList);
    }

    static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs what setup left queued on the main looper, so callers see the settled first screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen shown: the fragment in the main container, or the tab of a root fragment. */
    static Fragment screen(MainActivity main) {
        // The top fragment may hold its own tabs: the first tab found among the three containers
        // is the screen, otherwise the top fragment is. Call this only once a fragment sits in
        // fragment_container, since a null one throws on getChildFragmentManager.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (int tabs : new int[]{R.id.my_trip_container, R.id.share_fragment_container, R.id.protect_fragment_container}) {
            Fragment tab = shown.getChildFragmentManager().findFragmentById(tabs);
            if (tab != null) return tab;
        }
        return shown;
    }

    static void chooseInDrawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation and firing the menu item directly act as a tap on it; the idle
        // after closing then runs what the item queued, such as a change of screen.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // the closing slide ends at once (no animation frames here)
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing AlertDialog, so a dismissed one still held by
        // ShadowDialog reads as no message, and waiting for a non-null value ends only when an
        // alert is up.
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void launchShowsTheLoginScreen() {
        // Taken from the package manager, so the manifest's launcher entry, not the test, decides
        // the first screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cc.sensa");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertTrue(login.findViewById(R.id.et_password).isShown());
    }

    @Test
    public void loginReachesTheTripList() throws Exception {
        Intent tripChoice = nextStarted(login("anna.berg@example.org", "safari2024"));
        ListView trips = Robolectric.buildActivity(TripListActivity.class, tripChoice).setup().get().findViewById(R.id.lv_trip_list);
        // The adapter items are the trip names as String values, since String.equals only matches
        // another String.
        assertEquals(2, trips.getAdapter().getCount());
        assertEquals("Northern Loop", trips.getAdapter().getItem(0));
        assertEquals("Southern Rivers", trips.getAdapter().getItem(1));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        LoginActivity login = login("anna.berg@example.org", "wrong");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Wrong email or password", dialogMessage());
        // No activity was started, so a refused login leaves the user on this screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        // Kept as a controller instead of built through login(), so the test can take the screen
        // down to destroy before the answer arrives.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_email)).setText("anna.berg@example.org");
        ((EditText) screen.get().findViewById(R.id.et_password)).setText("safari2024");
        screen.get().findViewById(R.id.btn_login).performClick();
        // turned or closed while the answer is on its way
        screen.pause().stop().destroy();
        // settle() rather than waitFor: nothing is expected to happen, so the looper is only given
        // time for the answer to come back and be ignored.
        settle();
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
        // The dropped answer also wrote no Traveller to Realm.
        assertEquals(null, Realm.getDefaultInstance().where(Traveller.class).findFirst());
    }

    @Test
    public void choosingATripOpensItsSummary() throws Exception {
        Intent intent = chooseFirstTrip();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK removes the login and trip list from the task, so leaving the main screen
        // does not return to them.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        final Realm realm = Realm.getDefaultInstance();
        // Choosing the trip marked it downloaded and stored the traveller whose semId the message
        // tests below address.
        assertTrue(realm.where(Trip.class).findFirst().isDownloaded());
        assertEquals("T_3_12", realm.where(Traveller.class).findFirst().getSemId());

        MainActivity main = openMain(intent);
        assertTrue(screen(main) instanceof SummaryFragment);
        assertEquals("Northern Loop", ((TextView) main.findViewById(R.id.tv_trip_name)).getText().toString());
        // the steps of the initial data, their pictures downloaded from the backend
        ViewGroup steps = main.findViewById(R.id.trip_container);
        assertEquals("Riverside Camp", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_step_name)).getText().toString());
        // Pictures load in the background, so the test polls until no Image row is left
        // undownloaded, then checks that one stored file has content.
        waitFor(() -> realm.where(Image.class).equalTo("isDownloaded", false).count() == 0);
        assertTrue(new File(realm.where(Image.class).findFirst().getInternalPath()).length() > 0);
    }

    @Test
    public void aTripTheTravellerDoesNotHaveShowsTheError() throws Exception {
        // The second account logs in, then its trips extra is replaced by trip 8, which it does
        // not have, so the trip download is refused and the dialog shows the 404 status.
        Intent tripChoice = nextStarted(login("tom.okoro@example.org", "kudu-77"));
        Trip other = new Trip();
        other.setTripId(8);
        other.setTripName("Southern Rivers");
        ArrayList<Trip> trips = new ArrayList<>();
        trips.add(other);
        tripChoice.putExtra("trips", trips);
        TripListActivity tripList = Robolectric.buildActivity(TripListActivity.class, tripChoice).setup().get();
        shadowOf((ListView) tripList.findViewById(R.id.lv_trip_list)).performItemClick(0);
        waitFor(() -> "Error : 404".equals(dialogMessage()));
        // A refused download leaves no Trip row.
        assertEquals(null, Realm.getDefaultInstance().where(Trip.class).findFirst());
    }

    @Test
    public void aTeamMembersLocationRequestIsAnsweredWithTheLocation() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        ApplicationPreferences prefs = new ApplicationPreferences(main);
        // The fake position is given as 31.5 then -24.0 and comes back in that order in the
        // answer's geo coordinates.
        prefs.setFakeLocation(31.5, -24.0);
        prefs.setFakeLocation(true);
        // Handles this JSON as a received message from T_3_13 to this traveller; its dialog is
        // already up when the call returns, since it is read with no looper turn.
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\": 34, \"mid\": \"41\", \"eid\": \"T_3_12\", \"sid\": \"T_3_13\","
                + " \"tsp\": \"2024-07-01T08:00:00.000Z\", \"dta\": {\"ack\": 1, \"sat\": 1}}", main, false);
        assertEquals("Tom Okoro asks for your location", dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final JsonObject[] answer = new JsonObject[1];
        // Each turn rescans every post to /sem/message and keeps the type-8 one addressed back to
        // the asker; other posts are skipped.
        waitFor(() -> {
            for (BackendServer.Request request : server.received("/sem/message")) {
                JsonObject message = request.json().getAsJsonObject();
                if (message.get("mty").getAsInt() == 8 && message.get("eid").getAsString().equals("T_3_13")) answer[0] = message;
            }
            return answer[0] != null;
        });
        // The reply swaps the request's sender and receiver and carries the fake position.
        assertEquals("T_3_12", answer[0].get("sid").getAsString());
        assertEquals("[31.5,-24.0]", answer[0].getAsJsonObject("geo").get("coordinates").toString());
    }

    @Test
    public void aReceivedSosIsNotifiedAndItsDialogOpensTheSosScreen() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        SaveMessageReceivedNew.saveMessageFromJsonString("{\"mty\": 19, \"mid\": \"77\", \"eid\": \"T_3_12\", \"sid\": \"P_3_1\","
                + " \"tsp\": \"2024-07-01T08:00:00.000Z\", \"msg\": \"Stay in your car\", \"dta\": {\"ack\": 1, \"sat\": 1, \"clo\": 0}}", main, false);
        boolean notified = false;
        // Other notifications may be posted too, so the loop only needs one whose title matches.
        for (Notification notification : shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notified |= "Sensa SOS".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(notified);
        assertEquals("You receive a new SOS", dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog changes the screen; the idle lets that land before screen() reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof SosFragment);
    }

    @Test
    public void aNewConversationHasTheTickedMembers() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        chooseInDrawer(main, R.id.nav_team);
        main.findViewById(R.id.bt_new_message_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks row 1 of the member list before confirming; only ticked rows become members.
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Realm realm = Realm.getDefaultInstance();
        // The conversation is polled for, not read at once after the click.
        waitFor(() -> realm.where(TeamConversation.class).count() == 1);
        TeamConversation conversation = realm.where(TeamConversation.class).findFirst();
        assertEquals(1, conversation.getMembers().size());
        // One tick gives one member, whose semId is T_3_14.
        assertEquals("T_3_14", conversation.getMembers().get(0).getSemId());
    }

    @Test
    public void laterLaunchWithTheDownloadedTripSkipsTheLogin() throws Exception {
        // Leaves a downloaded trip in Realm; a login screen built afterwards then finishes during
        // setup and starts MainActivity itself.
        chooseFirstTrip();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        // Pairs of drawer item and expected fragment class, chosen one after another on the same
        // main screen; two items both expect InfoFragment, so only the class is compared, not what
        // it shows.
        Object[][] items = {
                {R.id.nav_detail, DetailFragment.class}, {R.id.nav_summary, SummaryFragment.class},
                {R.id.nav_diary, DiaryFragment.class}, {R.id.nav_team, TeamFragment.class},
                {R.id.nav_ecosystem, EcosystemFragment.class}, {R.id.nav_alerts, AlertFragment.class},
                {R.id.nav_sos, SosFragment.class}, {R.id.nav_awaraness, InfoFragment.class},
                {R.id.nav_about, SubscriptionsFragment.class}, {R.id.nav_traffic, InfoFragment.class}};
        for (Object[] item : items) {
            chooseInDrawer(main, (Integer) item[0]);
            // The item's resource name is the assertion message, so a failure names the item.
            assertEquals(main.getResources().getResourceEntryName((Integer) item[0]), item[1], screen(main).getClass());
        }
    }

    @Test
    public void logoutReturnsToTheLoginWithTheTripNoLongerDownloaded() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        chooseInDrawer(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the logout the confirmed dialog queued, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The trip row stays but is marked not downloaded; that is why the login screen built from
        // this intent stays open, unlike in laterLaunchWithTheDownloadedTripSkipsTheLogin.
        assertFalse(Realm.getDefaultInstance().where(Trip.class).findFirst().isDownloaded());
        // the fencing service that onStart started stops with the logout
        assertEquals(GeoTimeFencingNewService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
    }
}
