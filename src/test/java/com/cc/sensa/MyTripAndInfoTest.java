/*
 * Robolectric tests for the My Trip screens (summary, daily detail, itinerary and day maps,
 * information pager) and the Info maps (awareness, species, traffic), all reached from
 * MainActivity against a local backend. openTrip() opens the first trip and waits until every
 * Image is downloaded. After that, the static helpers click, press back, touch the map surface or
 * pick dialog items, and each one idles the main looper so fragment transactions and listeners
 * have run before screen(), title() or the map are read. Several tests change Realm directly after
 * opening the trip, to show that the screens rebuild from the stored data. Annotation ids 20–22,
 * 99, 101, 102 and 9999 are looked up as the markers the assertions rely on.
 */
package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseInDrawer;
import static com.cc.sensa.AppFlowTest.screen;
import static com.cc.sensa.BackendTestSupport.settle;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.sensa.f_info.InfoFragment;
import com.cc.sensa.f_mytrip.DetailFragment;
import com.cc.sensa.f_mytrip.MapFragment;
import com.cc.sensa.f_mytrip.SummaryFragment;
import com.cc.sensa.model.Excursion;
import com.cc.sensa.model.Image;
import com.cc.sensa.model.ItemInformation;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.ServiceDay;
import com.cc.sensa.model.Specie;
import com.cc.sensa.model.Step;
import com.cc.sensa.model.TrafficAlert;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageTraffic;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKScreenPoint;

import backend.BackendServer;

import io.realm.Realm;
import io.realm.RealmList;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Trip (summary, detail, itinerary map, item information) and Info (awareness, traffic) from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTripAndInfoTest {

    /**
     * Package-private and replaced before each test; trafficShowsTheAlertsAndSendsAReport reads it
     * to count posted messages.
     */
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen on the chosen trip, once its pictures are downloaded. */
    static MainActivity openTrip() throws InterruptedException {
        MainActivity main = AppFlowTest.openMain(AppFlowTest.chooseFirstTrip());
        Realm realm = Realm.getDefaultInstance();
        // Waits on isDownloaded so that map markers and pictures opened later do not race the
        // download.
        waitFor(() -> realm.where(Image.class).equalTo("isDownloaded", false).count() == 0);
        return main;
    }

    static Fragment tap(MainActivity main, View view) {
        // Idling right after the click commits any pending fragment transaction, so the fragment
        // returned is the one the click opened.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen(main);
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    static SKMapSurfaceView map(Fragment fragment) {
        return ((SKMapViewHolder) fragment.getView().findViewById(R.id.map_surface_holder)).getMapSurfaceView();
    }

    static void touch(View view, SKScreenPoint p, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the same downTime, so the view sees a single gesture at the point
        // given in view pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
        // For a long press the looper clock moves one second between down and up, so the delayed
        // long-press callback fires before the finger lifts.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapMarker(SKMapSurfaceView map, int id) {
        // Converts the annotation's map coordinate into a screen point under the current centre
        // and zoom, so the tap lands on the marker only if it is in view.
        touch(map, map.coordinateToPoint(map.getAnnotation(id).getLocation()), false);
    }

    static void chooseInDialog(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing a null view with the position used as the id is enough for the dialog's item
        // listener.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeTrafficAlert(Realm realm, long trafficRef) {
        // A random UUID keeps repeated calls from reusing a message id. trafficRef is the traffic
        // item the stored alert points to, as the 701 assertion further down shows.
        realm.executeTransaction(r -> MessageHelper.insertTrafficMessage(r, UUID.randomUUID().toString(), 3, "T_3_12", 7, -24.0, 31.5, trafficRef));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryShowsTheStepsAndOpensTheirPages() throws Exception {
        MainActivity main = openTrip();
        assertTrue(screen(main) instanceof SummaryFragment);
        assertEquals("Northern Loop", ((TextView) main.findViewById(R.id.tv_trip_name)).getText().toString());
        ViewGroup trip = main.findViewById(R.id.trip_container);
        // the two steps, then the second step's two excursions below it
        assertEquals(4, trip.getChildCount());
        View step = trip.getChildAt(0);
        // The step row shows its 1-based number, its name and its region.
        assertEquals("1", text(step, R.id.tv_step_number));
        assertEquals("Riverside Camp", text(step, R.id.tv_step_name));
        assertEquals("North", text(step, R.id.tv_region_name));
        ViewGroup services = step.findViewById(R.id.excursion_container);
        assertEquals(1, services.getChildCount()); // the hotel is left out
        // Child 2 is the first of the second step's excursions, and its own service list holds
        // "Sunset drive".
        assertEquals("Ridge Drive", text(trip.getChildAt(2), R.id.tv_excursion_name));
        assertEquals("Sunset drive", text(((ViewGroup) trip.getChildAt(2).findViewById(R.id.service_container)).getChildAt(0), R.id.tv_service_name));

        // A step row and an excursion row each open a single ItemInformationFragment titled with
        // their name. A service row opens the paging ItemInformationRootFragment.
        assertTrue(tap(main, step) instanceof ItemInformationFragment);
        assertEquals("Riverside Camp", title(main));
        back(main);
        // The container is looked up again after every back, so no row from before the return is
        // clicked.
        trip = main.findViewById(R.id.trip_container);
        assertTrue(tap(main, trip.getChildAt(3)) instanceof ItemInformationFragment);
        assertEquals("Baobab Hide", title(main));
        back(main);
        trip = main.findViewById(R.id.trip_container);
        View service = ((ViewGroup) trip.getChildAt(0).findViewById(R.id.excursion_container)).getChildAt(0);
        assertTrue(tap(main, service) instanceof ItemInformationRootFragment);
        assertEquals("Morning game walk", title(main));
        back(main);
        assertTrue(tap(main, main.findViewById(R.id.iv_map)) instanceof MapFragment);
    }

    @Test
    public void detailShowsTheDaysAndOpensTheirServicesAndMap() throws Exception {
        MainActivity main = openTrip();
        assertTrue(tap(main, main.findViewById(R.id.action_detail)) instanceof DetailFragment);
        ViewGroup days = main.findViewById(R.id.trip_container);
        // One row per service day; each row lists that day's services with their start and end
        // hours.
        assertEquals(2, days.getChildCount());
        View day = days.getChildAt(0);
        // Only the prefix is checked because the date follows "DAY 1 ".
        assertTrue(text(day, R.id.tv_service_date).startsWith("DAY 1 "));
        assertEquals("Riverside", text(day, R.id.tv_service_locality));
        View service = ((ViewGroup) day.findViewById(R.id.ll_service_container)).getChildAt(0);
        assertEquals("Morning game walk", text(service, R.id.tv_service_name));
        assertEquals("06:00", text(service, R.id.tv_start_hour));
        assertEquals("09:00", text(service, R.id.tv_end_hour));
        assertTrue(text(days.getChildAt(1), R.id.tv_service_date).startsWith("DAY 2 "));

        assertTrue(tap(main, service) instanceof ItemInformationRootFragment);
        back(main);
        day = ((ViewGroup) main.findViewById(R.id.trip_container)).getChildAt(1);
        Fragment map = tap(main, day.findViewById(R.id.ic_service_location));
        assertTrue(map instanceof MapFragment);
        // Markers are added asynchronously, so the test polls. Only the tapped day's service
        // marker (20) is drawn, and 21 is absent.
        waitFor(() -> map(map).getAnnotation(20) != null);
        assertEquals(-23.942, map(map).getAnnotation(20).getLocation().getLatitude(), 1e-9);
        assertNull(map(map).getAnnotation(21));
    }

    @Test
    public void itineraryMapMarkersOfferZoomRouteAndDescription() throws Exception {
        MainActivity main = openTrip();
        Fragment fragment = tap(main, main.findViewById(R.id.iv_map));
        SKMapSurfaceView map = map(fragment);
        // Annotation 22 is awaited before reading the others; 99 is the location pin, which the
        // later steps move and compare.
        waitFor(() -> map.getAnnotation(22) != null);
        assertEquals("My Trip", title(main));
        assertNotNull(map.getAnnotation(99));
        // The itinerary map opens at zoom 5.
        assertEquals(5, map.getZoom(), 0);

        // fake location on, then a long press moves the pin and the stored location
        tap(main, fragment.getView().findViewById(R.id.iv_fake_location));
        ApplicationPreferences prefs = new ApplicationPreferences(main);
        // Fake location must be switched on for the long press to move the pin. The day map test
        // shows that without it nothing moves.
        assertTrue(prefs.isFakeLocationActivated());
        touch(map, new SKScreenPoint(100, 120), true);
        SKCoordinate pin = map.getAnnotation(99).getLocation();
        // The stored fake location keeps longitude at index 0 and latitude at index 1.
        assertEquals(pin.getLongitude(), prefs.getFakeLocation()[0], 1e-9);
        assertEquals(pin.getLatitude(), prefs.getFakeLocation()[1], 1e-9);

        // zoomed in beside Ridge Drive, where its marker no longer hides under the others
        map.animateToLocation(new SKCoordinate(-23.941, 31.56), 0);
        map.setZoom(13);
        tapMarker(map, 21);
        // Dialog item 0 zooms to the marker: centre latitude -23.94 at zoom 14.
        chooseInDialog(0);
        assertEquals(-23.94, map.getCenter().getLatitude(), 1e-9);
        assertEquals(14, map.getZoom(), 0);
        tapMarker(map, 21);
        chooseInDialog(1);
        // Item 1 routes from the pin to the marker, so the first route point carries the pin's
        // latitude and the second the marker's longitude 31.56.
        assertEquals(pin.getLatitude(), map.getRoute().get(0).getLatitude(), 1e-9);
        assertEquals(31.56, map.getRoute().get(1).getLongitude(), 1e-9);
        assertEquals("Route calculating completed", ShadowToast.getTextOfLatestToast());
        tapMarker(map, 21);
        // Item 2 opens the marker's description page, titled with its excursion.
        chooseInDialog(2);
        assertTrue(screen(main) instanceof ItemInformationFragment);
        assertEquals("Ridge Drive", title(main));
    }

    @Test
    public void itemInformationPagerFollowsItsPagesAndOpensThePicture() throws Exception {
        MainActivity main = openTrip();
        // The text holds '#', '%' and an accented letter so the WebView load below can show they
        // are passed through unchanged.
        String text = "Lions drink at dam #2 on 90% of evenings, seen from the café.";
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Every ItemInformation with the original description is updated, so whichever copy
            // the page shows carries the new text.
            for (ItemInformation info : r.where(ItemInformation.class).equalTo("description", "Lions are often seen at the dam at dusk.").findAll()) {
                info.setDescription(text);
            }
        });
        assertTrue(tap(main, main.findViewById(R.id.action_detail)) instanceof DetailFragment);
        View day = ((ViewGroup) main.findViewById(R.id.trip_container)).getChildAt(1);
        Fragment pager = tap(main, ((ViewGroup) day.findViewById(R.id.ll_service_container)).getChildAt(0));
        ViewPager viewPager = pager.getView().findViewById(R.id.view_pager);
        ViewGroup dots = pager.getView().findViewById(R.id.view_pager_indicator_container);
        assertEquals(2, viewPager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // One indicator dot per page; the selected dot follows the current page, and the toolbar
        // title follows the page's service.
        assertTrue(dots.getChildAt(0).isSelected());
        viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(1).isSelected());
        assertTrue(!dots.getChildAt(0).isSelected());
        assertEquals("Sunset drive", title(main));
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds the page at position 1.
        ItemInformationFragment page = (ItemInformationFragment) pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        WebView description = page.getView().findViewById(R.id.wv_item_description);
        // as it is written: a '#', a '%' or an accent is not taken for URL encoding
        assertEquals("<html><body><p align=\"justify\">" + text + "</p> </body></html>", shadowOf(description).getLastLoadDataWithBaseURL().data);
        assertEquals("utf-8", shadowOf(description).getLastLoadDataWithBaseURL().encoding);

        assertTrue(tap(main, page.getView().findViewById(R.id.iv_item_picture)) instanceof FullScreenPictureFragment);
    }

    @Test
    public void awarenessMapShowsTheAreasAndTheChosenSpecies() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_awaraness);
        Fragment info = screen(main);
        assertTrue(info instanceof InfoFragment);
        SKMapSurfaceView map = map(info);
        // The awareness map opens centred at -24.0, 31.5, zoom 7, with one polygon. The
        // accommodation button adds two polygons (3), and the restricted-area button adds one more
        // (4).
        assertEquals(1, map.getPolygons().size());
        assertEquals(-24.0, map.getCenter().getLatitude(), 1e-9);
        assertEquals(31.5, map.getCenter().getLongitude(), 1e-9);
        assertEquals(7, map.getZoom(), 0);
        tap(main, info.getView().findViewById(R.id.iv_accomodation_area));
        assertEquals(3, map.getPolygons().size());
        tap(main, info.getView().findViewById(R.id.iv_restricted_area));
        assertEquals(4, map.getPolygons().size());

        tap(main, info.getView().findViewById(R.id.action_fauna));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The species list holds a single entry for this trip.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("African elephant", dialog.getListView().getAdapter().getItem(0));
        chooseInDialog(0);
        waitFor(() -> map.getAnnotation(9999) != null);
        // Choosing a species clears the area polygons back to one and draws the species marker
        // 9999, announced by a toast.
        assertEquals(1, map.getPolygons().size());
        assertEquals("Selected African elephant", ShadowToast.getTextOfLatestToast());
        tapMarker(map, 9999);
        assertTrue(screen(main) instanceof ItemInformationFragment);
        assertEquals("African elephant", title(main));
    }

    @Test
    public void trafficShowsTheAlertsAndSendsAReport() throws Exception {
        MainActivity main = openTrip();
        Realm realm = Realm.getDefaultInstance();
        storeTrafficAlert(realm, 702);
        chooseInDrawer(main, R.id.nav_traffic);
        Fragment info = screen(main);
        SKMapSurfaceView map = map(info);
        ListView reports = info.getView().findViewById(R.id.lv_traffic_icon);
        // The report list is visible on the traffic screen and offers two report types. The alert
        // stored above is drawn as annotation 101.
        assertEquals(View.VISIBLE, reports.getVisibility());
        assertEquals(2, reports.getAdapter().getCount());
        assertEquals("Traffic jam", text(reports.getAdapter().getView(0, null, reports), R.id.tv_item_name));
        waitFor(() -> map.getAnnotation(101) != null);

        // The baseline count lets the later checks count only messages sent from here on.
        int sent = server.received("/sem/message").size();
        // Reporting the first type stores a second MessageTraffic and a TrafficAlert whose traffic
        // item is 701, draws it as 102 and posts a type 7 message.
        reports.performItemClick(null, 0, 0);
        waitFor(() -> map.getAnnotation(102) != null);
        assertEquals(2, realm.where(MessageTraffic.class).count());
        assertEquals(701, realm.where(TrafficAlert.class).equalTo("autoIncrementId", 2L).findFirst().getTrafficItem().getId());
        assertEquals("Traffic Report is sending..", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.received("/sem/message").size() == sent + 1);
        assertEquals(7, server.received("/sem/message").get(sent).json().getAsJsonObject().get("mty").getAsInt());

        // Refresh posts one more message, of type 13.
        tap(main, info.getView().findViewById(R.id.iv_refresh_traffic));
        waitFor(() -> server.received("/sem/message").size() == sent + 2);
        assertEquals(13, server.received("/sem/message").get(sent + 1).json().getAsJsonObject().get("mty").getAsInt());
    }

    // The rules under the jobs

    @Test
    public void summaryRebuildsOnAStepChangeWithItsRegionAndExcursionRules() throws Exception {
        MainActivity main = openTrip();
        Realm realm = Realm.getDefaultInstance();
        // a step in the same region as the one before, with a service straight under it (excursion id 0)
        realm.executeTransaction(r -> r.createAllFromJson(Step.class, "[{'name': 'Dam Camp', 'icon': {},"
                + " 'excursionsList': [{'idExcursion': 0, 'region': 'Central', 'icon': {}, 'servicesList': [{'name': 'Night drive', 'idreservation': 505}]},"
                + " {'idExcursion': 34, 'name': 'Dam Walk', 'region': 'South', 'icon': {}, 'servicesList': []}]}]"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup trip = main.findViewById(R.id.trip_container);
        // Two rows are added, 4 → 6: the new step and its named excursion. The excursion with id 0
        // does not get a row of its own; its service is listed inside the step.
        assertEquals(6, trip.getChildCount());
        View step = trip.getChildAt(4);
        assertEquals("Dam Camp", text(step, R.id.tv_step_name));
        assertEquals(View.GONE, step.findViewById(R.id.tv_region_name).getVisibility());
        assertEquals("Night drive", text(((ViewGroup) step.findViewById(R.id.excursion_container)).getChildAt(0), R.id.tv_service_name));
        assertEquals("Dam Walk", text(trip.getChildAt(5), R.id.tv_excursion_name));
    }

    @Test
    public void detailSortsTheDaysLeavesOutEmptyOnesAndOpensAServiceWithoutPages() throws Exception {
        MainActivity main = openTrip();
        Realm realm = Realm.getDefaultInstance();
        // Adds a day with no services and a day with one service dated between the existing days.
        realm.executeTransaction(r -> r.createAllFromJson(ServiceDay.class, "[{'startingDate': '2024-06-30T00:00:00.000Z', 'services': []},"
                + " {'startingDate': '2024-07-02T00:00:00.000Z', 'services': [{'name': 'Bush breakfast', 'idreservation': 506, 'startHour': '07:30',"
                + " 'servicelocality': 'Hippo Pool', 'icon': {}}]}]"));
        tap(main, main.findViewById(R.id.action_detail));
        ViewGroup days = main.findViewById(R.id.trip_container);
        // Three rows, not four: the empty day is left out and the new day is sorted into the
        // middle by its startingDate.
        assertEquals(3, days.getChildCount());
        assertEquals("Riverside", text(days.getChildAt(0), R.id.tv_service_locality));
        assertEquals("Hippo Pool", text(days.getChildAt(1), R.id.tv_service_locality));
        assertEquals("Baobab Ridge", text(days.getChildAt(2), R.id.tv_service_locality));
        View service = ((ViewGroup) days.getChildAt(1).findViewById(R.id.ll_service_container)).getChildAt(0);
        // Both hour fields are expected to be empty for this service.
        assertEquals("", text(service, R.id.tv_start_hour));
        assertEquals("", text(service, R.id.tv_end_hour));

        // a service with no information pages opens an empty pager
        Fragment pager = tap(main, service);
        assertTrue(pager instanceof ItemInformationRootFragment);
        assertEquals(0, ((ViewPager) pager.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void dayMapMarkerDescribesItsServiceWhileThePinAndALongPressDoNothing() throws Exception {
        MainActivity main = openTrip();
        tap(main, main.findViewById(R.id.action_detail));
        View day = ((ViewGroup) main.findViewById(R.id.trip_container)).getChildAt(1);
        Fragment fragment = tap(main, day.findViewById(R.id.ic_service_location));
        SKMapSurfaceView map = map(fragment);
        waitFor(() -> map.getAnnotation(20) != null);
        // The pin's location is kept to compare after the long press.
        SKCoordinate pin = map.getAnnotation(99).getLocation();

        // no fake location: a long press leaves the pin and the stored location
        touch(map, new SKScreenPoint(100, 120), true);
        assertEquals(pin, map.getAnnotation(99).getLocation());
        // Index 1, the latitude, stays 0 because no fake location was stored.
        assertEquals(0, new ApplicationPreferences(main).getFakeLocation()[1], 0);
        // Tapping the pin must open no dialog, so the latest dialog has to be the same instance as
        // before.
        Dialog shown = ShadowDialog.getLatestDialog();
        tapMarker(map, 99);
        assertSame(shown, ShadowDialog.getLatestDialog());

        tapMarker(map, 20);
        // Item 2 on a day-map marker opens the service's pager: two pages, titled "Sunset drive".
        chooseInDialog(2);
        Fragment pager = screen(main);
        assertTrue(pager instanceof ItemInformationRootFragment);
        assertEquals("Sunset drive", title(main));
        assertEquals(2, ((ViewPager) pager.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void itineraryMarkerOpensItsOwnExcursionWhateverTheStepsOrder() throws Exception {
        MainActivity main = openTrip();
        // the lodge now lists Baobab Hide before Ridge Drive, unlike the excursions' stored order
        Realm.getDefaultInstance().executeTransaction(r -> {
            RealmList<Excursion> excursions = r.where(Step.class).equalTo("name", "Baobab Lodge").findFirst().getExcursionsList();
            // Removing index 0 and appending it moves the first excursion to the end of the
            // lodge's list.
            excursions.add(excursions.remove(0));
        });
        SKMapSurfaceView map = map(tap(main, main.findViewById(R.id.iv_map)));
        waitFor(() -> map.getAnnotation(22) != null);
        // The view is centred on a different spot than in the itinerary test, and tapping marker
        // 21 there must open "Baobab Hide" whatever order the list is in.
        map.animateToLocation(new SKCoordinate(-23.958, 31.541), 0);
        map.setZoom(13);
        tapMarker(map, 21);
        chooseInDialog(2);
        assertEquals("Baobab Hide", title(main));
    }

    @Test
    public void leavingTheMapsBeforeTheirPicturesLoadIsSafe() throws Exception {
        MainActivity main = openTrip();
        // back while the itinerary's marker pictures load, then while the chosen species' one does
        tap(main, main.findViewById(R.id.iv_map));
        back(main);
        chooseInDrawer(main, R.id.nav_awaraness);
        Fragment info = screen(main);
        tap(main, info.getView().findViewById(R.id.action_fauna));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        back(main);
        // Lets the abandoned loads finish. The test passes if nothing fails and the summary is
        // shown again.
        settle();
        assertTrue(screen(main) instanceof SummaryFragment);
    }

    @Test
    public void trafficLeftForAnotherScreenStopsDrawingAndStartsAgainOnReturn() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_traffic);
        SKMapSurfaceView left = map(screen(main));
        // Leaving for the diary while the traffic map still exists; the alert stored afterwards
        // must not be drawn on the map that was left.
        chooseInDrawer(main, R.id.nav_diary);
        storeTrafficAlert(Realm.getDefaultInstance(), 702);
        settle();
        assertNull(left.getAnnotation(101));

        // Back returns to traffic: the report list is visible again and the alert is drawn on the
        // new map.
        back(main);
        Fragment info = screen(main);
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.lv_traffic_icon).getVisibility());
        waitFor(() -> map(info).getAnnotation(101) != null);
    }

    @Test
    public void aSpeciesChosenFromTrafficEndsTrafficAndOpensThePagerOfItsInfos() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_traffic);
        Fragment info = screen(main);
        SKMapSurfaceView map = map(info);
        tap(main, info.getView().findViewById(R.id.action_fauna));
        // Opening fauna from traffic hides the report list.
        assertEquals(View.GONE, info.getView().findViewById(R.id.lv_traffic_icon).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        storeTrafficAlert(realm, 701);
        // A second information page is added to species 9001, so its pager should show two pages.
        realm.executeTransaction(r -> r.where(Specie.class).equalTo("eppId", 9001L).findFirst().getSpecieInfos()
                .add(r.createObjectFromJson(ItemInformation.class, "{'description': 'Calves stay close.', 'order': 2, 'picture': {}}")));

        chooseInDialog(0);
        waitFor(() -> map.getAnnotation(9999) != null);
        settle();
        // The alert stored after switching to fauna is not drawn, because traffic drawing ended.
        assertNull(map.getAnnotation(101));

        tapMarker(map, 9999);
        Fragment pager = screen(main);
        assertTrue(pager instanceof ItemInformationRootFragment);
        assertEquals(2, ((ViewPager) pager.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void drawerTrafficOnTheAwarenessMapShowsTheTrafficList() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_awaraness);
        chooseInDrawer(main, R.id.nav_traffic);
        assertEquals(View.VISIBLE, screen(main).getView().findViewById(R.id.lv_traffic_icon).getVisibility());
    }

    @Test
    public void mapButtonsAreShownAgainAfterTrafficThenFauna() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_awaraness);
        Fragment info = screen(main);
        tap(main, info.getView().findViewById(R.id.action_traffic));
        tap(main, info.getView().findViewById(R.id.action_fauna));
        // After going to traffic and then to fauna on the awareness map, all three map buttons
        // must be visible again.
        for (int button : new int[]{R.id.iv_fake_location, R.id.iv_restricted_area, R.id.iv_accomodation_area}) {
            assertEquals(View.VISIBLE, info.getView().findViewById(button).getVisibility());
        }
    }

    @Test
    public void aSpeciesChosenTwiceStaysOnTheMapAndIsLoggedOnce() throws Exception {
        MainActivity main = openTrip();
        chooseInDrawer(main, R.id.nav_awaraness);
        Fragment info = screen(main);
        SKMapSurfaceView map = map(info);
        // Choosing the same species twice must not add polygons or log a second VIEW_SPECIE trend.
        for (int i = 0; i < 2; i++) {
            tap(main, info.getView().findViewById(R.id.action_fauna));
            chooseInDialog(0);
            waitFor(() -> map.getAnnotation(9999) != null);
        }
        assertEquals(1, map.getPolygons().size());
        assertEquals(1, Realm.getDefaultInstance().where(MessageTrend.class).equalTo("trendType", MessageTrend.VIEW_SPECIE).count());
    }
}
