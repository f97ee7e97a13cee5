/*
 * Shows whether an Iridium tracker is ready to use. Three check-or-cross icons show whether it is
 * rented, whether the phone is on its Wi-Fi and whether it is registered for satellite use, and a
 * label shows signal strength. The fragment takes events from EventBus only while it is resumed.
 * onResume also replays the last events stored in SubscriptionEventData, so the screen is filled
 * before any new event arrives. Every handler except the SIP and signal-strength handlers writes
 * into the cached fields and then calls initIridiumGoStatus, which redraws all three icons from
 * those fields and sets the login and logout buttons.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.sensa.event.IridiumRentedEvent;
import com.cc.sensa.event.IridiumWifiConnectedEvent;
import com.cc.sensa.events.NetworkRegSubscriptionEvent;
import com.cc.sensa.events.SBDRegStatusSubscriptionEvent;
import com.cc.sensa.events.SIPConnectionEvent;
import com.cc.sensa.events.SignalStrengthSubscriptionEvent;
import com.cc.sensa.model.Trip;
import com.cc.sensa.subscription.SubscriptionEventData;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.Widget;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IridiumConnectFragment extends Fragment {
    private ImageView ivTrackerRented;
    private ImageView ivGoWifi;
    private ImageView ivSatelliteReady;
    private TextView tvSignalStrengthValue;
    private Button btLogoutTracker;
    private Button btLoginTracker;

    /**
     * These start as empty strings rather than null, so the equals checks in initIridiumGoStatus
     * are safe before the first registration event arrives.
     */
    private String networkRegValue = "";
    private String SBDRegStatusValue = "";
    /**
     * These are cached copies. onResume sets them from the database and the Wi-Fi state, and the
     * rented and connected events overwrite them.
     */
    private boolean iridiumRented;
    private boolean iridiumConnected;

    public IridiumConnectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the container only supplies
        // the layout parameters.
        View view = inflater.inflate(R.layout.fragment_iridium_connect, container, false);

        ((MainActivity)getActivity()).displayBackButtonOnToolbar();
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.iridium_connect));

        ivTrackerRented = (ImageView) view.findViewById(R.id.iv_tracker_rented);
        ivGoWifi = (ImageView) view.findViewById(R.id.iv_wifi_link);
        ivSatelliteReady = (ImageView) view.findViewById(R.id.iv_sat_ready);

        tvSignalStrengthValue = (TextView) view.findViewById(R.id.tvSignalStrengthValue);

        btLogoutTracker = (Button) view.findViewById(R.id.btLogoutTracker);
        btLoginTracker = (Button) view.findViewById(R.id.btLoginTracker);


        ImageView ivTrackerSettings = (ImageView) view.findViewById(R.id.iv_tracker_settings);
        ivTrackerSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showIridiumSettings();
            }
        });

        // Logout shuts the session down and then calls initializeSip straight away, in that order.
        btLogoutTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).shutdown();
                ((MainActivity)getActivity()).initializeSip();
            }
        });

        btLoginTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. If Wi-Fi is off, the user gets one alert. If Wi-Fi is
                // on but not joined to the Iridium network, the user gets a different alert. Only
                // when both checks pass does MainActivity start the login.
                if(!Utils.isWifiEnabled(getActivity())){
                    Widget.showAlertDialog(getActivity(), R.string.iridium_connect, R.string.check_wifi_enabled);
                }else if(!Utils.isConnectedToIridiumWifi(getActivity())) {
                    Widget.showAlertDialog(getActivity(), R.string.iridium_connect, R.string.check_iridium_connection);
                } else {
                    ((MainActivity)getActivity()).startIridiumLogin();
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Hides the toolbar back button that onCreateView made visible.
        super.onDetach();
        ((MainActivity)getActivity()).hideBackButtonOnToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers here and unregisters in onPause, so handlers only run while the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
        // Both flags are read before the replay calls below, because those calls redraw the icons
        // from these fields.
        iridiumRented = iridiumIsRented();
        iridiumConnected = Utils.isConnectedToIridiumWifi(getContext());

        // Replays the last stored event of each kind. A null event means nothing has arrived yet;
        // it shows "-" for signal and leaves the registration strings empty, which draws a cross.
        onSignalStrengthSubscriptionEvent(SubscriptionEventData.signalStrengthSubscriptionEvent);
        onSBDRegStatusSubscriptionEvent(SubscriptionEventData.sbdRegStatusSubscriptionEvent);
        onNetworkRegSubscriptionEvent(SubscriptionEventData.networkRegSubscriptionEvent);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Login and logout are always set opposite to each other, so exactly one of them can be
     * pressed.
     */
    public void enableLoginButton(boolean enable) {
        btLoginTracker.setEnabled(enable);
        btLogoutTracker.setEnabled(!enable);
    }

    /**
     * Reads only the first Trip in Realm. When there is no Trip, the result is false.
     */
    public boolean iridiumIsRented(){
        Realm _realm = RealmManager.getRealm();
        Trip trip = _realm.where(Trip.class).findFirst();
        return (trip != null && trip.isIridiumRented());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalStrengthSubscriptionEvent(SignalStrengthSubscriptionEvent signalStrength) {
        // The view null check covers events that arrive before onCreateView has run. For example,
        // a value of 3 is shown as "3 / 5".
        if(tvSignalStrengthValue != null) {
            if (signalStrength != null) {
                String signal = signalStrength.value + " / 5";
                tvSignalStrengthValue.setText(signal);
            } else {
                tvSignalStrengthValue.setText("-");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSBDRegStatusSubscriptionEvent(SBDRegStatusSubscriptionEvent sbdRegStatus) {
        if (sbdRegStatus != null) {
            SBDRegStatusValue = sbdRegStatus.status;
        } else {
            SBDRegStatusValue = "";
        }

        initIridiumGoStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkRegSubscriptionEvent(NetworkRegSubscriptionEvent networkReg) {
        if(networkReg != null) {
            networkRegValue = networkReg.status;
        } else {
            networkRegValue = "";
        }

        initIridiumGoStatus();
    }

    /**
     * A connected SIP session disables login and enables logout. A later initIridiumGoStatus call
     * can set the buttons again, and whichever call runs last decides their state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSIPConnectionEvent(SIPConnectionEvent sipConnection) {
        if (sipConnection != null && sipConnection.connected) {
            enableLoginButton(false);
        } else {
            enableLoginButton(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIridiumRentedEvent(IridiumRentedEvent iridiumRented) {
        // A null event leaves the cached flag as it was but still redraws. When isReturned is
        // true, the flag becomes false.
        if(iridiumRented != null){
            if(!iridiumRented.isReturned)
                this.iridiumRented = true;
            else
                this.iridiumRented = false;
        }

        initIridiumGoStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIridiumConnectedEvent(IridiumWifiConnectedEvent iridiumConnected) {
        // A null event keeps the last known Wi-Fi state.
        if(iridiumConnected != null) {
            this.iridiumConnected = iridiumConnected.isConnected;
        }

        initIridiumGoStatus();
    }

    /**
     * Shows a green check when active is true, and a red cross otherwise.
     */
    public void setImageActivated(ImageView view, boolean active){
        if(active)
            view.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_check_circle_green_500_36dp));
        else
            view.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_interested_red_500_36dp));
    }

    public void initIridiumGoStatus() {
        if(iridiumRented)
            setImageActivated(ivTrackerRented, true);
        else
            setImageActivated(ivTrackerRented, false);

        if(iridiumConnected)
            setImageActivated(ivGoWifi, true);
        else
            setImageActivated(ivGoWifi, false);

        // Satellite-ready needs an exact match of both strings. For example, "2" and "1" gives a
        // check with login disabled, while "2" and "5" gives a cross with login enabled.
        if(SBDRegStatusValue.equals("2") && networkRegValue.equals("1")) {
            setImageActivated(ivSatelliteReady, true);
            enableLoginButton(false);
        } else {
            setImageActivated(ivSatelliteReady, false);
            enableLoginButton(true);
        }
    }
}
