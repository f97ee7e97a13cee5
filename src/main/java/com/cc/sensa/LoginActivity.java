/*
 * Signs a traveller in and hands the returned trips to the trip list screen. On creation it checks
 * the local Realm database and goes straight to MainActivity when the first stored trip is marked
 * as downloaded. Otherwise a login tap checks connectivity and sends the email and password
 * through SensaAPI. If the answer has result 0, the traveller's id, names and email are saved in
 * preferences, all Realm data is replaced by a new Traveller in an async transaction, and once
 * that commits TripListActivity is started with the parsed trips. A nonzero result, an HTTP error
 * or a network IOException shows an error dialog instead.
 */
package com.cc.sensa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.Widget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.et_email)
    EditText email;

    @BindView(R.id.et_password)
    EditText password;

    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // The Realm instance opened here is used by the trip check and by setTraveller, and is
        // closed in onDestroy.
        realm = Realm.getDefaultInstance();

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // This must run after the Realm is opened because it queries it. When it starts
        // MainActivity it calls finish, but the rest of onCreate still runs.
        startMainActivityIfTripDownloaded();

        this.email.setText("Your Login");
        this.password.setText("12345678");
    }

    @Override
    protected void onStart() {
        super.onStart();

        Widget.showDialogEnableLocation(this);
    }

    @OnClick(R.id.btn_login)
    public void submit() {
        System.out.println("Login");

        // Connectivity is checked before the progress dialog is created, so an offline tap shows
        // only the error dialog.
        if (Utils.isInternetAvailable(this)) {
            login();
        } else {
            Widget.showErrorDialog(this, getString(R.string.connection_error_message));
        }
    }

    public void login() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setMessage("Authenticating...");
        progressDialog.setIndeterminate(true);
        // The dialog can't be cancelled, so it stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        SensaAPI restClient = SensaAPI.getInstance();

        // The typed email and password are read at tap time. The single loadTripList answer
        // carries both the traveller fields and the trips array.
        Call<JsonObject> call = restClient.getApiService().loadTripList(this.email.getText().toString(), this.password.getText().toString());

        // enqueue sends the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, so they can update the UI directly.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An answer that comes after the screen is destroyed (rotation, back) is dropped.
                if (isDestroyed()) return;
                // For a non-2xx status, the error body is logged and the dialog shows only the
                // numeric code, for example "Error : 401". If reading the error body throws
                // IOException, no dialog is shown.
                if (response.isSuccessful() == false) {
                    progressDialog.dismiss();

                    try {
                        System.out.println("Error " + response.errorBody().string());
                        Widget.showErrorDialog(LoginActivity.this, "Error : " + String.valueOf(response.code()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 2xx answer carries its own result field. A value of 0 means message is an
                    // object describing the traveller; any other value means message is text to
                    // show the user.
                    int code = response.body().get("result").getAsInt();
                    if (code == 0) {
                        JsonObject jsonMessage = response.body().getAsJsonObject("message");

                        ApplicationPreferences appPrefs = new ApplicationPreferences(LoginActivity.this);
                        appPrefs.saveStringPreference(getString(R.string.saved_traveller_id), jsonMessage.getAsJsonPrimitive("travellerid").getAsString());
                        appPrefs.saveStringPreference(getString(R.string.saved_traveller_firstName), jsonMessage.getAsJsonPrimitive("firstname").getAsString());
                        appPrefs.saveStringPreference(getString(R.string.saved_traveller_lastName), jsonMessage.getAsJsonPrimitive("lastname").getAsString());
                        appPrefs.saveStringPreference(getString(R.string.saved_traveller_email), jsonMessage.getAsJsonPrimitive("email").getAsString());

                        // The screen change happens in setTraveller's success callback, so the
                        // progress dialog below is dismissed as soon as the transaction has been
                        // started, not when it finishes.
                        LoginActivity.this.setTraveller(jsonMessage);
                    } else {
                        String errorMessage = response.body().get("message").getAsString();

                        Widget.showErrorDialog(LoginActivity.this, errorMessage);
                    }

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isDestroyed()) return;
                progressDialog.dismiss();

                System.out.println("On Failure " + t.getMessage());

                // Only IOException failures get a dialog; any other Throwable is only printed.
                if (t instanceof IOException) {
                    Widget.showErrorDialog(LoginActivity.this, getString(R.string.connection_error_message));
                }
            }
        });
    }

    /**
     * Builds one Trip per array element from its tripid and name. Both dates are set to the
     * current time, so an array of two objects gives two trips whose start and end dates are the
     * moment of parsing.
     */
    public ArrayList<Trip> getTripsFromJson(JsonArray jsonArrayTrips) {
        ArrayList<Trip> trips = new ArrayList<>();

        for (int currentTrip = 0, totalTrip = jsonArrayTrips.size(); currentTrip < totalTrip; currentTrip++) {
            JsonObject jsonObjectTrip = jsonArrayTrips.get(currentTrip).getAsJsonObject();

            Trip trip = new Trip();
            trip.setTripId(jsonObjectTrip.get("tripid").getAsInt());
            trip.setTripName(jsonObjectTrip.get("name").getAsString());
            trip.setDateFrom(new Date());
            trip.setDateTo(new Date());

            trips.add(trip);
        }

        return trips;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the instance opened in onCreate; the field is then nulled.
        realm.close();
        realm = null;
    }

    public void startMainActivityIfTripDownloaded() {
        System.out.println("CHECK Trip downloaded");

        // Only the first stored Trip is checked, so the login screen is skipped only when that
        // trip is downloaded.
        Trip trip = realm.where(Trip.class).findFirst();
        if (trip != null) {
            if (trip.isDownloaded()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so pressing back in
                // MainActivity does not return here. overridePendingTransition(0, 0) removes the
                // switch animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    private void setTraveller(final JsonObject json) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // deleteAll empties every Realm table before the new traveller is written, so only
                // this login's Traveller remains afterwards.
                realm.deleteAll();

                Traveller traveller = realm.createObject(Traveller.class);
                traveller.setTravellerId(json.getAsJsonPrimitive("travellerid").getAsString());
                traveller.setFirstName(json.getAsJsonPrimitive("firstname").getAsString());
                traveller.setLastName(json.getAsJsonPrimitive("lastname").getAsString());
                traveller.setEmail(json.getAsJsonPrimitive("email").getAsString());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs after the write commits. The trips are not stored in Realm; they go to the
                // next screen as an ArrayList extra, which putExtra accepts as a Serializable.
                ArrayList<Trip> trips = getTripsFromJson(json.getAsJsonArray("trips"));

                Intent intent = new Intent(getApplicationContext(), TripListActivity.class);
                intent.putExtra("trips", trips);
                startActivity(intent);
                finish();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // A failed write is only printed; the progress dialog has already been dismissed
                // and this screen stays open.
                error.printStackTrace();
            }
        });
    }

}
