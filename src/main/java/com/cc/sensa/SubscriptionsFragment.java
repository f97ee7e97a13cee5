/*
 * Shows the tracker's battery level, signal strength, network registration and SBD registration
 * status, plus buttons that call MainActivity to log the tracker out or in. The fragment is
 * registered on the default EventBus between onStart and onStop, and its four handlers run on the
 * main thread and write each event into its text view. onResume passes the last events held in
 * SubscriptionEventData through the same handlers, so the views are filled even before a new event
 * arrives. A null stored event shows a dash.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cc.sensa.events.BatteryStatusSubscriptionEvent;
import com.cc.sensa.events.NetworkRegSubscriptionEvent;
import com.cc.sensa.events.SBDRegStatusSubscriptionEvent;
import com.cc.sensa.events.SignalStrengthSubscriptionEvent;
import com.cc.sensa.subscription.SubscriptionEventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionsFragment extends Fragment {

	private Button btLoginTracker;
	private Button btLogoutTracker;
	private TextView tvBatteryValue;
	private TextView tvNetworkRegValue;
	private TextView tvSignalStrengthValue;
	private TextView tvSBDRegStatusValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_subscriptions, container, false);

		((MainActivity) getActivity()).displayBackButtonOnToolbar();

		tvNetworkRegValue = ButterKnife.findById(v, R.id.tvNetworkRegValue);
		tvSignalStrengthValue = ButterKnife.findById(v, R.id.tvSignalStrengthValue);
		tvSBDRegStatusValue = ButterKnife.findById(v, R.id.tvSBDRegStatusValue);
		tvBatteryValue = ButterKnife.findById(v, R.id.tvBatteryValue);

		btLogoutTracker = ButterKnife.findById(v, R.id.btLogoutTracker);
		btLoginTracker = ButterKnife.findById(v, R.id.btLoginTracker);

		btLogoutTracker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).shutdown();
				((MainActivity) getActivity()).initializeSip();
			}
		});

		btLoginTracker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).startIridiumLogin();
			}
		});

		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		((MainActivity) getActivity()).hideBackButtonOnToolbar();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Manually initialize the views with the last stored events.
		onBatteryStatusSubscriptionEvent(SubscriptionEventData.batteryStatusSubscriptionEvent);
		onSignalStrengthSubscriptionEvent(SubscriptionEventData.signalStrengthSubscriptionEvent);
		onSBDRegStatusSubscriptionEvent(SubscriptionEventData.sbdRegStatusSubscriptionEvent);
		onNetworkRegSubscriptionEvent(SubscriptionEventData.networkRegSubscriptionEvent);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Live updates arrive only between onStart and onStop. Anything posted outside that window
		// reaches the views through onResume, and only if SubscriptionEventData holds it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// The fragment unregisters before super.onStop, so no further events are delivered once
		// stopping begins.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Each handler skips the update when its view is still null and shows a dash for a null event.
	 * For example, a capacity of "80" is shown as "80%".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBatteryStatusSubscriptionEvent(BatteryStatusSubscriptionEvent event) {

		if (tvBatteryValue != null) {
			if (event != null) {
				String batteryPercent = event.strBatteryCapacity + "%";
				tvBatteryValue.setText(batteryPercent);
			} else {
				tvBatteryValue.setText("-");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignalStrengthSubscriptionEvent(SignalStrengthSubscriptionEvent event) {

		if (tvSignalStrengthValue != null) {
			if (event != null) {
				// Signal is shown out of 5, so a value of 3 reads "3 / 5".
				String signal = event.value + " / 5";
				tvSignalStrengthValue.setText(signal);
			} else {
				tvSignalStrengthValue.setText("-");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSBDRegStatusSubscriptionEvent(SBDRegStatusSubscriptionEvent event) {

		if (tvSBDRegStatusValue != null) {
			if (event != null) {
				// The status comes as a string and must not be null, because switching on a null
				// String throws NullPointerException. Codes 0 to 3 map to text resources, and any
				// other code is shown raw, so "5" reads "Status: 5".
				switch (event.status) {
					case "3":
						tvSBDRegStatusValue.setText(R.string.subscription_regstatus_detaching);
						break;
					case "1":
						tvSBDRegStatusValue.setText(R.string.subscription_regstatus_registering);
						break;
					case "2":
						tvSBDRegStatusValue.setText(R.string.subscription_regstatus_registered);
						break;
					case "0":
						tvSBDRegStatusValue.setText(R.string.subscription_regstatus_unregistered);
						break;
					default:
						String status = "Status: " + event.status;
						tvSBDRegStatusValue.setText(status);
						break;
				}
			} else {
				tvSBDRegStatusValue.setText("-");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkRegSubscriptionEvent(NetworkRegSubscriptionEvent event) {

		if (tvNetworkRegValue != null) {
			if (event != null) {
				// The mapping here differs from the SBD handler above: 1 is registered, 2 is
				// searching and 3 is denied.
				switch (event.status) {
					case "3":
						tvNetworkRegValue.setText(R.string.subscription_regstatus_denied);
						break;
					case "2":
						tvNetworkRegValue.setText(R.string.subscription_regstatus_searching);
						break;
					case "1":
						tvNetworkRegValue.setText(R.string.subscription_regstatus_registered);
						break;
					case "0":
						tvNetworkRegValue.setText(R.string.subscription_regstatus_unregistered);
						break;
					default:
						String status = "Status: " + event.status;
						tvNetworkRegValue.setText(status);
						break;
				}
			} else {
				tvNetworkRegValue.setText("-");
			}
		}
	}

}
