/*
 * Drives the diary and team screens of MainActivity under Robolectric on the app's initial trip
 * data, checking what lands in Realm, what the local BackendServer receives and what the screens
 * show, then checks the rules for nearest locality, photo selection and upload on their own. Each
 * test gets a fresh server and an active Wi-Fi network, adds its own records through openMainWith
 * once the main screen is open, and reaches screens with chooseInDrawer and openDiaryRow. Clicks
 * post work to the main looper, so idle follows them, and writes the app makes off the test thread
 * are awaited with waitFor instead of asserted at once.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.cc.sensa.f_share.DiaryBookingFragment;
import com.cc.sensa.f_share.DiaryFragment;
import com.cc.sensa.f_share.DiaryMessagesFragment;
import com.cc.sensa.f_share.DiaryPhotosFragment;
import com.cc.sensa.f_share.DiarySightingsFragment;
import com.cc.sensa.f_share.TeamFragment;
import com.cc.sensa.f_share.TeamLocationFragment;
import com.cc.sensa.f_share.TeamMessageFragment;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryMessage;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMember;
import com.cc.sensa.model.message.TeamMessage;
import com.google.gson.JsonObject;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The Share screens as a user drives them from the main screen on the initial data: the diary,
 * its upload and share, the team; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {

    BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendTestSupport.startServer();
        // Uploads and sends check for a network, so every test starts connected;
        // diaryUploadWithoutInternetShowsTheError turns it off.
        online(true);
    }

    @After
    public void stopServer() {
        // Work still queued on the main looper runs while the server is up, before the server is
        // stopped.
        idle();
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; online is a connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The main screen after the trip choice, with what the transaction adds to the trip's data. */
    static MainActivity openMainWith(Realm.Transaction data) throws InterruptedException {
        // The extra data is written after the trip is chosen, so the initial localities exist for
        // the transaction to attach to.
        MainActivity main = openMain(chooseFirstTrip());
        Realm.getDefaultInstance().executeTransaction(data);
        return main;
    }

    /** Opens the diary and taps the messages, photos or sightings button of a locality's row. */
    static MainActivity openDiaryRow(MainActivity main, int row, int button) {
        chooseInDrawer(main, R.id.nav_diary);
        ListView localities = main.findViewById(R.id.lv_diary_locality);
        // getView with a null convertView builds a fresh row for that position; rows count from 0,
        // so row 1 is locality 2.
        localities.getAdapter().getView(row, null, localities).findViewById(button).performClick();
        idle();
        return main;
    }

    static DiaryLocality locality(int locality) {
        return locality(Realm.getDefaultInstance(), locality);
    }

    static DiaryLocality locality(Realm realm, int locality) {
        // Localities are matched on their excursion's locality number, not on their position in
        // the list.
        return realm.where(DiaryLocality.class).equalTo("excursion.locality", locality).findFirst();
    }

    /** A picture file and its diary row, unsent, as the camera paths leave them. */
    static DiaryPicture picture(Realm realm, int id, String name) {
        // A real three-byte file in the app's files directory, so the upload has something to
        // read; uploadSendsOnlyWhatIsUnsentAndKeepsWhatFails deletes it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try {
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // createObject needs an open write transaction, so this is only called inside one, such as
        // openMainWith's.
        DiaryPicture picture = realm.createObject(DiaryPicture.class);
        picture.setAutoIncrementId(id);
        picture.setPath(file.getAbsolutePath());
        picture.setTitle(name);
        picture.setDescription("");
        picture.setLatitude(-24.0);
        picture.setLongitude(31.5);
        picture.setCreationDate(new Date());
        return picture;
    }

    static void tapInBottomBar(MainActivity main, int action) {
        // The bottom-bar action is tapped through its item view found by id.
        main.findViewById(action).performClick();
        idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Deletes the selected pictures. */
    static void deleteSelected(MainActivity main) {
        tapInBottomBar(main, R.id.action_delete);
        confirm();
    }

    /** A camera app with its permissions, and one external storage for its pictures, as on a device. */
    static void installCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the take-picture path does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // The capture intent resolves only to an activity whose filter has the action and the
        // default category, as implicit starts require.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The public directories are put under external storage, where the test later writes the
        // photo in Pictures/Sensa.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ProtectTest.forgetFileProviderRoots();
    }

    /** The share sheet the diary upload ends with. */
    static Intent chooserStarted(MainActivity main) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Each poll takes the next started activity off the queue, so activities started before
        // the chooser are dropped.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        return started[0];
    }

    static ListView openTeam(MainActivity main) {
        chooseInDrawer(main, R.id.nav_team);
        // Fails here, not later, if the drawer did not open the team screen.
        assertTrue(screen(main) instanceof TeamFragment);
        return main.findViewById(R.id.lv_team_conversation);
    }

    static TeamConversation conversation() {
        return Realm.getDefaultInstance().where(TeamConversation.class).findFirst();
    }

    JsonObject routed() throws InterruptedException {
        // The wait is for exactly one message; a test that posts a second one polls for the count
        // itself.
        waitFor(() -> server.received("/sem/message").size() == 1);
        return server.received("/sem/message").get(0).json().getAsJsonObject();
    }

    // Diary

    @Test
    public void diaryListsTheLocalitiesAndStoresAMessageInItsLocality() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        chooseInDrawer(main, R.id.nav_team);
        // Going to the team first shows that choosing the diary from the drawer also selects the
        // diary item in the bottom bar.
        chooseInDrawer(main, R.id.nav_diary);
        assertTrue(screen(main) instanceof DiaryFragment);
        assertEquals(R.id.action_diary, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        ListView localities = main.findViewById(R.id.lv_diary_locality);
        // The initial data has three localities; row 1 is the one named "Ridge Drive".
        assertEquals(3, localities.getAdapter().getCount());
        View row = localities.getAdapter().getView(1, null, localities);
        assertEquals("Ridge Drive", ((TextView) row.findViewById(R.id.tv_locality_name)).getText().toString());
        row.findViewById(R.id.bt_diary_messages).performClick();
        idle();
        assertTrue(screen(main) instanceof DiaryMessagesFragment);

        ((TextView) main.findViewById(R.id.tv_write_message)).setText("Lions at the ridge");
        main.findViewById(R.id.iv_send_message).performClick();
        idle();
        // The message is stored off the test thread, hence the wait; it lands in locality 2, the
        // locality of row 1.
        waitFor(() -> locality(2).getDiaryMessages().size() == 1);
        DiaryMessage message = locality(2).getDiaryMessages().get(0);
        assertEquals("Lions at the ridge", message.getContent());
        // The first name is taken from the trip's traveller.
        assertEquals("Anna", message.getFirstName());
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_team_message)).getAdapter().getCount());
        // Going back rebuilds the diary list, so the row is fetched again to read the updated
        // "Messages (1)" label.
        main.onBackPressed();
        idle();
        localities = main.findViewById(R.id.lv_diary_locality);
        row = localities.getAdapter().getView(1, null, localities);
        assertEquals("Messages (1)", ((TextView) row.findViewById(R.id.bt_diary_messages)).getText().toString());
    }

    @Test
    public void photoTakenWithTheCameraIsStoredTitledAndLocated() throws Exception {
        // The camera is set up before the screen asks for a capture activity.
        installCamera();

        MainActivity main = openDiaryRow(openMain(chooseFirstTrip()), 0, R.id.bt_diary_photos);
        assertTrue(screen(main) instanceof DiaryPhotosFragment);
        main.findViewById(R.id.iv_take_picture).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app names the output file; the test writes it where the EXTRA_OUTPUT URI's last
        // segment says, in Pictures/Sensa, as the camera would.
        File photo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sensa"), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result carries no data, so the app finds the photo through the output file it chose.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Row 0 opens locality 1, and the photo is stored off the test thread.
        waitFor(() -> locality(1).getDiaryPhotos().size() == 1);
        DiaryPicture picture = locality(1).getDiaryPhotos().get(0);
        assertEquals(photo.getAbsolutePath(), picture.getPath());
        assertFalse(picture.isSent());

        RecyclerView grid = main.findViewById(R.id.rv_images);
        // Idling lets the grid lay out its children before getChildAt.
        idle();
        // A long click selects the picture for the bottom-bar actions.
        grid.getChildAt(0).performLongClick();
        tapInBottomBar(main, R.id.action_edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_title)).setText("Hippo");
        ((TextView) edit.findViewById(R.id.et_description)).setText("At the pool");
        confirm();
        // The edit is written off the test thread; picture is a managed object, so the wait sees
        // the new title.
        waitFor(() -> "Hippo".equals(picture.getTitle()));
        assertEquals("At the pool", picture.getDescription());

        tapInBottomBar(main, R.id.action_location);
        assertTrue(screen(main) instanceof DiaryBookingFragment);
        SKMapSurfaceView map = ((SKMapViewHolder) screen(main).getView()).getMapSurfaceView();
        // The location action opens the map screen, which receives annotation 100 once it has
        // drawn.
        waitFor(() -> map.getAnnotation(100) != null);
    }

    @Test
    public void sightingsAreSelectedLocatedAndDeletedWithoutEdit() throws Exception {
        // One sighting in locality 3, reached through row 2.
        MainActivity main = openDiaryRow(openMainWith(realm -> locality(realm, 3).getDiarySightings().add(picture(realm, 1, "elephant.jpg"))),
                2, R.id.bt_diary_sightings);
        assertTrue(screen(main) instanceof DiarySightingsFragment);
        assertFalse(((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.action_edit).isVisible());
        // Sightings offer neither an edit action nor the take-picture button.
        assertFalse(main.findViewById(R.id.iv_take_picture).isShown());

        ((RecyclerView) main.findViewById(R.id.rv_images)).getChildAt(0).performLongClick();
        tapInBottomBar(main, R.id.action_location);
        assertTrue(screen(main) instanceof DiaryBookingFragment);
        SKMapSurfaceView map = ((SKMapViewHolder) screen(main).getView()).getMapSurfaceView();
        waitFor(() -> map.getAnnotation(100) != null);
        // The annotation sits at the picture's stored latitude, -24.0, as set by the picture
        // helper.
        assertEquals(-24.0, map.getAnnotation(100).getLocation().getLatitude(), 1e-9);

        main.onBackPressed();
        idle();
        ((RecyclerView) main.findViewById(R.id.rv_images)).getChildAt(0).performLongClick();
        deleteSelected(main);
        // The delete runs off the test thread, so the test waits for the list to empty.
        waitFor(() -> locality(3).getDiarySightings().isEmpty());
    }

    // Diary upload and share

    @Test
    public void diaryUploadSendsWhatIsUnsentAndSharesTheLink() throws Exception {
        // the traveller lets the app read the location, which has no fix yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One unsent item of each kind: a message in locality 1, a photo in locality 2 and a
        // sighting in locality 3.
        MainActivity main = openMainWith(realm -> {
            DiaryMessage message = realm.createObject(DiaryMessage.class);
            message.setAutoIncrementId(1);
            message.setContent("First day");
            locality(realm, 1).getDiaryMessages().add(message);
            locality(realm, 2).getDiaryPhotos().add(picture(realm, 1, "ridge.jpg"));
            locality(realm, 3).getDiarySightings().add(picture(realm, 2, "baobab.jpg"));
        });
        chooseInDrawer(main, R.id.nav_diary);
        main.findViewById(R.id.bt_share_diary).performClick();

        // The chooser wraps the share intent, whose text holds the trip name and the diary link on
        // the local server.
        String text = ((Intent) chooserStarted(main).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Northern Loop") && text.contains("http://localhost:" + server.port() + "/frontend/diary.php?jsonname=12_7&page=diary"));
        BackendServer.Request message = server.received("/diary/message").get(0);
        assertEquals("First day", message.fields.get("messageContent"));
        assertEquals("1", message.fields.get("locId"));
        // clientId is the traveller's id, 12 in the initial data.
        assertEquals("12", message.fields.get("clientId"));
        List<BackendServer.Request> pictures = server.received("/diary/picture");
        assertEquals("picture", pictures.get(0).fields.get("type"));
        assertEquals("ridge.jpg", pictures.get(0).fields.get("imageTitle"));
        // Photos and sightings go to the same path, told apart by "type"; the sighting carries its
        // locality, 3.
        assertEquals("sighting", pictures.get(1).fields.get("type"));
        assertEquals("3", pictures.get(1).fields.get("locId"));
        assertTrue(locality(1).getDiaryMessages().get(0).isSent());
        // Every uploaded item is marked sent once the upload succeeds.
        assertTrue(locality(2).getDiaryPhotos().get(0).isSent() && locality(3).getDiarySightings().get(0).isSent());
    }

    @Test
    public void diaryUploadWithoutInternetShowsTheError() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        chooseInDrawer(main, R.id.nav_diary);
        // The network is dropped only after the trip has loaded, so just the upload sees it
        // offline.
        online(false);
        main.findViewById(R.id.bt_share_diary).performClick();
        idle();
        // The upload ends in a dialog with the connection error text instead of a share sheet.
        assertEquals(main.getString(R.string.connection_error_message), AppFlowTest.dialogMessage());
    }

    // Team

    // a group from chosen members: AppFlowTest.aNewConversationHasTheTickedMembers
    @Test
    public void newGroupWithNoMemberChosenShowsItsMessage() throws Exception {
        MainActivity main = openMain(chooseFirstTrip());
        ListView conversations = openTeam(main);
        main.findViewById(R.id.bt_new_message_group).performClick();
        idle();
        // The new-group dialog is confirmed with no member ticked.
        confirm();
        assertEquals("Failed : No member selected", ShadowToast.getTextOfLatestToast());
        // No conversation is created.
        assertEquals(0, conversations.getAdapter().getCount());
    }

    @Test
    public void chatMessageIsStoredAndRouted() throws Exception {
        // A conversation with member 13 alone, whose row shows that member's name from the trip
        // data.
        MainActivity main = openMainWith(realm -> MessageHelper.createTeamConversation(realm, Collections.singletonList(13)));
        ListView conversations = openTeam(main);
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("Tom Okoro", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());
        // Tapping the row opens its messages.
        row.performClick();
        idle();
        assertTrue(screen(main) instanceof TeamMessageFragment);

        ((TextView) main.findViewById(R.id.tv_write_message)).setText("Meet at the gate");
        main.findViewById(R.id.iv_send_message).performClick();
        idle();
        JsonObject sent = routed();
        assertEquals(9, sent.get("mty").getAsInt());
        assertEquals("Meet at the gate", sent.get("msg").getAsString());
        // A team message of type 9 goes to the member's id, T_3_13, as a single eid.
        assertEquals("T_3_13", sent.get("eid").getAsString());
        TeamMessage stored = conversation().getMessages().get(0);
        assertEquals("Meet at the gate", stored.getContent());
        // The stored message points back to its conversation by id.
        assertEquals(conversation().getId(), stored.getConversationId());
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_team_message)).getAdapter().getCount());

        // another write holds the store: the user goes back before the next message is stored
        Realm writer = Realm.getDefaultInstance();
        // The writer's open transaction holds the store's write lock, so the app's write of the
        // next message waits; the user leaves the screen before it is stored.
        writer.beginTransaction();
        ((TextView) main.findViewById(R.id.tv_write_message)).setText("On my way");
        main.findViewById(R.id.iv_send_message).performClick();
        main.onBackPressed();
        idle();
        writer.commitTransaction();
        // Once the lock is released the second message is still stored and routed, although its
        // screen is gone.
        waitFor(() -> server.received("/sem/message").size() == 2);
        assertEquals("On my way", server.received("/sem/message").get(1).json().getAsJsonObject().get("msg").getAsString());
    }

    @Test
    public void locationScreenShowsTheMembersAndAsksForTheirLocations() throws Exception {
        MainActivity main = openMainWith(realm -> {
            // Two members, and only member 13 has a position at first.
            MessageHelper.createTeamConversation(realm, Arrays.asList(13, 14));
            TeamMember tom = realm.where(TeamMember.class).equalTo("memberId", 13).findFirst();
            tom.setLatitude(-24.03);
            tom.setLongitude(31.49);
        });
        ListView conversations = openTeam(main);
        // The location button of the conversation's row opens the team map.
        conversations.getAdapter().getView(0, null, conversations).findViewById(R.id.bt_conversation_location).performClick();
        idle();
        assertTrue(screen(main) instanceof TeamLocationFragment);
        SKMapSurfaceView map = ((SKMapViewHolder) main.findViewById(R.id.map_surface_holder)).getMapSurfaceView();
        waitFor(() -> map.getAnnotation(100) != null);
        // Annotation 100 carries member 13's longitude, 31.49.
        assertEquals(31.49, map.getAnnotation(100).getLocation().getLongitude(), 1e-9);
        // Lina has sent no position yet: she shows once one arrives
        assertEquals(null, map.getAnnotation(101));
        // Setting only the latitude is enough: the map picks the change up from the store and adds
        // annotation 101.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(TeamMember.class).equalTo("memberId", 14).findFirst().setLatitude(-24.1));
        waitFor(() -> map.getAnnotation(101) != null);

        main.findViewById(R.id.bt_ask_member_location).performClick();
        idle();
        JsonObject sent = routed();
        // The location request has type 34 and is addressed to both members as an array.
        assertEquals(34, sent.get("mty").getAsInt());
        assertEquals("[\"T_3_13\",\"T_3_14\"]", sent.get("eid").toString());
    }

    // Rules the jobs rest on

    @Test
    public void sightingGoesToTheLocalityNearestToWhereItWasTaken() {
        Realm realm = Realm.getDefaultInstance();
        // The initial data is loaded straight into the store, with no activity running.
        RealmInitData.setRealmInitialData(RuntimeEnvironment.getApplication(), realm);
        List<DiaryLocality> localities = realm.where(DiaryLocality.class).findAll();
        // The point -23.945, 31.555 falls nearest to locality 2, and -23.957, 31.54 nearest to
        // locality 3.
        assertEquals(2, DiaryFragment.getNearestLocality(localities, -23.945, 31.555).getExcursion().getLocality());
        assertEquals(3, DiaryFragment.getNearestLocality(localities, -23.957, 31.54).getExcursion().getLocality());
    }

    @Test
    public void photoSelectionTogglesByPictureAndDeletesOnlyTheSelected() throws Exception {
        MainActivity main = openDiaryRow(openMainWith(realm -> {
            // Two photos in locality 1, with ids 7 (pool.jpg) and 8 (gate.jpg).
            locality(realm, 1).getDiaryPhotos().add(picture(realm, 7, "pool.jpg"));
            locality(realm, 1).getDiaryPhotos().add(picture(realm, 8, "gate.jpg"));
        }), 0, R.id.bt_diary_photos);
        tapInBottomBar(main, R.id.action_delete);
        // Deleting with nothing selected only shows a toast.
        assertEquals("No picture selected", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = main.findViewById(R.id.rv_images);
        // A plain click opens the picture view instead of selecting it; the second child is
        // gate.jpg.
        grid.getChildAt(1).performClick();
        idle();
        assertEquals("gate.jpg", ((TextView) main.findViewById(R.id.tv_picture_title)).getText().toString());
        main.onBackPressed();
        idle();

        grid = main.findViewById(R.id.rv_images);
        // Long clicks toggle: picture 7 on, picture 8 on, picture 7 off, leaving only 8 selected.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performLongClick();
        grid.getChildAt(0).performLongClick();
        // another write holds the store: a picture chosen after the confirmation stays, and the
        // user has gone back before the delete runs
        Realm writer = Realm.getDefaultInstance();
        writer.beginTransaction();
        deleteSelected(main);
        // This selects picture 7 after the delete was confirmed, and the delete still removes only
        // picture 8.
        grid.getChildAt(0).performLongClick();
        main.onBackPressed();
        idle();
        writer.commitTransaction();
        // The delete runs once the writer commits, and exactly one photo, id 7, remains.
        waitFor(() -> locality(1).getDiaryPhotos().size() == 1);
        assertEquals(7, locality(1).getDiaryPhotos().get(0).getAutoIncrementId());
    }

    @Test
    public void uploadSendsOnlyWhatIsUnsentAndKeepsWhatFails() throws Exception {
        MainActivity main = openMainWith(realm -> {
            // Locality 1 gets one message already sent and one not yet sent.
            for (String content : new String[]{"sent before", "not yet"}) {
                DiaryMessage message = realm.createObject(DiaryMessage.class);
                message.setContent(content);
                message.setSent(content.equals("sent before"));
                locality(realm, 1).getDiaryMessages().add(message);
            }
            DiaryPicture missing = picture(realm, 1, "missing.jpg");
            // The photo's file is removed, so its upload cannot read it.
            new File(missing.getPath()).delete();
            locality(realm, 2).getDiaryPhotos().add(missing);
        });
        chooseInDrawer(main, R.id.nav_diary);
        // first as a traveller the backend doesn't know: it refuses the upload
        for (String travellerId : new String[]{"99", "12"}) {
            Realm.getDefaultInstance().executeTransaction(realm -> realm.where(Traveller.class).findFirst().setTravellerId(travellerId));
            main.findViewById(R.id.bt_share_diary).performClick();
            // The share sheet opens after each attempt, refused or not.
            chooserStarted(main);
            // The unsent message is marked sent only on the accepted attempt.
            assertEquals(travellerId.equals("12"), locality(1).getDiaryMessages().get(1).isSent());
        }
        assertEquals(1, server.received("/diary/message").size());
        // The message already sent is never posted again, and "not yet" is recorded once.
        assertEquals("not yet", server.received("/diary/message").get(0).fields.get("messageContent"));
        // The photo whose file is gone is never posted and stays unsent.
        assertTrue(server.received("/diary/picture").isEmpty());
        assertFalse(locality(2).getDiaryPhotos().get(0).isSent());
    }
}
