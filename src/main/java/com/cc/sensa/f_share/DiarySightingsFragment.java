/*
 * Shows the pictures stored under one diary locality as a three-column grid and lets the user
 * select several of them, either to delete them or to hand them to a booking screen. The locality
 * id comes from the fragment arguments, or from saved state after recreation. It is used to query
 * the DiaryLocality on the UI thread and again inside each background transaction. A long click
 * turns selection mode on, and later clicks toggle ids until the set empties; a plain click
 * outside selection mode opens the picture full screen. A Realm change listener on the locality
 * refreshes the adapter whenever its stored pictures change.
 */
package com.cc.sensa.f_share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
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

import butterknife.ButterKnife;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.DiaryPictureGalleryAdapter;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;

import io.realm.Realm;
import io.realm.RealmChangeListener;

/**
 * Fragment used to display pictures posted in a diary
 */
public class DiarySightingsFragment extends Fragment implements
        DiaryPictureGalleryAdapter.OnItemClickListener,
        RealmChangeListener<DiaryLocality> {

    String TAG = "DiarySightingsFragment";

    Realm realm;
    /**
     * Set by a long click and cleared when the last id is removed or after a successful delete;
     * the delete and location actions only act while it is true.
     */
    boolean selectionMode;
    /**
     * Matched against excursion.locality; onSaveInstanceState writes it back so a recreated
     * fragment finds the same diary.
     */
    int localityId = 0;

    RecyclerView recyclerView;
    BottomNavigationView bottomNavigationView;
    DiaryPictureGalleryAdapter mAdapter;

    DiaryLocality diaryLocalitySelected;
    /**
     * Holds autoIncrementId values of the selected pictures, not adapter positions, so deletes and
     * the booking screen look pictures up by id.
     */
    ArraySet<Integer> picturesSelected;
    ImageView ivTakePicture;

    /**
     * @param locality the locality of the current displayed diary
     * @return a new fragment containing the selected locality
     */
    public static DiarySightingsFragment newInstance(int locality) {
        // The locality travels in the arguments bundle, so it is still available when the system
        // recreates the fragment.
        DiarySightingsFragment f = new DiarySightingsFragment();
        Bundle args = new Bundle();
        args.putInt("locality", locality);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "ON CREATE VIEW");
        View view = inflater.inflate(R.layout.fragment_share_diary_photos, container, false);

        // The Realm must be set here, before onActivityCreated runs its query on it.
        realm = RealmManager.getRealm();
        selectionMode = false;
        picturesSelected = new ArraySet<>();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView = ButterKnife.findById(view, R.id.rv_images);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        bottomNavigationView = ButterKnife.findById(view, R.id.bottom_navigation);
        bottomNavigationView.getMenu().getItem(0).setVisible(false);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                if (selectionMode == true) {
                                    showDeleteDialog();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            "No picture selected",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.action_location:
                                if (selectionMode == true) {
                                    // Passes the selected picture ids, not the picture objects,
                                    // together with the excursion's locality; the selection here
                                    // is left as it is.
                                    DiaryBookingFragment fragment = DiaryBookingFragment.newInstance(
                                            diaryLocalitySelected.getExcursion().getLocality(),
                                            2,
                                            picturesSelected);
                                    MainActivity.putFragment(
                                            getActivity().getSupportFragmentManager(),
                                            fragment,
                                            R.id.fragment_container);
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            "No picture selected",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;

                        }
                        // Returning true lets the bottom bar show the tapped item as selected,
                        // even when only the toast was shown.
                        return true;
                    }
                });

        ivTakePicture = ButterKnife.findById(view, R.id.iv_take_picture);
        // The take-picture button in the layout is not offered on this screen.
        ivTakePicture.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Retrieve the current displayed diary using its locality code
        if (savedInstanceState != null) {
            // Saved state is read first, so a recreated fragment reuses the id that
            // onSaveInstanceState stored.
            localityId = savedInstanceState.getInt("locality");
        } else {
            localityId = getArguments().getInt("locality");
        }

        // The lines below use the result without a null check, so a locality whose excursion has
        // this code is expected to exist.
        diaryLocalitySelected = realm.where(DiaryLocality.class)
                .equalTo("excursion.locality", localityId).findFirst();
        // Registered here and removed in onDestroyView, so change callbacks only arrive while the
        // view exists.
        diaryLocalitySelected.addChangeListener(this);

        // The adapter gets the live sightings list, so the positions it reports index the same
        // list that onItemClicked reads.
        mAdapter = new DiaryPictureGalleryAdapter(getContext(), diaryLocalitySelected.getDiarySightings());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        ((MainActivity) getActivity()).setToolbarTitle("Sightings : " + diaryLocalitySelected.getExcursion().getName());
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
        outState.putInt("locality", localityId);
    }

    @Override
    public void onItemClicked(View view, int position) {
        // position is an adapter position in the same sightings list the grid displays.
        DiaryPicture pictureSelected =
                diaryLocalitySelected.getDiarySightings().get(position);

        if (selectionMode) {
            // In selection mode a click toggles the picture: the first click adds its id and the
            // next removes it.
            putPictureSelected(pictureSelected.getAutoIncrementId());
        } else {
            //If selection mode is not activated, open the photo in fullscreen mode
            DiaryPhotoFullScreenFragment fragment = DiaryPhotoFullScreenFragment.newInstance(
                    pictureSelected.getPath(),
                    pictureSelected.getTitle(),
                    pictureSelected.getDescription());
            MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long click always enables selection mode and then toggles the id. Example: with only
        // picture 5 selected, long-clicking picture 5 removes it, the set empties and selection
        // mode turns off again.
        selectionMode = true;
        putPictureSelected(
                diaryLocalitySelected.getDiarySightings().get(position).getAutoIncrementId());
    }

    /**
     * Add or remove a picture from the selection
     */
    public void putPictureSelected(int pictureId) {
        // ArraySet.add returns false for an id already present, so one call both adds and removes.
        // Example: with {3, 7}, putPictureSelected(7) leaves {3} and selection mode stays on;
        // putPictureSelected(3) then empties the set and turns it off.
        if (!picturesSelected.add(pictureId)) {
            picturesSelected.remove(pictureId);
            //If no more pictures are selected, deactivate the selectionMode
            if (picturesSelected.isEmpty()) {
                selectionMode = false;
            }
        }
    }

    @Override
    public void onChange(DiaryLocality diaryLocality) {
        // mAdapter is null until onActivityCreated assigns it, so a change arriving earlier is
        // ignored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is only removed while the Realm is still open; otherwise the field is left
        // untouched.
        if (!realm.isClosed()) {
            diaryLocalitySelected.removeChangeListener(this);
            diaryLocalitySelected = null;
        }
    }


    /**
     * Asks for confirmation first. Only the Delete button starts deleteSelectedPictures; Cancel
     * just closes the dialog.
     */
    public void showDeleteDialog() {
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
        AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }

    public void deleteSelectedPictures() {
        // The selection is copied as it stands when the delete is confirmed, because the UI thread
        // can still change picturesSelected while the loop runs on the background thread.
        final ArraySet<Integer> picturesToDelete = new ArraySet<>(picturesSelected);
        // The transaction runs on a background thread with its own Realm instance. That is why the
        // locality is queried again by localityId instead of using diaryLocalitySelected, which
        // belongs to the UI thread.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiaryLocality diaryLocality = realm.where(DiaryLocality.class)
                        .equalTo("excursion.locality", localityId).findFirst();

                for (int pictureId : picturesToDelete) {
                    // Each id is searched only inside this locality's sightings list, so pictures
                    // of other diaries are never matched.
                    DiaryPicture diaryPicture = diaryLocality.getDiarySightings()
                            .where()
                            .equalTo("autoIncrementId", pictureId)
                            .findFirst();
                    // findFirst returns null if the id is no longer in the list, as after a
                    // repeated delete; that id is skipped.
                    if (diaryPicture != null) {
                        diaryPicture.deleteFromRealm();
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                selectionMode = false;
                picturesSelected = new ArraySet<>();
            }
        });
    }

    /**
     * Writes the same title and description to every picture whose id is in picturesSelected,
     * re-querying the locality by localityId inside the background transaction as the delete does.
     */
    public void updatePictureTitleDesc(final String title, final String description) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiaryLocality diaryLocality = realm.where(DiaryLocality.class)
                        .equalTo("excursion.locality", localityId).findFirst();

                for (int pictureId : picturesSelected) {
                    DiaryPicture diaryPicture = diaryLocality.getDiarySightings()
                            .where()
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
