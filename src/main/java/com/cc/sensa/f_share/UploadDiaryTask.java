/*
 * Uploads each unsent diary message, photo and sighting to the server, then opens a share chooser
 * with a link to the online diary. onPreExecute cancels the task when there is no connection;
 * otherwise it shows a progress dialog and reads the location. doInBackground opens its own Realm
 * and runs uploadDiary inside one write transaction, which walks every diary locality and passes
 * its unsent items to sendDiaryMessages and sendDiaryPictures. Those post one request per item and
 * mark an item sent only on a successful response, and onPostExecute dismisses the dialog and
 * builds the share text from the first Trip.
 */
package com.cc.sensa.f_share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryMessage;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.network.InstanceManager;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.util.ImageUtils;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.Widget;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class UploadDiaryTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Held weakly so the running task does not keep the activity alive; each get() call expects
     * the activity to still exist.
     */
    private WeakReference<MainActivity> activity;
    private ProgressDialog progressDialog;
    // read on the main thread: getLocation may show a dialog
    private double[] location;

    public UploadDiaryTask(MainActivity activity) {
        this.activity = new WeakReference<MainActivity>(activity);
    }

    @Override
    protected void onPreExecute() {
        if (!Utils.isInternetAvailable(activity.get())) {
            // A cancelled AsyncTask does not receive onPostExecute, so no share chooser is opened
            // when offline.
            cancel(true);
            Widget.showErrorDialog(activity.get(), activity.get().getString(R.string.connection_error_message));
        } else {
            progressDialog = new ProgressDialog(activity.get());
            progressDialog.setTitle("Send Diary...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // Only set on the online branch, which is also the only path that reaches the upload
            // methods reading it.
            location = activity.get().getLocation();
        }
    }

    @Override
    protected Boolean doInBackground(String... profile) {
        // Realm instances are bound to the thread that opened them, so this background thread
        // opens and closes its own instead of using RealmManager's.
        Realm realm = Realm.getDefaultInstance();
        // Every setSent(true) below is written in this single transaction, which commits only
        // after all localities have been tried; the network calls run while it is open.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                uploadDiary(realm);
            }
        });
        realm.close();

        // Always true; onPostExecute does not read the value.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        // The dialog exists only if onPreExecute took the online branch.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Runs on the main thread, so the shared RealmManager realm is used; as in uploadDiary,
        // the first stored Trip is taken.
        Trip trip = RealmManager.getRealm().where(Trip.class).findFirst();
        String msgText = "You will find here the latest DIARY update of my Trip %s. To view the DIARY content click on this link %s.";
        // Example: traveller id "t1" and trip id 42 give ETP_URL followed by
        // "frontend/diary.php?jsonname=t1_42&page=diary".
        String msgLink = String.format(
                InstanceManager.ETP_URL + "frontend/diary.php?jsonname=%s_%s&page=diary",
                trip.getTravellerId(),
                trip.getTripId()
        );

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The first %s receives the trip name and the second the link built above.
        String diaryMsg = String.format(msgText, trip.getTripName(), msgLink);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, diaryMsg);
        activity.get().startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void uploadDiary(Realm realm) {
        // Every locality is visited, but only items with sent == false are queried, so items
        // uploaded in an earlier run are not sent again.
        RealmResults<DiaryLocality> diaryLocalities = realm.where(DiaryLocality.class).findAll();
        Traveller traveller = realm.where(Traveller.class).findFirst();
        Trip trip = realm.where(Trip.class).findFirst();

        for (DiaryLocality diaryLocality : diaryLocalities) {

            int localityId = diaryLocality.getExcursion().getLocality();
            RealmResults<DiaryMessage> diaryMessages = diaryLocality.getDiaryMessages().where().equalTo("sent", false).findAll();
            RealmResults<DiaryPicture> diaryPictures = diaryLocality.getDiaryPhotos().where().equalTo("sent", false).findAll();
            RealmResults<DiaryPicture> diarySightings = diaryLocality.getDiarySightings().where().equalTo("sent", false).findAll();

            // Messages are sent first, then photos with type "picture" and sightings with type
            // "sighting", both through the same picture upload.
            sendDiaryMessages(localityId, diaryMessages, traveller, trip);
            sendDiaryPictures("picture", localityId, diaryPictures, traveller, trip);
            sendDiaryPictures("sighting", localityId, diarySightings, traveller, trip);
        }
    }

    private void sendDiaryMessages(
            int localityId,
            RealmResults<DiaryMessage> diaryMessages,
            Traveller traveller,
            Trip trip
    ) {

        // One synchronous request per message; an IOException is printed and the loop continues,
        // leaving that message unsent for the next run.
        for (DiaryMessage diaryMessage : diaryMessages) {
            // The fixed "message" value is the diary type field the server receives for text
            // entries.
            RequestBody diaryType = RequestBody.create(MultipartBody.FORM, "message");
            RequestBody clientId = RequestBody.create(MultipartBody.FORM, traveller.getTravellerId());
            RequestBody tripId = RequestBody.create(MultipartBody.FORM, String.valueOf(trip.getTripId()));

            // Latitude is index 1 and longitude index 0 of the location read in onPreExecute, so
            // these fields give the device position at upload time.
            RequestBody clientLat = RequestBody.create(MultipartBody.FORM, String.valueOf(location[1]));
            RequestBody clientLon = RequestBody.create(MultipartBody.FORM, String.valueOf(location[0]));
            // Epoch milliseconds at the moment this request is built.
            RequestBody tsp = RequestBody.create(MultipartBody.FORM, String.valueOf(new Date().getTime()));

            RequestBody locId = RequestBody.create(MultipartBody.FORM, String.valueOf(localityId));
            RequestBody messageContent = RequestBody.create(MultipartBody.FORM, diaryMessage.getContent());

            try {
                Response<ResponseBody> response = SensaAPI.getInstance().getApiService()
                        .uploadDiaryMessage(
                                diaryType,
                                clientId,
                                tripId,
                                clientLat,
                                clientLon,
                                tsp,
                                locId,
                                messageContent
                        ).execute();

                // A non-successful response leaves sent as false, so the item is tried again on
                // the next upload.
                if (response.isSuccessful()) {
                    diaryMessage.setSent(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDiaryPictures(
            String type,
            int localityId,
            RealmResults<DiaryPicture> diaryPictures,
            Traveller traveller,
            Trip trip
    ) {
        for (DiaryPicture diaryPicture : diaryPictures) {
            try {
                // A missing or empty file reports length 0 and is skipped without being marked
                // sent, so it is checked again on every run.
                if (new File(diaryPicture.getPath()).length() == 0) {
                    continue;
                }
                // The compressed copy at the returned path is what gets uploaded, and its file
                // name is also sent as the image name.
                String compressedPicturePath = ImageUtils.compressImage(diaryPicture.getPath());
                File file = new File(compressedPicturePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part imageFilePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                RequestBody diaryType = RequestBody.create(MultipartBody.FORM, type);
                RequestBody clientId = RequestBody.create(MultipartBody.FORM, traveller.getTravellerId());
                RequestBody tripId = RequestBody.create(MultipartBody.FORM, String.valueOf(trip.getTripId()));

                RequestBody clientLat = RequestBody.create(MultipartBody.FORM, String.valueOf(location[1]));
                RequestBody clientLon = RequestBody.create(MultipartBody.FORM, String.valueOf(location[0]));
                RequestBody tsp = RequestBody.create(MultipartBody.FORM, String.valueOf(new Date().getTime()));

                RequestBody locId = RequestBody.create(MultipartBody.FORM, String.valueOf(localityId));
                RequestBody imageName = RequestBody.create(MultipartBody.FORM, file.getName());
                RequestBody imageTitle = RequestBody.create(MultipartBody.FORM, diaryPicture.getTitle());
                RequestBody imageDesc = RequestBody.create(MultipartBody.FORM, diaryPicture.getDescription());
                // Unlike the client fields, these coordinates come from the stored picture itself.
                RequestBody imageLon = RequestBody.create(MultipartBody.FORM, String.valueOf(diaryPicture.getLongitude()));
                RequestBody imageLat = RequestBody.create(MultipartBody.FORM, String.valueOf(diaryPicture.getLatitude()));

                Response<ResponseBody> response = SensaAPI.getInstance().getApiService()
                        .uploadDiaryPictures(
                                imageFilePart,
                                diaryType,
                                clientId,
                                tripId,
                                clientLat,
                                clientLon,
                                tsp,
                                locId,
                                imageName,
                                imageLat,
                                imageLon,
                                imageTitle,
                                imageDesc
                        ).execute();

                if (response.isSuccessful()) {
                    diaryPicture.setSent(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
