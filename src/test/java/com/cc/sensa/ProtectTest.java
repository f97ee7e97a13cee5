/*
 * Drives the app's Protect features end to end under Robolectric: observations with photos, their
 * chats and gallery, the alerts list and SOS. Each test opens the main screen against a freshly
 * started local backend, acts through the same views and dialogs a user would, then checks three
 * things: what the server received, what Realm stored and what the screens show. Setup fakes a
 * connected Wi-Fi network, grants permissions, sets a last known GPS fix and registers an activity
 * that answers image-capture intents, so the app's camera and location paths really run. Helpers
 * model user steps and park messages; sentOfType and acknowledged wait for the Router queue to
 * drain before reading the server's log.
 */
package com.cc.sensa;

import static com.cc.sensa.AppFlowTest.chooseFirstTrip;
import static com.cc.sensa.AppFlowTest.chooseInDrawer;
import static com.cc.sensa.AppFlowTest.openMain;
import static com.cc.sensa.AppFlowTest.screen;
import static com.cc.sensa.BackendTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendServer;

import com.cc.sensa.adapter.EcosystemCategoryExpandableListAdapter;
import com.cc.sensa.f_protect.EcosystemFragment;
import com.cc.sensa.f_protect.EcosystemGalleryPictureFragment;
import com.cc.sensa.f_protect.ObservationChatFragment;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.model.message.ObservationChat;
import com.cc.sensa.network.Router;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.service.SendAckReadMessageService;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Protect, from the main screen on the initial data: observations with their photos, chats and
 * gallery, the alerts tab, SOS.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectTest {

    // the category groups, in the picker's order
    static final int POACHING = 0, UNSAFE = 1, FAUNA = 3;

    /**
     * The Robolectric application whose system services are shadowed in setup and whose started
     * services the SOS and chat tests inspect.
     */
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;
    /**
     * The main screen opened on the first trip; screen(main) gives whichever fragment is showing
     * now.
     */
    MainActivity main;
    /**
     * The test thread's Realm: used for queries, and tests begin a transaction on it to hold the
     * store so the app's own writes wait until the commit.
     */
    Realm realm;

    @Before
    public void openTheMainScreen() throws Exception {
        // The server comes up before the main screen is opened, so the app has a backend for the
        // whole test.
        server = BackendTestSupport.startServer();
        // A connected Wi-Fi network, so the app's connectivity checks pass and the Router can
        // deliver queued messages.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granted up front so the camera and location paths never stop at a permission request;
        // cameraStartsOnceItsPermissionsAreGranted takes the camera grant back to test that
        // branch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // the traveller stands at the Baobab Hide (diary locality 3)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // speciesPhotoGoesIntoTheNearestLocalitySightings expects these coordinates to make
        // locality 3 the nearest one.
        here.setLatitude(-23.958);
        here.setLongitude(31.541);
        // Only the GPS provider gets a fix, so the app finds this position through
        // getLastKnownLocation on that provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // one external storage, as on a device; the host's camera app
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Cleared here as well, because roots cached by an earlier test point at that test's
        // storage.
        forgetFileProviderRoots();
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents only match filters that carry CATEGORY_DEFAULT, so without this
        // category the capture intent would resolve to no activity.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // chooseFirstTrip and openMain are shared with AppFlowTest, so every test here starts on
        // the first trip's main screen.
        main = openMain(chooseFirstTrip());
        // Taken once the main screen is open and reused by every assertion and transaction in the
        // test.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void stopServer() throws Exception {
        // Stopping the server frees it for the next test's startServer.
        server.stop();
        // Leaves no cached roots behind for the next test, which gets a new external storage.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the storage roots it read for the whole process; each test has its own storage. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads the private static cache of the support FileProvider reflectively; if the library
        // renames the field this throws NoSuchFieldException and every test fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private; get(null) on the following line works because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // ---- observation ----

    @Test
    public void speciesObservationWithAPhotoIsSentStoredAndListed() throws Exception {
        // openEcosystem returns only once the category queries have filled the picker, so
        // pickCategory can expand a group that has children.
        EcosystemFragment form = openEcosystem();
        pickCategory(form, FAUNA, 0);
        setQuantity(form, 3);
        // With a fauna category and no photo yet, the send bar stays hidden; a photo is required
        // for this group.
        assertEquals(View.GONE, form.getView().findViewById(R.id.send_bar).getVisibility());
        String photo = takePhoto();
        // One thumbnail per photo taken.
        assertEquals(1, ((ViewGroup) form.getView().findViewById(R.id.picture_taken_container)).getChildCount());
        ((TextView) form.getView().findViewById(R.id.et_observation_description)).setText("Two calves");
        form.getView().findViewById(R.id.iv_send_observation).performClick();

        // Waits until the Router has delivered the observation and returns the last message with
        // mty 16, the type this photo observation is sent as.
        JsonObject sent = sentOfType(16);
        // sid is the chosen trip's id.
        assertEquals("T_3_12", sent.get("sid").getAsString());
        assertEquals("Two calves", sent.get("msg").getAsString());
        assertEquals(3, sent.getAsJsonObject("dta").get("qty").getAsInt());
        // Only the file name travels in the pho array, while the stored copy keeps the full path.
        assertEquals(new File(photo).getName(), sent.getAsJsonObject("dta").getAsJsonArray("pho").get(0).getAsString());
        MessageObservation stored = realm.where(MessageObservation.class).findFirst();
        assertEquals("African elephant", stored.getCategoryName());
        assertEquals(3, stored.getQuantity());
        assertEquals(9001, stored.getRef());
        // The stored picture path equals the activity's mCurrentPhotoPath that takePhoto returned.
        assertEquals(photo, stored.getUserPictures().get(0).getAbsolutePath());
        // the form is ready for the next one
        assertEquals(main.getString(R.string.what_seen_heard), text(form, R.id.sp_category));
        assertEquals(0, ((ViewGroup) form.getView().findViewById(R.id.picture_taken_container)).getChildCount());
        assertEquals(View.GONE, form.getView().findViewById(R.id.send_bar).getVisibility());
        ListView saved = form.getView().findViewById(R.id.lv_saved_observation);
        // The saved list fills asynchronously from Realm, so the test polls instead of asserting
        // at once.
        waitFor(() -> saved.getCount() == 1);
        assertEquals("African elephant", ((TextView) row(saved, 0).findViewById(R.id.tv_observation_category)).getText().toString());
    }

    @Test
    public void speciesPhotoGoesIntoTheNearestLocalitySightings() throws Exception {
        EcosystemFragment form = openEcosystem();
        pickCategory(form, FAUNA, 0);
        String photo = takePhoto();

        // The locality whose excursion has locality 3, the one nearest the fix set in setup.
        DiaryLocality baobabHide = realm.where(DiaryLocality.class).equalTo("excursion.locality", 3).findFirst();
        // The sighting is written in the background after the photo is taken, without the
        // observation being sent.
        waitFor(() -> baobabHide.getDiarySightings().size() == 1);
        DiaryPicture sighting = baobabHide.getDiarySightings().get(0);
        assertEquals("African elephant", sighting.getTitle());
        // No description was typed, so the sighting's title and description come from the species
        // data of the chosen category.
        assertEquals("Herds drink at the river at dusk.", sighting.getDescription());
        assertEquals(photo, sighting.getPath());
    }

    @Test
    public void categoryPickerHoldsTheSixGroupsOfTheInitialData() throws Exception {
        EcosystemFragment form = openEcosystem();
        form.getView().findViewById(R.id.sp_category).performClick();
        ExpandableListAdapter categories = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ExpandableListView.class)
                .getExpandableListAdapter();

        // Each row is a group title followed by its child titles; Park requests has none, so it
        // must report zero children.
        String[][] groups = {{"Poaching observations", "Snare"}, {"Unsafe situations", "Injured person"}, {"Park requests"},
                {"Fauna sightings", "African elephant"}, {"Flora sightings", "Baobab tree"}, {"Heritage sightings", "Rock paintings"}};
        assertEquals(groups.length, categories.getGroupCount());
        for (int g = 0; g < groups.length; g++) {
            assertEquals(groups[g][0], categories.getGroup(g));
            // Minus one because the first entry of each row is the group title.
            assertEquals(groups[g].length - 1, categories.getChildrenCount(g));
            for (int c = 1; c < groups[g].length; c++) {
                // Child c-1 of the adapter matches entry c of the row, as entry 0 holds the group
                // title.
                assertEquals(groups[g][c], ((EcosystemCategoryExpandableListAdapter.Item) categories.getChild(g, c - 1)).getTitle());
            }
        }
    }

    @Test
    public void onlyUnsafeSituationsGoWithoutAPhotoAndOnlySpeciesPhotosReachTheDiary() throws Exception {
        EcosystemFragment form = openEcosystem();
        View sendBar = form.getView().findViewById(R.id.send_bar);
        pickCategory(form, UNSAFE, 0);
        // Unsafe situations need no photo, so the send bar shows as soon as the category is
        // picked.
        assertEquals(View.VISIBLE, sendBar.getVisibility());
        // Cancel resets the form before the next category is picked.
        form.getView().findViewById(R.id.iv_cancel_observation).performClick();

        pickCategory(form, POACHING, 0);
        // Poaching hides the send bar until a photo exists.
        assertEquals(View.GONE, sendBar.getVisibility());
        takePhoto();
        assertEquals(View.VISIBLE, sendBar.getVisibility());
        // An absence cannot be polled for, so the test gives any background diary write time to
        // land, runs the posted work, then checks that no DiaryPicture was made for a poaching
        // photo.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, realm.where(DiaryPicture.class).count());
    }

    @Test
    public void cameraStartsOnceItsPermissionsAreGranted() throws Exception {
        EcosystemFragment form = openEcosystem();
        // Takes back the camera grant given in setup, so the click must ask for it first.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        form.getView().findViewById(R.id.iv_take_picture).performClick();
        // the system's permission dialog, not the camera
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A fresh int array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reports as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // With the grant in place, the same click now leads to the capture intent under the
        // fragment's request code.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(MainActivity.REQUEST_FRAGMENT_PROTECT_CAPTURE, capture.requestCode);
    }

    @Test
    public void cancelClearsTheForm() throws Exception {
        EcosystemFragment form = openEcosystem();
        pickCategory(form, UNSAFE, 0);
        // A category, a quantity, a photo and a description are all filled so the cancel has
        // something to clear in each field.
        setQuantity(form, 2);
        takePhoto();
        ((TextView) form.getView().findViewById(R.id.et_observation_description)).setText("Near the gate");

        form.getView().findViewById(R.id.iv_cancel_observation).performClick();

        // Each field returns to its placeholder: the category and quantity labels, an empty
        // description, no thumbnails and a hidden send bar.
        assertEquals(main.getString(R.string.what_seen_heard), text(form, R.id.sp_category));
        assertEquals(main.getString(R.string.quantity), text(form, R.id.sp_quantity));
        assertEquals("", text(form, R.id.et_observation_description));
        assertEquals(0, ((ViewGroup) form.getView().findViewById(R.id.picture_taken_container)).getChildCount());
        assertEquals(View.GONE, form.getView().findViewById(R.id.send_bar).getVisibility());
    }

    @Test
    public void observationSentAsTheUserLeavesTheTabIsStillStoredAndRouted() throws Exception {
        EcosystemFragment form = openEcosystem();
        pickCategory(form, UNSAFE, 0);
        // another write holds the store: the user is on the SOS tab before the observation is stored
        realm.beginTransaction();
        // The click happens while the test holds the transaction, so the app's write of the
        // observation must wait.
        form.getView().findViewById(R.id.iv_send_observation).performClick();
        // The user leaves for the SOS tab before the store is free.
        chooseInDrawer(main, R.id.nav_sos);
        // Committing releases the store; the pending write must still land and the message still
        // be routed although the form is gone.
        realm.commitTransaction();

        // mty 14 is the type an unsafe-situation observation is sent as, the same one
        // sendUnsafeObservation waits for.
        sentOfType(14);
        assertEquals("Injured person", realm.where(MessageObservation.class).findFirst().getCategoryName());
    }

    @Test
    public void longPressSoftDeletesASavedObservation() throws Exception {
        EcosystemFragment form = openEcosystem();
        sendUnsafeObservation(form);
        ListView saved = form.getView().findViewById(R.id.lv_saved_observation);
        waitFor(() -> saved.getCount() == 1);

        // The long-click listener is called directly with a row built by row(), as the shadow list
        // has no laid-out children to press.
        saved.getOnItemLongClickListener().onItemLongClick(saved, row(saved, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the list refreshes.
        shadowOf(Looper.getMainLooper()).idle();

        // The observation leaves the list but its record stays in Realm, flagged as deleted.
        assertEquals(0, saved.getCount());
        assertTrue(realm.where(MessageObservation.class).findFirst().isDeleted());
    }

    // ---- observation chat and gallery ----

    @Test
    public void observationChatListsAndSendsItsMessages() throws Exception {
        ObservationChatFragment chat = openChatOfANewObservation();
        // An incoming message with mty 33 whose eid is the event that openChatOfANewObservation
        // tied the observation to, so it lands in this chat.
        receive("{\"mty\":33,\"mid\":\"51\",\"eid\":\"E_3_77\",\"tsp\":\"2024-07-02T08:00:00.000Z\",\"sid\":\"P_3_1\","
                + "\"msg\":\"Which road?\",\"dta\":{\"ack\":0}}");
        ListView messages = chat.getView().findViewById(R.id.lv_sos);
        waitFor(() -> messages.getCount() == 1);
        // The JSON carries only the sid P_3_1, so the sender's name shown in the row is looked up
        // from that id.
        assertEquals("Sipho Dlamini", ((TextView) row(messages, 0).findViewById(R.id.tv_message_sender)).getText().toString());
        // An empty message is refused with a toast and nothing is sent.
        chat.getView().findViewById(R.id.iv_send_message).performClick();
        assertEquals("Empty message not allowed", ShadowToast.getTextOfLatestToast());

        ((TextView) chat.getView().findViewById(R.id.tv_write_message)).setText("The river road");
        chat.getView().findViewById(R.id.iv_send_message).performClick();

        // The reply goes out under the same mty and the chat's event id.
        JsonObject sent = sentOfType(33);
        assertEquals("The river road", sent.get("msg").getAsString());
        assertEquals("E_3_77", sent.get("eid").getAsString());
        // The list now holds the received message and the user's own reply.
        assertEquals(2, messages.getCount());
        // The input field is cleared after sending.
        assertEquals("", text(chat, R.id.tv_write_message));
    }

    @Test
    public void tappingAnUnreadParkMessageAndAnsweringAsTheUserGoesBackAreAcknowledgedAndRouted() throws Exception {
        ObservationChatFragment chat = openChatOfANewObservation();
        // Its mid of 302 must come back as the ref of the read acknowledgement.
        receive("{\"mty\":33,\"mid\":\"302\",\"eid\":\"E_3_77\",\"tsp\":\"2024-07-02T08:00:00.000Z\",\"sid\":\"P_3_1\","
                + "\"msg\":\"Which road?\",\"dta\":{\"ack\":0}}");
        ListView messages = chat.getView().findViewById(R.id.lv_sos);
        waitFor(() -> messages.getCount() == 1);
        // A managed object, so isRead reflects the app's write once the transaction is committed.
        ObservationChat fromPark = realm.where(ObservationChat.class).findFirst();

        // another write holds the store: the user taps, answers and goes back before either is stored
        realm.beginTransaction();
        // The tap and the reply both happen while the test holds the store, then the user goes
        // back before either is written.
        shadowOf(messages).performItemClick(0);
        ((TextView) chat.getView().findViewById(R.id.tv_write_message)).setText("The river road");
        chat.getView().findViewById(R.id.iv_send_message).performClick();
        main.onBackPressed();
        // Runs the work posted by the back press while the store is still held.
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the store lets the mark-as-read write and the reply land after the chat screen
        // is gone.
        realm.commitTransaction();

        // Runs the acknowledgement service started by the tap and returns what it sent.
        JsonObject ack = acknowledged();
        assertTrue(fromPark.isRead());
        // The acknowledgement's ref is the mid of the tapped message.
        assertEquals(302, ack.getAsJsonObject("dta").get("ref").getAsLong());
        // For a chat message the acknowledgement's eid is the event id as a single string; compare
        // the SOS case, where it is an array.
        assertEquals("E_3_77", ack.get("eid").getAsString());
        assertEquals("The river road", sentOfType(33).get("msg").getAsString());
    }

    @Test
    public void photosOfASavedObservationOpenInTheGallery() throws Exception {
        EcosystemFragment form = openEcosystem();
        pickCategory(form, POACHING, 0);
        String photo = takePhoto();
        form.getView().findViewById(R.id.iv_send_observation).performClick();
        ListView saved = form.getView().findViewById(R.id.lv_saved_observation);
        waitFor(() -> saved.getCount() == 1);

        // The photos button of the saved row opens the gallery fragment.
        row(saved, 0).findViewById(R.id.bt_observation_photos).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EcosystemGalleryPictureFragment gallery = (EcosystemGalleryPictureFragment) screen(main);
        // The toolbar shows the observation's category name.
        assertEquals("Snare", ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // One page and one indicator dot per photo of the observation.
        assertEquals(1, ((ViewPager) gallery.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) gallery.getView().findViewById(R.id.view_pager_indicator_container)).getChildCount());
        // The gallery receives the photo's absolute path in its picturePaths argument.
        assertEquals(photo, gallery.getArguments().getStringArrayList("picturePaths").get(0));
    }

    // ---- alerts ----

    @Test
    public void alertsTabListsTheReceivedAlerts() throws Exception {
        // msg holds two parts joined by "::"; the list shows the part before it as the sender and
        // the rest as the content.
        receive("{\"mty\":21,\"mid\":\"61\",\"eid\":\"T_3_12\",\"tsp\":\"2024-07-02T09:00:00.000Z\",\"sid\":\"P_3_0\","
                + "\"msg\":\"Fire::North gate closed\",\"geo\":{\"type\":\"Point\",\"coordinates\":[31.5,-24.0]},"
                + "\"dta\":{\"ack\":0,\"ref\":2101,\"rad\":500}}");
        chooseInDrawer(main, R.id.nav_alerts);

        // The alerts screen's root view is the ListView itself.
        ListView alerts = (ListView) screen(main).getView();
        assertEquals(1, alerts.getCount());
        assertEquals("Fire", ((TextView) row(alerts, 0).findViewById(R.id.tv_message_sender)).getText().toString());
        assertEquals("North gate closed", ((TextView) row(alerts, 0).findViewById(R.id.tv_message_content)).getText().toString());
    }

    // ---- SOS ----

    @Test
    public void emptySosIsRefused() {
        Fragment sos = openSos();
        // Pressing send with an empty field.
        sos.getView().findViewById(R.id.iv_send_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is a toast; no SOS record is created.
        assertEquals("Please type in your sos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, realm.where(MessageSos.class).count());
    }

    @Test
    public void sentSosIsStoredListedAndRouted() throws Exception {
        Fragment sos = openSos();
        ((TextView) sos.getView().findViewById(R.id.tv_write_message)).setText("Flat tyre on the river road");
        sos.getView().findViewById(R.id.iv_send_message).performClick();

        // mty 1 is the SOS type; the message goes to P_3_0.
        JsonObject sent = sentOfType(1);
        assertEquals("Flat tyre on the river road", sent.get("msg").getAsString());
        assertEquals("P_3_0", sent.get("eid").getAsString());
        MessageSos stored = realm.where(MessageSos.class).findFirst();
        // An SOS the user wrote is stored with isMe true.
        assertTrue(stored.isMe());
        ListView list = sos.getView().findViewById(R.id.lv_sos);
        assertEquals(1, list.getCount());
        assertEquals("Flat tyre on the river road", ((TextView) row(list, 0).findViewById(R.id.tv_message_content)).getText().toString());
        // The input field is cleared after sending.
        assertEquals("", text(sos, R.id.tv_write_message));
    }

    @Test
    public void tappingAnUnreadParkSosAndSendingOneAsTheUserLeavesAreAcknowledgedAndRouted() throws Exception {
        Fragment sos = openSos();
        // A park SOS with mid 71, unread, from P_3_1.
        receive("{\"mty\":1,\"mid\":\"71\",\"eid\":\"T_3_12\",\"tsp\":\"2024-07-02T10:00:00.000Z\",\"sid\":\"P_3_1\","
                + "\"msg\":\"Stay in your car\",\"dta\":{\"ack\":0}}");
        ListView list = sos.getView().findViewById(R.id.lv_sos);
        waitFor(() -> list.getCount() == 1);

        // another write holds the store: the user taps, sends and leaves the tab before either is stored
        realm.beginTransaction();
        // The tap and the send both happen while the test holds the store, then the user leaves
        // the SOS tab before either is written.
        shadowOf(list).performItemClick(0);
        ((TextView) sos.getView().findViewById(R.id.tv_write_message)).setText("Flat tyre");
        sos.getView().findViewById(R.id.iv_send_message).performClick();
        chooseInDrawer(main, R.id.nav_ecosystem);
        // Releasing the store lets both writes land after the SOS screen has been left.
        realm.commitTransaction();

        JsonObject ack = acknowledged();
        assertTrue(realm.where(MessageSos.class).findFirst().isRead());
        assertEquals(71, ack.getAsJsonObject("dta").get("ref").getAsLong());
        // For an SOS the acknowledgement's eid is a JSON array of the trip id and the sender id.
        assertEquals("[\"T_3_12\",\"P_3_1\"]", ack.get("eid").toString());
        assertEquals("Flat tyre", sentOfType(1).get("msg").getAsString());
    }

    @Test
    public void onlyTheTappedUnreadSosOfAnotherSenderIsMarkedRead() throws Exception {
        Fragment sos = openSos();
        ((TextView) sos.getView().findViewById(R.id.tv_write_message)).setText("Flat tyre");
        // The user's own SOS is sent and stored first, so its ref can be reused below.
        sos.getView().findViewById(R.id.iv_send_message).performClick();
        sentOfType(1);
        MessageSos mine = realm.where(MessageSos.class).findFirst();
        // the park's SOS carries the park's id, which may equal the local ref of one of ours
        receive("{\"mty\":1,\"mid\":\"" + mine.getRef() + "\",\"eid\":\"T_3_12\",\"tsp\":\"2024-07-02T10:00:00.000Z\","
                + "\"sid\":\"P_3_1\",\"msg\":\"Stay in your car\",\"dta\":{\"ack\":0}}");
        ListView list = sos.getView().findViewById(R.id.lv_sos);
        waitFor(() -> list.getCount() == 2);
        // Clears the services started by the send, so only what the taps start is seen.
        shadowOf(app).clearStartedServices();

        // Row 0 is the user's own SOS; tapping it must start no service.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).peekNextStartedService());

        // Row 1 is the park's SOS; its tap starts the acknowledgement.
        shadowOf(list).performItemClick(1);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Only the park's SOS is marked read; the user's own SOS with the same ref stays unread,
        // so the marking goes by more than the ref.
        assertTrue(realm.where(MessageSos.class).equalTo("me", false).findFirst().isRead());
        assertFalse(mine.isRead());
    }

    // ---- the steps a user takes ----

    EcosystemFragment openEcosystem() throws InterruptedException {
        chooseInDrawer(main, R.id.nav_ecosystem);
        final EcosystemFragment form = (EcosystemFragment) screen(main);
        // the categories come from asynchronous queries
        waitFor(() -> {
            // Each poll opens the picker, reads its list and dismisses it again, so no dialog is
            // left open; the wait ends once the fauna group has children.
            form.getView().findViewById(R.id.sp_category).performClick();
            ExpandableListView categories = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ExpandableListView.class);
            ShadowDialog.getLatestDialog().dismiss();
            return categories.getExpandableListAdapter().getChildrenCount(FAUNA) > 0;
        });
        // The form is ready for pickCategory.
        return form;
    }

    Fragment openSos() {
        chooseInDrawer(main, R.id.nav_sos);
        return screen(main);
    }

    void pickCategory(EcosystemFragment form, int group, int child) {
        form.getView().findViewById(R.id.sp_category).performClick();
        // The picker's list is found by type inside the dialog's view tree.
        ExpandableListView categories = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ExpandableListView.class);
        // Expanding the group first gives its children a flat position; while no other group is
        // expanded, FAUNA's first child sits at flat position 4.
        categories.expandGroup(group);
        // The click goes through the list's item-click path with no view, as a tap on that child
        // would.
        categories.performItemClick(null, categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Runs the posted work so the selection reaches the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setQuantity(EcosystemFragment form, int quantity) {
        form.getView().findViewById(R.id.sp_quantity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's value is set directly; the quantity only takes effect on the positive
        // button.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(quantity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the chosen quantity is shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the camera button; the camera app writes its picture where it is asked to. */
    String takePhoto() throws Exception {
        EcosystemFragment form = (EcosystemFragment) screen(main);
        form.getView().findViewById(R.id.iv_take_picture).performClick();
        // The click must start the capture intent; the check fails if a permission request comes
        // first instead.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The content URI the app built through FileProvider; its last segment is the file name.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's file_paths: sensa_pictures is Pictures/Sensa/ on the external storage
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Sensa/" + output.getLastPathSegment());
        // A small real JPEG is written, so the file exists and can be decoded as an image.
        try (OutputStream picture = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        // The result comes back with RESULT_OK and no data, so the app must rely on the path it
        // kept before starting the camera.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The path the activity recorded for this capture, which the tests compare with what was
        // stored.
        return main.mCurrentPhotoPath;
    }

    void sendUnsafeObservation(EcosystemFragment form) throws Exception {
        // An unsafe-situation category needs no photo, so it can be sent right away.
        pickCategory(form, UNSAFE, 0);
        form.getView().findViewById(R.id.iv_send_observation).performClick();
        // Returns only once the observation has reached the server.
        sentOfType(14);
    }

    /** Sends an observation, the park confirms it under its event E_3_77, the chat opens from the list. */
    ObservationChatFragment openChatOfANewObservation() throws Exception {
        EcosystemFragment form = openEcosystem();
        sendUnsafeObservation(form);
        // The id of the observation's message, which the park's confirmation refers to.
        long ref = realm.where(MessageObservation.class).findFirst().getMessage().getAutoIncrementId();
        // An mty 5 message whose dta.ref is that id, confirming the observation under event
        // E_3_77.
        receive("{\"mty\":5,\"mid\":\"50\",\"eid\":\"E_3_77\",\"tsp\":\"2024-07-02T07:59:00.000Z\",\"sid\":\"P_3_0\","
                + "\"dta\":{\"ack\":0,\"ref\":" + ref + "}}");
        ListView saved = form.getView().findViewById(R.id.lv_saved_observation);
        waitFor(() -> saved.getCount() == 1);
        // The chat button of the saved row opens the chat for that event.
        row(saved, 0).findViewById(R.id.bt_observation_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ObservationChatFragment) screen(main);
    }

    /** A message from the park, through the app's receive path. */
    void receive(String json) {
        // The same static method the app uses for received messages, with the flag passed as
        // false.
        SaveMessageReceivedNew.saveMessageFromJsonString(json, main, false);
        // Runs the UI updates the saving path posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the read acknowledgement service that the tap started; what it sent to the server. */
    JsonObject acknowledged() throws Exception {
        Intent started;
        // Services started for other reasons are skipped; an intent without an mty extra falls
        // back to 5 and is skipped too.
        do {
            waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            started = shadowOf(app).getNextStartedService();
        } while (started.getIntExtra("mty", 5) != 6);
        // The intent with mty 6 must target the acknowledgement service.
        assertEquals(SendAckReadMessageService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is built and its
        // command run here with the captured intent.
        Robolectric.buildService(SendAckReadMessageService.class, started).create().startCommand(0, 1);
        // Returns what the service sent to the server.
        return sentOfType(6);
    }

    /** Waits for the router and returns the last message of that type that the server received. */
    JsonObject sentOfType(final int mty) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals.
        final JsonObject[] sent = new JsonObject[1];
        waitFor(() -> {
            // Nothing is read while the Router still has queued messages.
            if (!Router.getInstance().isQueueEmpty()) return false;
            // Every request is scanned, so the last message of that type wins when several were
            // sent.
            for (BackendServer.Request request : server.received("/sem/message")) {
                JsonObject message = request.json().getAsJsonObject();
                if (message.get("mty").getAsInt() == mty) sent[0] = message;
            }
            // Keeps polling until a message of the type arrives.
            return sent[0] != null;
        });
        return sent[0];
    }

    static View row(ListView list, int position) {
        // A fresh row from the adapter with no recycled view, so it works even when the list has
        // laid out no children.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Fragment fragment, int id) {
        // The current text of a TextView or EditText inside the fragment's view.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // match is returned.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when no view of the type is in the tree, so callers calling methods on the result
        // get a NullPointerException.
        return null;
    }
}
