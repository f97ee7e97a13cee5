/*
 * Lets the user build an ecosystem observation by choosing a category from an expandable list,
 * setting a quantity, typing a description and adding photos, then writes it to Realm and queues
 * it for routing; it also lists saved observations and soft-deletes one on long press. Six
 * asynchronous Realm queries feed the category groups: their listeners rebuild item lists and put
 * them into a header-to-items map, which the adapter made in onStart is built from. The selection
 * fields are shared by the dialogs, the send-bar rule, instance-state save and restore, and
 * addObservationToDatabase, and initializeField resets all of them. Photo paths come in through
 * addPictureInContainer, and sightings can also be stored in the diary through
 * saveSightingInDiary.
 */
package com.cc.sensa.f_protect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.EcosystemCategoryExpandableListAdapter;
import com.cc.sensa.adapter.EcosystemSavedObservationListViewAdapter;
import com.cc.sensa.f_share.DiaryFragment;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.model.ItemInformation;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.ParkRequest;
import com.cc.sensa.model.Specie;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.util.RealmUtils;
import com.cc.sensa.util.Widget;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Also listens to the saved-observation query, so the list of saved observations refreshes
 * whenever that query's results change.
 */
public class EcosystemFragment extends Fragment implements RealmChangeListener<RealmResults<MessageObservation>> {


    private static final String TAG = "EcosystemFragment";
    EditText etObservationDescription;
    LinearLayout pictureTakenContainer;
    private Realm realm;
    LinearLayout sendBar;
    /**
     * Paths of the photos attached to the observation being composed; onActivityCreated sets it,
     * either from saved state or through initializeField, before any picture is added.
     */
    ArrayList<String> pictureTakenPaths;
    String categorySelected;
    String descriptionWritten;
    TextView spCategory;
    TextView spQuantity;
    /**
     * Count chosen in the quantity picker, which is limited to 0..100; 0 is both the start value
     * and the reset value.
     */
    int quantitySelected = 0;
    /**
     * Message type of the chosen category item, or -1 while nothing is chosen; the send button and
     * showSendBarIfAllowed branch on it.
     */
    int categoryIdSelected = -1;
    /**
     * Id of the chosen item, taken from the species eppId, the metadata id or the request id
     * depending on the group; -1 means no choice.
     */
    long refSelected = -1;
    ListView lvSavedObservation;
    EcosystemSavedObservationListViewAdapter mAdapter;
    private RealmResults<MessageObservation> mObservationRealmResults;
    EcosystemCategoryExpandableListAdapter expandableListAdapter;

    /**
     * The six query results are held as fields so onDestroyView can detach their listeners.
     */
    RealmResults<ParkMetadata> poachingMetadata;
    RealmResults<ParkMetadata> unsafeMetadata;
    RealmResults<Specie> listFauna;
    RealmResults<Specie> listFlora;
    RealmResults<Specie> listHeritage;
    RealmResults<ParkRequest> listParkRequest;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> faunaNameList;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> floraNameList;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> heritageNameList;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> poachingObservations;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> unsafeSituation;
    ArrayList<EcosystemCategoryExpandableListAdapter.Item> parkRequestList;

    /**
     * Group titles in a fixed order; the listeners and the child-click handler look groups up by
     * index in this list, so its order must not change.
     */
    List<String> listSpeciesDataHeader;
    /**
     * Items of each group keyed by header title; the listeners replace a key's value with a
     * freshly built list when data loads.
     */
    HashMap<String, List<EcosystemCategoryExpandableListAdapter.Item>> listSpeciesDataChild;


    /**
     * Opens a dialog holding an expandable list of all category groups; picking a child copies
     * that item's title, ref and category id into the selection fields.
     */
    View.OnClickListener spCategoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Building Alert Dialog
            AlertDialog.Builder categoryAlertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.EcosystemDialogTheme);

            // The custom title is a layout wrapping a text view, so the title can carry its own
            // margins, color and size.
            final LinearLayout linearLayout = new LinearLayout(getContext());
            TextView tvTitle = new TextView(getContext());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // Width of TextView
                    ViewGroup.LayoutParams.WRAP_CONTENT); // Height of TextView
            lp.setMargins(20, 20, 20, 20);
            // Overrides the right margin of 20 set just above, leaving margins of 20, 20, 6 and 20
            // (left, top, right, bottom).
            lp.rightMargin = 6;

            tvTitle.setText(getString(R.string.category_dialog_title));
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(22);
            tvTitle.setLayoutParams(lp);

            linearLayout.addView(tvTitle);

            categoryAlertDialogBuilder.setCustomTitle(linearLayout);

            // Set list adapter
            ExpandableListView categoryList = new ExpandableListView(getActivity());
            // Uses the adapter made in onStart, so the categories shown are whatever the listeners
            // had loaded when the dialog opened.
            categoryList.setAdapter(expandableListAdapter);
            categoryAlertDialogBuilder.setView(categoryList);
            final AlertDialog categoryDialog = categoryAlertDialogBuilder.create();

            categoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    // Looks the item up in the shared map through the header list instead of
                    // asking the adapter, which assumes the adapter shows the groups in header
                    // order.
                    EcosystemCategoryExpandableListAdapter.Item selectedItem = listSpeciesDataChild.get(listSpeciesDataHeader.get(groupPosition)).get(childPosition);
                    String categoryTitle = selectedItem.getTitle();
                    Toast.makeText(getActivity(), categoryTitle, Toast.LENGTH_SHORT).show();
                    refSelected = selectedItem.getRef();
                    categoryIdSelected = selectedItem.getCategoryId();
                    categorySelected = categoryTitle;
                    spCategory.setText(categoryTitle);
                    // A sighting or request category only shows the send bar if at least one photo
                    // is already attached.
                    showSendBarIfAllowed();
                    categoryDialog.dismiss();
                    // Returns false, which leaves the click unmarked as handled; the dialog is
                    // already dismissed by then.
                    return false;
                }
            });

            // Showing Alert Message
            categoryDialog.show();
        }
    };

    /**
     * One listener serves the fauna, flora and heritage queries; the flags of the first species
     * decide which group is rebuilt.
     */
    RealmChangeListener<RealmResults<Specie>> realmSpecieChangeListener = new RealmChangeListener<RealmResults<Specie>>() {
        @Override
        public void onChange(RealmResults<Specie> listSpecies) {

            // Results that arrive before onStart has made the adapter are skipped, and an empty
            // result leaves the group's previous items in place.
            if (expandableListAdapter != null) {

                if (listSpecies.size() > 0) {

                    // The three checks are independent, so a result whose first species carries
                    // more than one flag rebuilds every matching group from that same list.
                    if (listSpecies.get(0).isFauna()) {
                        Log.i(TAG, "park layer fauna downloaded");

                        loadFauna(listSpecies);
                        // Index 3 is the fauna group in the header order set in
                        // prepareCategoryListData; indexes 4 and 5 are flora and heritage.
                        listSpeciesDataChild.put(listSpeciesDataHeader.get(3), faunaNameList);
                    }

                    if (listSpecies.get(0).isFlora()) {
                        Log.i(TAG, "park layer flora downloaded");
                        loadFlora(listSpecies);
                        listSpeciesDataChild.put(listSpeciesDataHeader.get(4), floraNameList);
                    }

                    if (listSpecies.get(0).isHeritage()) {
                        Log.i(TAG, "park layer heritage downloaded");
                        loadHeritage(listSpecies);
                        listSpeciesDataChild.put(listSpeciesDataHeader.get(5), heritageNameList);
                    }
                    expandableListAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Shared by the poaching and unsafe-situation metadata queries; the type of the first row
     * tells which of the two groups to rebuild.
     */
    RealmChangeListener<RealmResults<ParkMetadata>> realmMetaDataLoadListener = new RealmChangeListener<RealmResults<ParkMetadata>>() {
        @Override
        public void onChange(RealmResults<ParkMetadata> listParkMetaData) {
            if (expandableListAdapter != null) {
                if (listParkMetaData.size() > 0) {
                    if (listParkMetaData.get(0).getType() == MessageType.POACHING_OBSERVATION) {
                        Log.i(TAG, "park poaching metadata downloaded");
                        loadPoachingData(listParkMetaData);
                        // Index 0 holds poaching observations and index 1 holds unsafe situations
                        // in the header list.
                        listSpeciesDataChild.put(listSpeciesDataHeader.get(0), poachingObservations);
                    }

                    if (listParkMetaData.get(0).getType() == MessageType.UNSAFE_SITUATION) {
                        Log.i(TAG, "park unsafe metadata downloaded");
                        loadUnsafeData(listParkMetaData);
                        listSpeciesDataChild.put(listSpeciesDataHeader.get(1), unsafeSituation);
                    }
                    expandableListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Only one query feeds this listener, so every non-empty result rebuilds the park-request
     * group at index 2.
     */
    RealmChangeListener<RealmResults<ParkRequest>> realmParkRequestChangeListener = new RealmChangeListener<RealmResults<ParkRequest>>() {
        @Override
        public void onChange(RealmResults<ParkRequest> listParkRequest) {
            System.out.println("parkRequests = [" + listParkRequest.size() + "]");
            if (expandableListAdapter != null) {
                if (listParkRequest.size() > 0) {
                    Log.i(TAG, "park request downloaded");
                    loadParkRequest(listParkRequest);
                    listSpeciesDataChild.put(listSpeciesDataHeader.get(2), parkRequestList);
                    expandableListAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protect_ecosystem, container, false);
        etObservationDescription = ButterKnife.findById(view, R.id.et_observation_description);
        pictureTakenContainer = ButterKnife.findById(view, R.id.picture_taken_container);
        lvSavedObservation = ButterKnife.findById(view, R.id.lv_saved_observation);
        sendBar = ButterKnife.findById(view, R.id.send_bar);
        ImageView ivSendObservation = ButterKnife.findById(view, R.id.iv_send_observation);
        ImageView ivCancelObservation = ButterKnife.findById(view, R.id.iv_cancel_observation);

        //Realm
        realm = RealmManager.getRealm();

        // Observations flagged deleted are left out, so the soft delete in the long-press handler
        // removes a row from this list and fires onChange.
        mObservationRealmResults = realm.where(MessageObservation.class).equalTo("deleted", false).findAllAsync();
        mObservationRealmResults.addChangeListener(this);
        mAdapter = new EcosystemSavedObservationListViewAdapter((MainActivity) getActivity());
        lvSavedObservation.setAdapter(mAdapter);
        // The adapter is given the live results before the async query finishes; later loads and
        // changes reach it through onChange.
        mAdapter.updateList(mObservationRealmResults);
        Log.i(TAG, "ON CREATE VIEW");

        spCategory = ButterKnife.findById(view, R.id.sp_category);
        spCategory.setOnClickListener(spCategoryListener);

        spQuantity = ButterKnife.findById(view, R.id.sp_quantity);
        spQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NumberPicker numberPicker = new NumberPicker(new ContextThemeWrapper(getActivity(), R.style.NumberPickerTextColorStyle));
                numberPicker.setMaxValue(100);
                numberPicker.setMinValue(0);
                numberPicker.setWrapSelectorWheel(false);

                // Tints the picker's selection divider through reflection; nothing else about the
                // picker is changed.
                setDividerColor(numberPicker, Color.GREEN);

                //Set quantity dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getString(R.string.quantity_dialog_title));
                builder.setView(numberPicker);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the Set button copies the picker value; Cancel keeps the earlier
                        // quantity.
                        quantitySelected = numberPicker.getValue();
                        spQuantity.setText(quantitySelected + "");
                        showSendBarIfAllowed();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });

                final AlertDialog dialog = builder.create();

                dialog.show();

            }
        });

        ImageView ivTakePicture = ButterKnife.findById(view, R.id.iv_take_picture);
        ivTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // The permission check comes first, and the capture is only started when it
                // passes.
                if (mainActivity.isReadWritePermissionGranted(MainActivity.REQUEST_FRAGMENT_PROTECT_CAPTURE)) {
                    mainActivity.dispatchTakePictureIntent(MainActivity.REQUEST_FRAGMENT_PROTECT_CAPTURE);
                }
            }
        });

        ivSendObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is hidden before the check, so a send tap cannot be repeated while a
                // save is pending.
                hideSendBar();
                // -1 means no category was chosen; in that case the form is reset rather than
                // saved.
                if (categoryIdSelected != -1) {
                    addObservationToDatabase();
                } else {
                    Toast.makeText(getActivity(), "Something wrong happened, try again..", Toast.LENGTH_SHORT).show();
                    initializeField();
                }
            }
        });

        ivCancelObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initializeField();
            }
        });

        // Must run after realm is set above, since it starts the category queries, and before
        // onStart, which builds the adapter from the header list and map.
        prepareCategoryListData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ProtectRootFragment) getParentFragment()).refreshBottomNavigationView(ProtectRootFragment.ECOSYSTEM_FRAGMENT);

        if (savedInstanceState != null) {
            Log.i(TAG, "STATE NOT NULL");
            // Bundle getters return null, 0 or 0L for missing keys, so the null check covers a
            // bundle saved without a picture list.
            pictureTakenPaths = (ArrayList<String>) savedInstanceState.getSerializable("pictureTakenPaths");
            if (pictureTakenPaths == null) {
                pictureTakenPaths = new ArrayList<>();
            }

            categorySelected = savedInstanceState.getString("categorySelected");
            descriptionWritten = savedInstanceState.getString("descriptionWritten");
            quantitySelected = savedInstanceState.getInt("quantitySelected");
            categoryIdSelected = savedInstanceState.getInt("categoryIdSelected");
            refSelected = savedInstanceState.getLong("refSelected");
            // The thumbnails are rebuilt from the restored paths; the paths are not added a second
            // time.
            displayPictureTaken();
        } else {
            Log.i(TAG, "STATE NULL");
            initializeField();
        }

        // After initializeField quantitySelected is 0, so the check passes and "0" replaces the
        // quantity placeholder that initializeField had just set.
        if (quantitySelected >= 0) {
            spQuantity.setText(quantitySelected + "");
        }
        // Restored or reset values are written back to the views here, after both branches above.
        spCategory.setText(categorySelected);
        etObservationDescription.setText(descriptionWritten);

        lvSavedObservation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Delete observation ?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // position is used as an index into the live results, so the
                                // adapter's rows must be in the same order as those results.
                                MessageObservation observationToDelete = mObservationRealmResults.get(position);
                                realm.beginTransaction();
                                // A soft delete: the row stays in Realm with its flag set, and the
                                // query filter hides it from the list.
                                observationToDelete.setDeleted(true);
                                realm.commitTransaction();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The description is read from the text field here, because the field is only copied into
        // descriptionWritten when state is saved or reset.
        descriptionWritten = etObservationDescription.getText().toString();
        outState.putSerializable("pictureTakenPaths", pictureTakenPaths);
        outState.putString("categorySelected", categorySelected);
        outState.putInt("quantitySelected", quantitySelected);
        outState.putString("descriptionWritten", descriptionWritten);
        outState.putInt("categoryIdSelected", categoryIdSelected);
        outState.putLong("refSelected", refSelected);

    }

    public void addPictureInContainer(String photoPath) {
        ImageView ivPicture = new ImageView(getActivity());

        // Thumbnails are 80 by 50 dp turned into pixels; at a display density of 2.0 that gives
        // 160 by 100 pixels.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMarginEnd(8);
        ivPicture.setLayoutParams(lp);
        // thumbnail(0.1f) loads a tenth-size preview first, and centerCrop fills the frame while
        // cutting the overflow.
        Glide.with(getActivity()).load(photoPath).asBitmap().thumbnail(0.1f).centerCrop().into(ivPicture);
        // The path is added before showSendBarIfAllowed runs, so the first photo can already
        // enable sending.
        pictureTakenPaths.add(photoPath);
        pictureTakenContainer.addView(ivPicture);

        // Only ever shows the bar, and only if the selected category permits it with the photos
        // now attached.
        showSendBarIfAllowed();
    }

    /**
     * Redraws a thumbnail for each path already in pictureTakenPaths, without changing the list;
     * it runs after state is restored.
     */
    public void displayPictureTaken() {

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        // One LayoutParams object is set on every thumbnail made by this loop.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMarginEnd(8);

        for (int i = 0; i < pictureTakenPaths.size(); i++) {
            String path = pictureTakenPaths.get(i);
            System.out.println("DRAW PICTURE : " + path);
            ImageView ivPicture = new ImageView(getActivity());
            ivPicture.setLayoutParams(lp);
            Glide.with(getActivity()).load(path).asBitmap().thumbnail(0.1f).centerCrop().into(ivPicture);
            pictureTakenContainer.addView(ivPicture);
        }
    }


    /*
     * Preparing the list data
    */
    private void prepareCategoryListData() {
        // Builds the six groups with empty lists first, so each group already exists when the
        // dialog opens before any data has loaded.
        listSpeciesDataHeader = new ArrayList<>();
        listSpeciesDataChild = new HashMap<>();

        // Adding group headers
        listSpeciesDataHeader.add("Poaching observations");
        listSpeciesDataHeader.add("Unsafe situations");
        listSpeciesDataHeader.add("Park requests");
        listSpeciesDataHeader.add("Fauna sightings");
        listSpeciesDataHeader.add("Flora sightings");
        listSpeciesDataHeader.add("Heritage sightings");

        listSpeciesDataChild.put(listSpeciesDataHeader.get(0), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());
        listSpeciesDataChild.put(listSpeciesDataHeader.get(1), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());
        listSpeciesDataChild.put(listSpeciesDataHeader.get(2), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());
        listSpeciesDataChild.put(listSpeciesDataHeader.get(3), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());
        listSpeciesDataChild.put(listSpeciesDataHeader.get(4), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());
        listSpeciesDataChild.put(listSpeciesDataHeader.get(5), new ArrayList<EcosystemCategoryExpandableListAdapter.Item>());


        // Each query runs asynchronously, and its listener fires once the first results are ready
        // and again whenever matching rows change.
        poachingMetadata = realm.where(ParkMetadata.class).equalTo("type", MessageType.POACHING_OBSERVATION).findAllAsync();
        poachingMetadata.addChangeListener(realmMetaDataLoadListener);

        unsafeMetadata = realm.where(ParkMetadata.class).equalTo("type", MessageType.UNSAFE_SITUATION).findAllAsync();
        unsafeMetadata.addChangeListener(realmMetaDataLoadListener);

        listFauna = realm.where(Specie.class).equalTo("fauna", true).findAllAsync();
        listFauna.addChangeListener(realmSpecieChangeListener);

        listFlora = realm.where(Specie.class).equalTo("flora", true).findAllAsync();
        listFlora.addChangeListener(realmSpecieChangeListener);

        listHeritage = realm.where(Specie.class).equalTo("heritage", true).findAllAsync();
        listHeritage.addChangeListener(realmSpecieChangeListener);

        // Only park requests flagged active are offered as categories.
        listParkRequest = realm.where(ParkRequest.class).equalTo("active", true).findAllAsync();
        listParkRequest.addChangeListener(realmParkRequestChangeListener);
    }

    public void addObservationToDatabase() {
        // A fresh id is made for each send; it is stored with the observation and passed to the
        // router so both refer to the same message.
        final String messageId = UUID.randomUUID().toString();

        // Index 0 is read as longitude and index 1 as latitude below.
        final double[] location = ((MainActivity) getActivity()).getLocation();
        // The form is read here, on the main thread, as it stands when Send is tapped; the user may
        // change or reset it before the transaction runs on the background thread.
        final String description = etObservationDescription.getText().toString();
        final int categoryId = categoryIdSelected;
        final String category = categorySelected;
        final int quantity = quantitySelected;
        final long ref = refSelected;
        // Copies the list, so resetting the form afterwards does not change the paths handed to
        // the transaction.
        final ArrayList<String> picturePaths = new ArrayList<>(pictureTakenPaths);
        // The success callback may run after the fragment has left its activity.
        final Context context = getContext().getApplicationContext();

        // Runs on a background thread with its own Realm instance, the one passed to execute,
        // which is why only plain values are captured.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                double latitude = location[1];
                double longitude = location[0];

                // Uses the first Traveller and first Park stored; if either is missing, the getter
                // calls on the next lines fail and the transaction does not commit.
                Traveller traveller = realm.where(Traveller.class).findFirst();
                Park park = realm.where(Park.class).findFirst();
                int parkId = park.getParkIdEpp();
                MessageHelper.insertObservation(realm, messageId, parkId, traveller.getSemId(), latitude, longitude, categoryId, description, quantity, category, ref, picturePaths);

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The category id is the one stored, read when Send was tapped.
                RouteMessage routeMessage = new RouteMessage(MessageObservation.class, categoryId, messageId);
                // The message is queued for routing only after the observation has been written.
                Router.getInstance().withContext(context).addMessage(routeMessage);
                // Records a send-observation event in the message trend log through the shared
                // Realm.
                MessageTrend.logView(RealmManager.getRealm(), MessageTrend.SEND_OBSERVATION);
                // The form is only cleared after a successful write, and only while the fragment is
                // still attached. If the write fails, the entered fields stay but the send bar has
                // already been hidden.
                if (isAdded()) {
                    initializeField();
                }
            }
        });
    }

    /**
     * The unsafe-situation category can be sent without a photo; the other five known categories
     * need at least one; -1 or any other id leaves the bar as it is.
     */
    public void showSendBarIfAllowed() {
        switch (categoryIdSelected) {
            case MessageType.POACHING_OBSERVATION:
                if (pictureTakenPaths.size() > 0) {
                    showSendBar();
                }
                break;
            case MessageType.UNSAFE_SITUATION:
                showSendBar();
                break;
            case MessageType.REQUEST_RESPONSE:
                if (pictureTakenPaths.size() > 0) {
                    showSendBar();
                }
                break;
            case MessageType.FAUNA_SIGHTING:
                if (pictureTakenPaths.size() > 0) {
                    showSendBar();
                }
                break;
            case MessageType.FLORA_SIGHTING:
                if (pictureTakenPaths.size() > 0) {
                    showSendBar();
                }
                break;
            case MessageType.HERITAGE_SIGHTING:
                if (pictureTakenPaths.size() > 0) {
                    showSendBar();
                }
                break;
        }
    }

    /**
     * Puts every selection field and view back to its empty state and hides the send bar; it is
     * called on start without saved state, on cancel, on a send with no category, and after a
     * successful save.
     */
    public void initializeField() {
        categoryIdSelected = -1;
        // The category label is reset to the prompt text, and that same text is kept in
        // categorySelected.
        categorySelected = getString(R.string.what_seen_heard);
        spCategory.setText(categorySelected);
        refSelected = -1;
        spQuantity.setText(getString(R.string.quantity));
        quantitySelected = 0;
        descriptionWritten = "";
        etObservationDescription.setText(descriptionWritten);
        // A new list replaces the old one, and the thumbnails are removed, so the paths and the
        // container stay in step.
        pictureTakenPaths = new ArrayList<>();
        pictureTakenContainer.removeAllViews();
        hideSendBar();
    }


    public void showSendBar() {
        sendBar.setVisibility(View.VISIBLE);
    }

    public void hideSendBar() {
        sendBar.setVisibility(View.GONE);
    }

    /**
     * Scans NumberPicker's declared fields for one named mSelectionDivider and sets it to a solid
     * drawable of the given color; if no such field exists, nothing changes.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match, whether or not setting it succeeded.
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed only while the Realm is open; the six category results drop every
        // listener, while the observation results drop only this fragment's.
        if (!realm.isClosed()) {
            listFauna.removeAllChangeListeners();
            listFlora.removeAllChangeListeners();
            listHeritage.removeAllChangeListeners();
            listParkRequest.removeAllChangeListeners();
            poachingMetadata.removeAllChangeListeners();
            unsafeMetadata.removeAllChangeListeners();
            mObservationRealmResults.removeChangeListener(this);
            mObservationRealmResults = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        //show a message if location geolocalisation is not turned on
        Widget.showDialogEnableLocation(getContext());

        // A new adapter is built on each start from the header list and map made in onCreateView;
        // until the first start the change listeners skip their updates.
        expandableListAdapter = new EcosystemCategoryExpandableListAdapter(getActivity(), listSpeciesDataHeader, listSpeciesDataChild);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onChange(RealmResults<MessageObservation> messageObservations) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a fresh list for the fauna group, one item per species, giving each the name, icon
     * path, fauna-sighting type and the species eppId as ref.
     */
    public void loadFauna(RealmResults<Specie> listFauna) {
        faunaNameList = new ArrayList<>();

        for (int i = 0; i < listFauna.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setTitle(listFauna.get(i).getName());
            // Each species must have an icon, since its internal path is read without a null
            // check.
            elem.setPath(listFauna.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.FAUNA_SIGHTING);
            elem.setRef(listFauna.get(i).getEppId());
            faunaNameList.add(elem);
        }
    }


    /**
     * Same as loadFauna, for the flora group, with the flora-sighting type.
     */
    public void loadFlora(RealmResults<Specie> listFlora) {
        floraNameList = new ArrayList<>();

        for (int i = 0; i < listFlora.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setTitle(listFlora.get(i).getName());
            elem.setPath(listFlora.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.FLORA_SIGHTING);
            elem.setRef(listFlora.get(i).getEppId());
            floraNameList.add(elem);
        }
    }


    /**
     * Same as loadFauna, for the heritage group, with the heritage-sighting type.
     */
    public void loadHeritage(RealmResults<Specie> listHeritage) {
        heritageNameList = new ArrayList<>();

        for (int i = 0; i < listHeritage.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setTitle(listHeritage.get(i).getName());
            elem.setPath(listHeritage.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.HERITAGE_SIGHTING);
            elem.setRef(listHeritage.get(i).getEppId());
            heritageNameList.add(elem);
        }
    }


    /**
     * Builds the poaching group from metadata rows, using the metadata id as ref and the
     * poaching-observation type.
     */
    public void loadPoachingData(RealmResults<ParkMetadata> listMetadata) {
        poachingObservations = new ArrayList<>();

        for (int i = 0; i < listMetadata.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setRef(listMetadata.get(i).getId());
            elem.setTitle(listMetadata.get(i).getName());
            elem.setPath(listMetadata.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.POACHING_OBSERVATION);
            poachingObservations.add(elem);
        }
    }


    /**
     * Builds the unsafe-situation group from metadata rows, with the unsafe-situation type.
     */
    public void loadUnsafeData(RealmResults<ParkMetadata> listMetadata) {
        unsafeSituation = new ArrayList<>();

        for (int i = 0; i < listMetadata.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setRef(listMetadata.get(i).getId());
            elem.setTitle(listMetadata.get(i).getName());
            elem.setPath(listMetadata.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.UNSAFE_SITUATION);
            unsafeSituation.add(elem);
        }
    }


    /**
     * Builds the park-request group, using the request id as ref and the request-response type, so
     * picking one marks the observation as a response to that request.
     */
    public void loadParkRequest(RealmResults<ParkRequest> listParkRequest) {
        parkRequestList = new ArrayList<>();

        for (int i = 0; i < listParkRequest.size(); i++) {
            EcosystemCategoryExpandableListAdapter.Item elem = new EcosystemCategoryExpandableListAdapter.Item();
            elem.setRef(listParkRequest.get(i).getRequestId());
            elem.setTitle(listParkRequest.get(i).getTitle());
            elem.setPath(listParkRequest.get(i).getIcon().getInternalPath());
            elem.setCategoryId(MessageType.REQUEST_RESPONSE);
            parkRequestList.add(elem);
        }
    }

    /**
     * Stores a photo as a diary sighting of the chosen species, only when the current category is
     * fauna, flora or heritage; other categories do nothing.
     */
    public void saveSightingInDiary(final String picturePath, final double[] currentLocation) {
        if (categoryIdSelected == MessageType.FAUNA_SIGHTING || categoryIdSelected == MessageType.FLORA_SIGHTING ||
                categoryIdSelected == MessageType.HERITAGE_SIGHTING) {
            Realm realm = RealmManager.getRealm();
            // refSelected is read here, when the photo arrives, so the species is looked up using
            // the selection current at that moment, not when the async transaction runs.
            final long specieRef = refSelected;

                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<DiaryLocality> diaryLocalities = realm.where(DiaryLocality.class).findAll();
                        // The chosen ref is matched against the species eppId, the same value
                        // loadFauna, loadFlora and loadHeritage put into each item.
                        Specie specieSelected = realm.where(Specie.class).equalTo("eppId", specieRef).findFirst();

                        // The nearest diary locality is found from latitude at index 1 and
                        // longitude at index 0, the same layout as the observation location.
                        DiaryLocality localityNear = DiaryFragment.getNearestLocality(diaryLocalities, currentLocation[1], currentLocation[0]);
                        DiaryPicture diaryPicture = realm.createObject(DiaryPicture.class);
                        // The next id is read inside the same transaction that creates the
                        // picture.
                        diaryPicture.setAutoIncrementId(RealmUtils.getNextIdtoInt(realm, DiaryPicture.class));
                        diaryPicture.setLongitude(currentLocation[0]);
                        diaryPicture.setLatitude(currentLocation[1]);
                        diaryPicture.setCreationDate(new Date());
                        diaryPicture.setTitle(specieSelected.getName());
                        // The description is taken from the first info entry of the species, so
                        // that species needs at least one.
                        diaryPicture.setDescription(specieSelected.getSpecieInfos().get(0).getDescription());
                        diaryPicture.setPath(picturePath);
                        diaryPicture.setSent(false);
                        // Linking the picture into the locality's sightings list is what makes it
                        // show under that locality; it is created unsent.
                        localityNear.getDiarySightings().add(diaryPicture);
                    }
                });
            }
    }
}
