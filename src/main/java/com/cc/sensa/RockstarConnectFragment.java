/*
 * Controls a RockSTAR tracker over Bluetooth. Three icons show rented, Bluetooth link and tracker
 * connected, and there are login and logout buttons. The fragment shares its state with the rest
 * of the app through fields on getComms, such as the connected, activated, logout and task-running
 * flags and the cached tracker name. It asks MainActivity to start or cancel the background task
 * that does the actual work. initRockstarStatus reads the first Trip into getComms and redraws
 * everything. It runs at creation and again after each rental or connection event, which the
 * fragment receives between onStart and onStop.
 */
package com.cc.sensa;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cc.sensa.event.RockstarConnectedEvent;
import com.cc.sensa.event.RockstarEvent;
import com.cc.sensa.event.RockstarRentedEvent;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.util.Widget;

import io.realm.Realm;

import java.util.concurrent.ScheduledFuture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RockstarConnectFragment extends Fragment {
    private ImageView ivBluetoothLink;
    private ImageView ivTrackerRented;
    private ImageView ivTrackerConnected;
    private Button btLogoutTracker;
    private Button btLoginTracker;
    ScheduledFuture<?> taskHandle = null;

    public RockstarConnectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rockstar_connect, container, false);

        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.rockstar_connect));

        ivBluetoothLink = (ImageView) view.findViewById(R.id.iv_bluetooth_link);
        ivTrackerRented = (ImageView) view.findViewById(R.id.iv_tracker_rented);
        ivTrackerConnected = (ImageView) view.findViewById(R.id.iv_tracker_connected);

        btLogoutTracker = (Button) view.findViewById(R.id.btLogoutTracker);
        btLoginTracker = (Button) view.findViewById(R.id.btLoginTracker);

        ImageView ivTrackerSettings = (ImageView) view.findViewById(R.id.iv_tracker_settings);


        if (!getComms.isconnected) {
            Toast.makeText(getContext(), "Please Click on CONNECT button if you want to use the RockSTAR mode", Toast.LENGTH_LONG).show();
        }

        // This Realm instance is opened only for this check and closed right after.
        final Realm realm = Realm.getDefaultInstance();

        final Trip trip = realm.where(Trip.class).findFirst();
        // When a Trip exists but Rock7 is not activated, alertDisconnected is raised only for the
        // length of the cancelTask call and lowered again straight after.
        if (trip != null && trip.isRock7activated() == false) {
            getComms.alertDisconnected = true;
            ((MainActivity) getActivity()).cancelTask(getComms.taskHandle);
            getComms.alertDisconnected = false;

        }
        realm.close();


        ivTrackerSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showRockstarSettings();
            }
        });

        btLogoutTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout flag is set before the task is cancelled. Both alert flags are then
                // cleared, so later connect and disconnect alerts can show again.
                getComms.logoutTracker = true;
                ((MainActivity) getActivity()).cancelTask(getComms.taskHandle);
                getComms.alertDisconnected = false;
                getComms.alertConnected = false;

            }
        });

        btLoginTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears any earlier logout, so the task started below is not told to stop.
                getComms.logoutTracker = false;

                final Realm realm = Realm.getDefaultInstance();

                final Trip trip = realm.where(Trip.class).findFirst();
                // The tracker name comes from the Trip, or is "" when there is none. The check
                // below treats "" as not rented.
                if (trip == null)
                    getComms.newsatTrackerName = "";
                else
                    getComms.newsatTrackerName = trip.getSatName();
                realm.close();

                // The decision order is: no tracker name gives the not-rented alert; not activated
                // gives the activation-progress alert; activated and connected gives a toast;
                // activated but not connected turns the Bluetooth adapter off, then shows a toast
                // or an alert depending on rock7Returned.
                if (!getComms.newsatTrackerName.equalsIgnoreCase("")) {
                    if (getComms.isactivated) {
                        if (getComms.isconnected) {
                            Toast.makeText(getContext(), "RockSTAR is already conneted to your phone", Toast.LENGTH_LONG).show();

                        } else {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            bluetoothAdapter.disable();

                            if (getComms.rock7Returned == false)
                                Toast.makeText(getContext(), "Connection to RockSTAR in progress." +
                                        " Your RockSTAR should be activated with the Bluetouth ON near your phone ", Toast.LENGTH_LONG).show();
                            else
                                Widget.showAlertDialog(getActivity(), R.string.rockstar_rental_mode, R.string.rockstar_activation_progress);
                        }

                    } else
                        Widget.showAlertDialog(getActivity(), R.string.rockstar_rental_mode, R.string.rockstar_activation_progress);

                } else {
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_not_rented_title, R.string.rockstar_not_rented_message);
                }

                // Runs whichever branch above was taken. Unless getComms.wifiRestarted is set,
                // Wi-Fi is switched off and then on again.
                if (getComms.wifiRestarted == false) {
                    WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifi != null) {
                        wifi.setWifiEnabled(false);
                        wifi.setWifiEnabled(true);
                    }
                }


                System.out.println("----------------------------------111getComms.taskHandleRun=" + getComms.taskHandleRun);
                // Resets the connection start time and marks the button press. The task is only
                // started when taskHandleRun is false, so a running task is not started a second
                // time.
                getComms.connectionStartTime = 0;
                getComms.connectButtonPressed = true;
                if (getComms.taskHandleRun == false)
                    ((MainActivity) getActivity()).runTask(taskHandle);


            }


        });

        // Draws the status once at creation; later events redraw it.
        initRockstarStatus();

        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered from onStart to onStop, so it also gets events while visible
        // but paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Sets the buttons three times, and the last block decides the final state. For example, with
     * name "X", activated true and connected false, the result is rented shown as a check,
     * Bluetooth and tracker as crosses, and login enabled. With no Trip, getComms.isactivated
     * keeps its earlier value.
     */
    public void initRockstarStatus() {

        enableLoginButton(true);
        final Realm _realm = RealmManager.getRealm();
        Trip trip = _realm.where(Trip.class).findFirst();

        Traveller connectedUser = _realm.where(Traveller.class).findFirst();

        if (trip == null)
            getComms.newsatTrackerName = "";
        else {
            getComms.newsatTrackerName = trip.getSatName();
            getComms.isactivated = trip.isRock7activated();
        }

        // Rented depends only on there being a tracker name.
        if (!getComms.newsatTrackerName.isEmpty())
            setImageActivated(ivTrackerRented, true);
        else
            setImageActivated(ivTrackerRented, false);

        if (getComms.isconnected) {
            setImageActivated(ivBluetoothLink, true);
            enableLoginButton(false);
        } else {
            setImageActivated(ivBluetoothLink, false);
            enableLoginButton(true);

        }

        System.out.println("ConnectionManager:: getComms.newsatTrackerName=" + getComms.newsatTrackerName);
        System.out.println("ConnectionManager:: getComms.isactivated=" + getComms.isactivated);
        System.out.println("ConnectionManager:: getComms.isconnected=" + getComms.isconnected);
        System.out.println("ConnectionManager:: getComms.activationCompleted=" + getComms.activationCompleted);


        // The tracker counts as connected only when all three hold: it has a name, it is activated
        // and it is linked over Bluetooth.
        if (!getComms.newsatTrackerName.equalsIgnoreCase("") && getComms.isactivated && getComms.isconnected) {
            setImageActivated(ivTrackerConnected, true);
            enableLoginButton(false);
        } else {
            setImageActivated(ivTrackerConnected, false);
            enableLoginButton(true);
        }

    }

    public void setImageActivated(ImageView view, boolean active) {
        if (active)
            view.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_check_circle_green_500_36dp));
        else
            view.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_interested_red_500_36dp));
    }

    public void enableLoginButton(boolean enable) {
        btLoginTracker.setEnabled(enable);
        btLogoutTracker.setEnabled(!enable);
    }

    /**
     * Reads the rented flag of the first Trip; with no Trip, the result is false.
     */
    public boolean isRockstarRented() {
        Realm _realm = RealmManager.getRealm();
        Trip trip = _realm.where(Trip.class).findFirst();
        return (trip != null && trip.isRockstarRented());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRockstarEventReceived(RockstarRentedEvent message) {

        // Any non-null message is handled. The alert below checks the tracker name cached by the
        // last initRockstarStatus, because the Trip is read again only near the end of this
        // method.
        final Realm realm = RealmManager.getRealm();

        if (message != null) {
            final Traveller traveler = realm.where(Traveller.class).findFirst();
            // The id of the first Traveller is copied into getComms.travelerid for the background
            // task.
            final String travellerId = traveler.getTravellerId();
            getComms.travelerid = travellerId;

            if (!getComms.newsatTrackerName.equalsIgnoreCase(""))
                Widget.showAlertDialog(getActivity(), R.string.rockstar_rental_mode, R.string.message_rockstar_rented);
            else
                Widget.showAlertDialog(getActivity(), R.string.rockstar_connect, R.string.message_rockstar_returned);

            if (!getComms.newsatTrackerName.equalsIgnoreCase("")) {

                // When rented, a running task is cancelled first, then cancelTaskDesactivate and
                // runTask are called in that order, which restarts the task.
                if (getComms.taskHandleRun) {
                    ((MainActivity) getActivity()).cancelTask(getComms.taskHandle);


                }
                ((MainActivity) getActivity()).cancelTaskDesactivate(getComms.taskHandle);
                ((MainActivity) getActivity()).runTask(getComms.taskHandle);

            } else {
                if (getComms.isconnected) {
                    // After return, waits 5000 ms before logging out and stopping the task, also
                    // when the screen has been left by then.
                    final MainActivity activity = (MainActivity) getActivity();
                    // The Handler is bound to the looper of the thread creating it. That is the
                    // main thread here, because the subscriber uses ThreadMode.MAIN.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getComms.logoutTracker = true;
                            activity.cancelTaskDesactivate(getComms.taskHandle);
                            getComms.alertDisconnected = false;
                            getComms.alertConnected = false;
                        }
                    }, 5000);

                }
            }


            // These two flags are set the same way after both a rental and a return.
            getComms.satTrackRented = true;
            getComms.satTrackReturned = false;

        }

        // Reads the Trip again after the event. The value goes into getComms.isRock7activated, and
        // initRockstarStatus then sets getComms.isactivated from the same Trip.
        Trip trip = realm.where(Trip.class).findFirst();
        if (trip == null)
            getComms.newsatTrackerName = "";
        else {
            getComms.newsatTrackerName = trip.getSatName();
            getComms.isRock7activated = trip.isRock7activated();
        }

        initRockstarStatus();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRockstarConnectedEvent(RockstarConnectedEvent rockstarConnectedEvent) {
        // A connection change only needs a redraw, because initRockstarStatus reads
        // getComms.isconnected directly.
        initRockstarStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRockstarEvent(RockstarEvent rockstarEvent) {
        if (rockstarEvent != null) {
            // Each known event name shows its own dialog; any other name, or a null event, is
            // ignored.
            switch (rockstarEvent.eventName) {
                case RockstarEvent.DEVICE_CONNECTED:
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_connec_mode, R.string.rockstar_connected);
                    break;
                case RockstarEvent.DEVICE_DISCONNECTED:
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_connec_mode, R.string.rockstar_disconnected);
                    break;
                case RockstarEvent.ACTIVATION_COMPLETED:
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_connec_mode, R.string.rockstar_associated_connected);
                    break;
                case RockstarEvent.DEVICE_DISCONNECTED_UNV:
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_disconnec_mode, R.string.rockstar_disconnected_message);
                    break;
                default:
                    break;
            }
        }
    }


}
