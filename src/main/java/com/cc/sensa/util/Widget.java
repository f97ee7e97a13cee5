/*
 * Builds and shows the app's AlertDialogs, all with the AppCompatAlertDialogStyle theme. Most are
 * plain notices with an OK button. The others act on the user's choice: they open the location
 * settings, hand a fragment to MainActivity, or store a current-location message in Realm. In that
 * last case the message id goes to the Router only once the write has committed.
 */
package com.cc.sensa.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.MessageType;

import io.realm.Realm;

import java.util.UUID;

/**
 * The app's dialogs.
 */
public class Widget {

    /**
     * Asks to turn the location on when the GPS provider is off.
     */
    public static void showDialogEnableLocation(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns without showing a dialog when there is no location service or the GPS provider
        // is already on. Only GPS is checked, so a setting that allows network location alone
        // still prompts.
        if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Location disabled")
                .setMessage("Sensa needs your location. Turn it on?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings screen. Nothing here waits for a
                        // result, so the GPS state is only read again on the next call.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showAlertDialog(Context context, int titleId, int messageId) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A received message: "View" shows the target screen.
     */
    public static void showNotificationDialog(final Activity activity, final Fragment target, String title, String message) {
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Casts the activity to FragmentActivity, so callers must pass one; the
                        // target is handed to MainActivity.putFragment for fragment_container.
                        MainActivity.putFragment(((FragmentActivity) activity).getSupportFragmentManager(), target, R.id.fragment_container);
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    /**
     * A team member asks where the traveller is: "Send" sends them the location ({longitude,
     * latitude}) as a current-location message.
     */
    public static void showAskLocationDialog(final Activity activity, String userName, final String userId, final double[] location) {
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle("Location request")
                .setMessage(userName + " asks for your location")
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is made before the transaction, so the stored message and the
                        // RouteMessage sent afterwards carry the same one.
                        final String messageId = UUID.randomUUID().toString();
                        // The write runs as a Realm background transaction. The success callback
                        // comes back on the calling looper thread only after the commit.
                        RealmManager.getRealm().executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Takes the first Park row and the first Traveller row; both must
                                // exist, or the getter calls below throw.
                                Park park = realm.where(Park.class).findFirst();
                                Traveller traveller = realm.where(Traveller.class).findFirst();
                                // location[1] is passed before location[0], which is the reverse
                                // of the array's {longitude, latitude} order; the message starts
                                // as WAITING.
                                MessageHelper.insertMinimalMessage(realm, messageId, park.getParkIdEpp(), traveller.getSemId(), userId,
                                        null, MessageType.CURRENT_GEOLOC, location[1], location[0], MessageStatus.WAITING);
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The id is queued on the Router only here, so the Router never
                                // gets an id whose row was not committed; a failed transaction
                                // sends nothing.
                                Router.getInstance().withContext(activity)
                                        .addMessage(new RouteMessage(Message.class, MessageType.CURRENT_GEOLOC, messageId));
                            }
                        });
                    }
                })
                .setNegativeButton("Refuse", null)
                .show();
    }
}
