/*
 * Builds a padded vertical layout around an inflated form with two tracker fields, prefilled from
 * the first stored Trip. When the button is pressed and both fields are longer than three
 * characters, associateRockstar writes them back to that same Trip in an asynchronous Realm
 * transaction, and the success callback returns to the previous screen. Shorter input shows an
 * alert instead. If no Trip exists, the fields start empty and the write changes nothing.
 */
package com.cc.sensa;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cc.sensa.model.Trip;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.Widget;

import io.realm.Realm;

public class RockstarSettingsFragment extends Fragment {

    /**
     * Kept as fields so the click listener reads the text as it is at click time, not when the
     * view was created.
     */
    private EditText etRockstarID;
    private EditText etRockstarMAC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout linearLayout = new LinearLayout(getActivity());//Dynamically creating layout
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 12 dp is converted to pixels so the padding scales with screen density.
        int padding = Utils.dpToPx(getActivity(), 12);
        linearLayout.setPadding(padding, padding, padding, padding);

        // With attachToRoot set to true, inflate returns linearLayout itself, so the lookups below
        // search the inflated children through it.
        View view = inflater.inflate(R.layout.fragment_associate_rockstar, linearLayout, true);

        Button btAssociateTracker = (Button) view.findViewById(R.id.bt_associate_tracker);
        etRockstarID = (EditText) view.findViewById(R.id.et_rockstar_id);
        etRockstarMAC = (EditText) view.findViewById(R.id.et_rockstar_mac);

        Realm realm = RealmManager.getRealm();

        // Only the first Trip in query order is shown and later updated.
        Trip trip = realm.where(Trip.class).findFirst();

        if (trip != null) {
            etRockstarID.setText(trip.getSatName());
            etRockstarMAC.setText(trip.getSatIdentifier());
        }

        btAssociateTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rockstarID = etRockstarID.getText().toString();
                String rockstarMAC = etRockstarMAC.getText().toString();

                // Both lengths must exceed 3: "abcd" passes, "abc" is rejected.
                if (rockstarID.length() > 3 && rockstarMAC.length() > 3) {
                    associateRockstar(rockstarID, rockstarMAC);
                } else {
                    Widget.showAlertDialog(getActivity(), R.string.rockstar_connect,
                            R.string.error_rockstarid_mac_required);
                }
            }
        });

        return linearLayout;
    }

    public void associateRockstar(final String rockstarID, final String rockstarMAC) {

        Realm realm = RealmManager.getRealm();

        // The write runs on a background Realm instance, so the Trip is queried again inside
        // execute instead of reusing objects from this thread's realm.
        realm.executeTransactionAsync(new Realm.Transaction() {

                                          @Override
                                          public void execute(@NonNull Realm realm) {

                                              Trip trip = realm.where(Trip.class).findFirst();

                                              // With no Trip, the transaction commits without
                                              // changes and onSuccess still leaves the screen.
                                              if (trip != null) {
                                                  trip.setSatName(rockstarID);
                                                  trip.setSatIdentifier(rockstarMAC);
                                              }
                                          }
                                      }, new Realm.Transaction.OnSuccess() {
                                          // Leaves this screen only after the write has committed,
                                          // and only if it is still shown; the cast requires the
                                          // host activity to be MainActivity.
                                          @Override
                                          public void onSuccess() {
                                              if (isAdded()) ((MainActivity)getActivity()).onBackPressed();
                                          }
                                      }
        );

    }

}
