/*
 * newInstance puts the kind into the arguments, which survive fragment recreation, and
 * onCreateDialog reads it back. The dialog queries the species whose boolean field of that name is
 * true and lists their names. A tap hands the Specie at the same index to the parent fragment,
 * which has to implement SpecieListDialogListener.
 */
package com.cc.sensa.f_info;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.Specie;

import io.realm.RealmResults;

/**
 * The species of one kind ("fauna", "flora" or "heritage", the name of the Specie flag); the one
 * chosen goes to the parent fragment, which shows it on the map.
 */
public class SpecieListDialogFragment extends DialogFragment {

    public interface SpecieListDialogListener {
        void onFinishSpecieDialog(Specie specie);
    }

    public static SpecieListDialogFragment newInstance(String type) {
        SpecieListDialogFragment fragment = new SpecieListDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String type = getArguments().getString("type");
        // The kind is used as a field name in equalTo, so it must name a boolean field of Specie.
        final RealmResults<Specie> species = RealmManager.getRealm().where(Specie.class).equalTo(type, true).findAll();
        // names and species share indices, so which in the click handler maps back to the tapped
        // Specie.
        CharSequence[] names = new CharSequence[species.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = species.get(i).getName();
        }
        // Any kind other than fauna or flora gets the heritage title.
        return new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(type.equals("fauna") ? R.string.menu_fauna : type.equals("flora") ? R.string.menu_flora : R.string.menu_heritage)
                .setItems(names, new DialogInterface.OnClickListener() {
                    // The dialog has to be shown through a fragment's child fragment manager, so
                    // that getParentFragment returns that fragment for the cast.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((SpecieListDialogListener) getParentFragment()).onFinishSpecieDialog(species.get(which));
                    }
                })
                .create();
    }
}
