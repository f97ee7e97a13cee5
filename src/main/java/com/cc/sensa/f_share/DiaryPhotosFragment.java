/*
 * Shows the pictures of one diary locality in a three-column grid. From there the user can open a
 * picture full screen, or select several pictures and then delete them, give them a title and
 * description, or open a booking screen for them. The locality is found by its excursion locality
 * id, which comes from the arguments or from saved state, and a change listener on that
 * DiaryLocality refreshes the grid. A long click turns on selection mode; while it is on, clicks
 * toggle picture ids in picturesSelected, and an empty set turns the mode off. Inserts, deletes
 * and edits run as asynchronous Realm transactions that look the locality up again by localityId
 * inside the transaction's own Realm.
 */
package com.cc.sensa.f_share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.DiaryPictureGalleryAdapter;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.util.RealmUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.Date;

public class DiaryPhotosFragment extends Fragment implements DiaryPictureGalleryAdapter.OnItemClickListener,
RealmChangeListener<DiaryLocality> {

    String TAG = "DiaryPhotosFragment";
    Realm realm;
    DiaryLocality diaryLocalitySelected;
    DiaryPictureGalleryAdapter mAdapter;
    /**
     * Excursion locality id used in every lookup of the DiaryLocality. It stays 0 until
     * onActivityCreated reads it.
     */
    int localityId = 0;

    RecyclerView recyclerView;
    BottomNavigationView bottomNavigationView;
    ImageView ivTakePicture;

    /**
     * True while clicks select pictures instead of opening them. A long click sets it; an emptied
     * selection or a successful delete clears it.
     */
    boolean selectionMode;
    /**
     * Selected pictures, held by autoIncrementId rather than by list position. As a set it holds
     * each id once.
     */
    ArraySet<Integer> picturesSelected;

    public DiaryPhotosFragment() {
        // Required empty public constructor
    }

    public static DiaryPhotosFragment newInstance(int locality) {
        DiaryPhotosFragment f = new DiaryPhotosFragment();
        Bundle args = new Bundle();
        args.putInt("locality", locality);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "ON CREATE VIEW");

        View view = inflater.inflate(R.layout.fragment_share_diary_photos, container, false);

        // Fetched here because onActivityCreated, onDestroyView and the delete and edit
        // transactions all use this field.
        realm = RealmManager.getRealm();

        // Multi select all/none pictures.
        selectionMode = false;
        // Both values are reset on each view creation, so a recreated view starts with nothing
        // selected.
        picturesSelected = new ArraySet<>();

        // The grid layout with three columns
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Create the RecyclerView that displays the photos.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_images);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // BottomNavigationView
        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each of the three actions acts only in selection mode; otherwise the
                        // user sees a toast instead.
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                if (selectionMode) {
                                    showDeleteDialog();
                                } else {
                                    Toast.makeText(
                                            DiaryPhotosFragment.this.getActivity().getApplicationContext(),
                                            "No picture selected",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                                break;
                            case R.id.action_edit:
                                if (selectionMode) {
                                    showEditDialog();
                                } else {
                                    Toast.makeText(
                                            DiaryPhotosFragment.this.getActivity().getApplicationContext(),
                                            "No picture selected",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                                break;
                            case R.id.action_location:
                                if (selectionMode) {
                                    // Open the booking fragment for the selected pictures.
                                    DiaryBookingFragment fragment = DiaryBookingFragment.newInstance(
                                            diaryLocalitySelected.getExcursion().getLocality(),
                                            1, // Photos type
                                            picturesSelected);
                                    MainActivity.putFragment(
                                            DiaryPhotosFragment.this.getActivity().getSupportFragmentManager(),
                                            fragment, R.id.fragment_container);

                                } else {
                                    Toast.makeText(
                                            DiaryPhotosFragment.this.getActivity().getApplicationContext(),
                                            "No picture selected",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                                break;
                        }
                        // Returning true for every item, handled or not, marks it as the selected
                        // item in the navigation view.
                        return true;
                    }
                }
        );

        // Button to take a new picture
        ivTakePicture = (ImageView) view.findViewById(R.id.iv_take_picture);
        ivTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch the Intent to take a picture (request code 3)
                MainActivity mainActivity = (MainActivity)getActivity();
                // The camera intent is sent only when the activity reports read/write permission
                // as granted; both calls pass the same request code.
                if(mainActivity.isReadWritePermissionGranted(MainActivity.REQUEST_FRAGMENT_DIARY_PHOTO)) {
                    mainActivity.dispatchTakePictureIntent(MainActivity.REQUEST_FRAGMENT_DIARY_PHOTO);
                }
            }
        });

        return view;
    }

    /*
    Fetch the PictureList from the excursion
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retrieving the localityId
        if (savedInstanceState != null) {
            localityId = savedInstanceState.getInt("locality");
        } else {
            localityId = getArguments().getInt("locality");
        }

        // Instantiate the DiaryLocality given its id.
        diaryLocalitySelected = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();
        // The listener is removed again in onDestroyView, provided the Realm is still open.
        diaryLocalitySelected.addChangeListener(this);

        // Instantiate the adapter with the current context and list of photoList
        mAdapter = new DiaryPictureGalleryAdapter(getContext(), diaryLocalitySelected.getDiaryPhotos());
        // Set OnItemClickListener
        mAdapter.setOnItemClickListener(this);
        // Set adapter on recyclerView
        recyclerView.setAdapter(mAdapter);

        ((MainActivity) getActivity()).setToolbarTitle("Photos : " + diaryLocalitySelected.getExcursion().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityCreated can restore the id after recreation.
        outState.putInt("locality", localityId);
    }

    @Override
    public void onItemClicked(View view, int position) {
        // The position indexes the same photo list the adapter shows, so it maps directly to the
        // clicked picture.
        DiaryPicture pictureSelected = diaryLocalitySelected.getDiaryPhotos().get(position);
        if (selectionMode) {
            // Selection mode : multi-selection
            putPictureSelected(pictureSelected.getAutoIncrementId());
        } else {
            // Open fullscreen diary image fragment with description and title
            DiaryPhotoFullScreenFragment fragment = DiaryPhotoFullScreenFragment.newInstance(
                    pictureSelected.getPath(),
                    pictureSelected.getTitle(),
                    pictureSelected.getDescription()
            );
            MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
        }

    }

    /**
     * A long click always turns on selection mode and then toggles the picture. On a picture that
     * is already selected it removes the id instead, and if that empties the set the mode turns
     * off again.
     */
    @Override
    public void onItemLongClick(View view, int position) {

        selectionMode = true;
        DiaryPicture pictureSelected = diaryLocalitySelected.getDiaryPhotos().get(position);
        putPictureSelected(pictureSelected.getAutoIncrementId());
    }

    public void putPictureSelected(int pictureId) {
        // add returns false when the id is already present, which turns the call into a toggle.
        // For example, with {4, 7}, putting 7 leaves {4} and the mode stays on; putting 4 then
        // leaves {}, and selectionMode becomes false.
        if (!picturesSelected.add(pictureId)) {
            picturesSelected.remove(pictureId);
            if (picturesSelected.isEmpty()) {
                selectionMode = false;
            }
        }
    }

    /**
     * Method executed when the database is modified
     *
     * @param diaryLocality
     */
    @Override
    public void onChange(DiaryLocality diaryLocality) {
        // The adapter is null until onActivityCreated, so a change reported earlier is ignored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is only removed while the Realm is open; clearing the field drops this
        // fragment's reference to the locality.
        if (!realm.isClosed()) {
            diaryLocalitySelected.removeChangeListener(this);
            diaryLocalitySelected = null;
        }
    }

    /**
     * Open a dialog asking for the title and description of the picture.
     */
    public void showEditDialog() {
        // The same title and description entered here are applied to every selected picture.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        // Instantiate the new picture layout
        View newFileView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_picture, null);
        builder.setView(newFileView);
        // EditText
        final TextInputEditText etTitle = (TextInputEditText) newFileView.findViewById(R.id.et_title);
        final TextInputEditText etDescription = (TextInputEditText) newFileView.findViewById(R.id.et_description);

        // OK button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read only when OK is pressed, so it holds whatever the user typed
                // last.
                updatePictureTitleDesc(etTitle.getText().toString(), etDescription.getText().toString());
            }
        });

        // Cancel button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Open dialog asking for confirmation of deleting pictures.
     */
    public void showDeleteDialog() {
        // Deletion happens only after the user confirms; Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Delete pictures ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteSelectedPictures();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * If picture taken by the user, then save it to the current locality.
     */
    public void savePictureToCurrentLocality(final String picturePath) {
        // The transaction runs on a background thread with its own Realm, so it queries the
        // locality again instead of using diaryLocalitySelected from the UI thread.
        Realm realm = RealmManager.getRealm();
        // The location is read on the UI thread before the transaction starts. Index 0 goes to
        // longitude and index 1 to latitude.
        double[] currentLocation = ((MainActivity) getActivity()).getLocation();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiaryLocality currentLocality = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();

                // If no locality matches, nothing is saved and no error is reported.
                if (currentLocality != null) {
                    final DiaryPicture diaryPicture = realm.createObject(DiaryPicture.class);
                    diaryPicture.setAutoIncrementId(RealmUtils.getNextIdtoInt(realm, DiaryPicture.class));
                    diaryPicture.setLongitude(currentLocation[0]);
                    diaryPicture.setLatitude(currentLocation[1]);
                    diaryPicture.setCreationDate(new Date());
                    // New pictures start with an empty title and description, which the edit
                    // dialog fills in later; sent starts as false.
                    diaryPicture.setTitle("");
                    diaryPicture.setDescription("");
                    diaryPicture.setPath(picturePath);
                    diaryPicture.setSent(false);

                    // Appending to the locality's list links the new picture to it, so the grid,
                    // which shows that list, includes it.
                    currentLocality.getDiaryPhotos().add(diaryPicture);
                }
            }
        });
    }

    /**
     * Method deleting all the pictures selected
     */
    public void deleteSelectedPictures() {
        // The selection is copied as it stands when the delete is confirmed, because the UI thread
        // can still change picturesSelected while the loop runs on the background thread.
        final ArraySet<Integer> picturesToDelete = new ArraySet<>(picturesSelected);
        // Runs on the fragment's realm field; the selection set is read only through the copy made
        // above.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiaryLocality diaryLocality = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();

                for (Integer pictureId : picturesToDelete) {
                    // Only photos of this locality are searched. An id that an earlier confirmed
                    // delete has already removed is skipped.
                    DiaryPicture diaryPicture = diaryLocality.getDiaryPhotos().where().equalTo("autoIncrementId", pictureId).findFirst();
                    if (diaryPicture != null) {
                        // deleteFromRealm removes the object from the database and from the
                        // locality's photo list.
                        diaryPicture.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs after the commit and clears the whole selection, including any ids picked
                // between the confirmation and the commit.
                selectionMode = false;
                picturesSelected = new ArraySet<>();
            }
        });
    }

    /**
     * Method updating the pictures selected with a new title and description.
     *
     * @param title       New title for the picture
     * @param description New description for the picture
     */
    public void updatePictureTitleDesc(final String title, final String description) {
        // The selection is copied as it stands when the edit is confirmed, as in
        // deleteSelectedPictures.
        final ArraySet<Integer> picturesToEdit = new ArraySet<>(picturesSelected);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiaryLocality diaryLocality = realm.where(DiaryLocality.class).equalTo("excursion.locality", localityId).findFirst();

                for (Integer pictureId : picturesToEdit) {
                    // Each id is looked up only among this locality's photos, in the same way as
                    // in deleteSelectedPictures.
                    DiaryPicture diaryPicture = diaryLocality.getDiaryPhotos().where().equalTo("autoIncrementId", pictureId).findFirst();
                    // Every selected picture gets the same pair of values; an earlier title or
                    // description is replaced even when the new text is empty.
                    diaryPicture.setTitle(title);
                    diaryPicture.setDescription(description);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            // Nothing runs on success, so selection mode and the selected ids stay as they are
            // after an edit.
            @Override
            public void onSuccess() {
            }
        });
    }

}
