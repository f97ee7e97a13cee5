/*
 * Lets the user type one title and one description and applies both to every selected picture of a
 * diary locality. newInstance packs the locality id and picture ids into the fragment arguments.
 * onCreateDialog opens the Realm held in the realm field and builds the form, and the OK button
 * passes the typed text to updatePictureTitleDesc. That method reads the arguments back and writes
 * the pictures in an asynchronous Realm transaction, using the realm field, so onCreateDialog has
 * to run first.
 */
package com.cc.sensa.f_share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;

import io.realm.Realm;

import java.util.ArrayList;

public class EditDiaryPictureDialog extends DialogFragment {
    Realm realm;

    public static EditDiaryPictureDialog newInstance(int locality, ArraySet<Integer> picturesSelected) {
        EditDiaryPictureDialog dialog = new EditDiaryPictureDialog();

        Bundle args = new Bundle();
        // A Bundle stores integer lists only as ArrayList, so the ids from the ArraySet are copied
        // into one, in the set's iteration order.
        ArrayList<Integer> pictureIds = new ArrayList<>();
        pictureIds.addAll(picturesSelected);

        args.putIntegerArrayList("picturesSelected", pictureIds);
        args.putInt("locality", locality);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the OK handler later starts its transaction on this instance.
        realm = RealmManager.getRealm();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View newFileView = inflater.inflate(R.layout.dialog_edit_picture, null);

        builder.setView(newFileView);

        final TextInputEditText etTitle = (TextInputEditText) newFileView.findViewById(R.id.et_title);
        final TextInputEditText etDescription = (TextInputEditText) newFileView.findViewById(R.id.et_description);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Empty fields yield empty strings, which are stored as they are; the dialog
                // closes after this handler returns.
                updatePictureTitleDesc(etTitle.getText().toString(), etDescription.getText().toString());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        return builder.create();
    }

    public void updatePictureTitleDesc(final String title, final String description) {
        final int localityId = getArguments().getInt("locality");
        final ArrayList<Integer> picturesSelected = getArguments().getIntegerArrayList("picturesSelected");
        // The transaction gets its own Realm on a background thread, which shadows the field;
        // title, description and ids are final so the anonymous class can read them.
        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DiaryLocality diaryLocality =
                                realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();

                        for (Integer pictureId : picturesSelected) {

                            // Each id is looked up only among this locality's photos by
                            // autoIncrementId; with ids {3, 7}, both pictures get the same title
                            // and description.
                            DiaryPicture diaryPicture = diaryLocality.getDiaryPhotos().where()
                                    .equalTo("autoIncrementId", pictureId)
                                    .findFirst();

                            diaryPicture.setTitle(title);
                            diaryPicture.setDescription(description);
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {

                    }
                });
    }
}
