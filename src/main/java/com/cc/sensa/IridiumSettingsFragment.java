/*
 * Lets the user enter the IMEI and SSID of an Iridium device and store them on the first Trip in
 * Realm. The form is filled with the values already saved on that Trip. A valid submit writes both
 * values in an asynchronous Realm transaction and then goes back.
 */
package com.cc.sensa;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cc.sensa.model.Trip;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.Widget;

import io.realm.Realm;

public class IridiumSettingsFragment extends Fragment {
	private EditText etIridiumIMEI;
	private EditText etIridiumSSID;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		Context context = getActivity();

		// root view
		LinearLayout rootLayout = new LinearLayout(context);
		// The layout is wrapped in a vertical LinearLayout built in code, so that 12dp of padding
		// can be added around it.
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				    LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = Utils.dpToPx(getActivity(), 12);
		rootLayout.setPadding(padding, padding, padding, padding);
		
		// Because attachToRoot is true, the returned view is rootLayout itself, and the
		// findViewById calls search the inflated children through it.
		View view = inflater.inflate(R.layout.fragment_associate_iridium, rootLayout, true);

		Button btAssociateTracker = (Button) view.findViewById(R.id.bt_associate_tracker);

		etIridiumIMEI = (EditText) view.findViewById(R.id.et_imei);
		etIridiumSSID = (EditText) view.findViewById(R.id.et_ssid);
		
		// show saved Iridium info
		Realm _realm = RealmManager.getRealm();
		Trip trip = _realm.where(Trip.class).findFirst();
		// With no Trip, both fields stay empty.
		if(trip != null) {
			etIridiumIMEI.setText(trip.getIridiumIMEI());
			etIridiumSSID.setText(trip.getIridiumSSID());
		}
		
		btAssociateTracker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String iridiumIMEI = etIridiumIMEI.getText().toString();
				String iridiumSSID = etIridiumSSID.getText().toString();
				
				// Each value must be longer than 3 characters. For example, "abcd" passes but
				// "abc" brings up the alert.
				if(iridiumIMEI.length() > 3 && iridiumSSID.length() > 3) {
					associateIridium(iridiumIMEI, iridiumSSID);
				}else{
					// send alert, imei ou ssid nao preenchidos
					Widget.showAlertDialog(getActivity(), R.string.iridium_connect, R.string.error_imei_ssid_required);
				}
				
			}
		});

		return rootLayout;
	}

	/**
	 * Associate Iridium to trip saving imei and ssid on DB
	 */
	public void associateIridium(final String iridiumIMEI, final String iridiumSSID) {
		// The transaction runs on a background Realm instance, so the Trip is queried again there.
		// Realm objects cannot cross threads. When no Trip exists, nothing is written, yet
		// onSuccess still navigates back.
		final Realm _realm = RealmManager.getRealm();
		_realm.executeTransactionAsync(new Realm.Transaction() {
		    @Override
		    public void execute(@NonNull Realm bgRealm) {
				
		    	Trip trip = bgRealm.where(Trip.class).findFirst();
				if(trip != null) {
					trip.setIridiumIMEI(iridiumIMEI);
					trip.setIridiumSSID(iridiumSSID);
				}
				
		    }
		}, new Realm.Transaction.OnSuccess() {
		    @Override
		    public void onSuccess() {
				// isAdded guards against the callback arriving after the fragment has been
				// removed, when getActivity would no longer give the host.
				if (isAdded()) ((MainActivity)getActivity()).onBackPressed();
		    }
		});
	}
}
