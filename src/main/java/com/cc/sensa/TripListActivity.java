/*
 * Builds a list of trip names from the serialized Trip list in the starting Intent. A tap sends
 * the chosen trip's id and the saved traveller id to the backend through Retrofit. On success,
 * storeTrip saves the SEM id in preferences, writes the trip and the traveller's SEM id to Realm,
 * and replaces the whole task with MainActivity.
 */
package com.cc.sensa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.util.Widget;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trip choice: lists the trips of the "trips" extra; the chosen one is downloaded from the backend,
 * stored as the downloaded trip, and the main screen opens.
 */
public class TripListActivity extends AppCompatActivity {

    ListView lvTripList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_list);
        ButterKnife.bind(this);

        @SuppressWarnings("unchecked")
        final ArrayList<Trip> trips = (ArrayList<Trip>) getIntent().getSerializableExtra("trips");
        List<String> tripNames = new ArrayList<>();
        for (Trip trip : trips) {
            tripNames.add(trip.getTripName());
        }
        // Row positions match the indexes in trips, which the click listener relies on to find the
        // tripId.
        lvTripList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tripNames));
        lvTripList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadTrip(trips.get(position).getTripId());
            }
        });
    }

    public void downloadTrip(int tripId) {
        // Not cancellable, so the user cannot start a second download while one is running; every
        // callback branch dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setMessage("Downloading the trip...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String travellerId = new ApplicationPreferences(this).getTravellerId();
        // enqueue runs the call in the background, and on Android Retrofit delivers onResponse and
        // onFailure on the main thread, so both may touch views.
        SensaAPI.getInstance().getApiService().loadTrip(travellerId, tripId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                // Three outcomes. An HTTP status outside 2xx shows the code. A 2xx reply whose
                // result is not 0 shows its message field as the error text. A result of 0 stores
                // the trip object found under message.
                if (!response.isSuccessful()) {
                    Widget.showErrorDialog(TripListActivity.this, "Error : " + response.code());
                } else if (response.body().get("result").getAsInt() != 0) {
                    Widget.showErrorDialog(TripListActivity.this, response.body().get("message").getAsString());
                } else {
                    storeTrip(response.body().getAsJsonObject("message"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // onFailure covers network errors and replies that can't be converted to JSON, not
                // HTTP error codes.
                Widget.showErrorDialog(TripListActivity.this, getString(R.string.connection_error_message));
            }
        });
    }

    /**
     * The trip, downloaded, and the traveller's SEM id (the sender id of their messages) it comes
     * with, then the main screen alone in the task.
     */
    private void storeTrip(final JsonObject json) {
        // Saved to preferences before the Realm write, and then copied onto the Traveller row in
        // the transaction.
        final String semId = json.get("semId").getAsString();
        new ApplicationPreferences(this).saveStringPreference(getString(R.string.saved_traveller_semId), semId);

        // Opened and closed around this single transaction rather than taken from RealmManager.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // createObjectFromJson builds the Trip and its nested objects from the JSON; the
                // downloaded flag is set on the managed object inside the same transaction.
                realm.createObjectFromJson(Trip.class, json.toString()).setDownloaded(true);
                // Needs a Traveller row to exist, since findFirst returns null when there is none.
                realm.where(Traveller.class).findFirst().setSemId(semId);
            }
        });
        realm.close();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, this one
        // included, so Back from MainActivity leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
