/*
 * Shows a park map and draws overlays on it: the park limits, or a chosen species' emplacement
 * polygons and marker, the accommodation and restricted area polygons, a fake-location pin, and
 * traffic markers. onCreateView inflates the layout, wires the buttons and fills the traffic icon
 * list from Realm. onSurfaceCreated runs once the map surface is ready; it takes mapView, installs
 * the bottom navigation, draws the first overlays and, when the fragment was created for traffic,
 * clicks the traffic tab. In traffic mode an async Realm query feeds a change listener that draws
 * one marker per alert, and picking a traffic icon marks the current location, stores a traffic
 * message and queues it for sending. Picking a fauna, flora or heritage tab leaves traffic mode,
 * clears the overlays and opens a species dialog whose choice returns through
 * onFinishSpecieDialog.
 */
package com.cc.sensa.f_info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.TrafficIconListViewAdapter;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.Specie;
import com.cc.sensa.model.TrafficAlert;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageTraffic;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.util.BottomNavigationViewHelper;
import com.cc.sensa.util.ZentatecUtils;
import com.cc.sensa.util.Utils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapCustomPOI;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKMapSurfaceListener;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKPOICluster;
import com.zentatec.ngx.map.SKPolygon;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.positioner.SKCurrentPositionListener;
import com.zentatec.ngx.positioner.SKPosition;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serves both as the receiver of the species dialog's result and as the map surface and position
 * listener; most of those callbacks are left empty.
 */
public class InfoFragment extends Fragment implements SpecieListDialogFragment.SpecieListDialogListener,
        SKMapSurfaceListener, SKCurrentPositionListener {

    public static final String TAG = InfoFragment.class.getSimpleName();

    /**
     * Unique annotation ID of the species marker: onAnnotationSelected matches on it and
     * hideTraffic deletes it. The fake-location pin uses 99 and traffic markers use 100 or 100
     * plus an alert offset, so the IDs stay apart.
     */
    private static final int SPECIE_ID = 9999;

    /**
     * RGBA colours with every channel in 0..1 and alpha last. They are used in pairs, a dark
     * outline with a translucent fill (alpha 0.3): green for park limits and species, yellow for
     * the restricted area, blue for the accommodation area.
     */
    private static float[] colorGreen = {0.565f, 0.933f, 0.565f, 0.3f};
    private static float[] colorGreenDark = {0.133f, 0.545f, 0.133f, 1.0f};
    private static float[] colorYellow = {1f, 0.647f, 0f, 0.3f};
    private static float[] colorYellowDark = {1f, 0.647f, 0f, 0.7f};
    private static float[] colorBlueDark = {0.118f, 0.565f, 1.000f, 1.0f};
    private static float[] colorBlue = {0.529f, 0.808f, 0.920f, 0.3f};
    private SKMapViewHolder mapHolder;
    private SKMapSurfaceView mapView;
    private BottomNavigationView bottomNavigationView;

    /**
     * Map buttons that are shown outside traffic mode and hidden in it.
     */
    ImageView ivFakeLocation;
    ImageView ivAccomodationArea;
    ImageView ivRestrictedArea;

    /**
     * Last species returned by the dialog. It is a field, so onSurfaceCreated can draw its marker
     * and polygons again when the map surface is rebuilt.
     */
    Specie specieSelected;

    Realm realm;
    ApplicationPreferences appPrefs;
    /**
     * Live results of the traffic icon metadata. The list view adapter gets this same list, so a
     * clicked row position indexes it directly.
     */
    RealmResults<ParkMetadata> trafficIconList;

    ListView lvTrafficIcon;
    ImageView ivTrafficRefresh;
    RelativeLayout customView;

    /**
     * Set only while traffic mode is on and the change listener is attached; it is cleared when
     * that listener is removed.
     */
    private RealmResults<TrafficAlert> trafficAlerts;

    /**
     * Keeps a second tap on the traffic tab from running showTraffic again and adding a second
     * listener and log entry.
     */
    public boolean trafficSelected = false;

    /**
     * onSurfaceCreated reads the "traffic" flag from the arguments, so instances are meant to be
     * created through this factory. A true flag opens the map straight into traffic mode.
     */
    public static InfoFragment newInstance(boolean traffic) {
        InfoFragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean( "traffic", traffic);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fires when the async query first loads and on every later change. Each time it draws a
     * marker for every alert in the new results.
     */
    private RealmChangeListener<RealmResults<TrafficAlert>> trafficsChangeListener = new RealmChangeListener<RealmResults<TrafficAlert>>() {
        @Override
        public void onChange(RealmResults<TrafficAlert> newTrafficAlerts) {
            displayTrafficIcon(newTrafficAlerts);
        }
    };

    /**
     * Starts a new refresh task for each tap and passes it the tapped view.
     */
    private View.OnClickListener onTrafficRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RefreshTrafficTask refreshTrafficTask = new RefreshTrafficTask(v);
            refreshTrafficTask.execute();
        }
    };

    /**
     * Reports traffic at the user's position: it draws the chosen icon there at once, then stores
     * the message and hands it to the router.
     */
    private AdapterView.OnItemClickListener onTrafficItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ParkMetadata trafficIconSelected = trafficIconList.get(position);

            // The ID and location are read on the UI thread and made final, so the background
            // transaction and the callbacks can capture them.
            final long trafficRef = trafficIconSelected.getId();
            // One ID is shared by the stored message and the RouteMessage, so the router can find
            // the row the transaction wrote.
            final String messageId = UUID.randomUUID().toString();
            // The location array holds longitude at index 0 and latitude at index 1, which is why
            // index 1 is passed where a latitude is expected.
            final double[] location = ((MainActivity) getActivity()).getLocation();

            // The marker is skipped if the map surface is not ready yet, but the report is still
            // stored and sent.
            if (mapView != null) {
                int width = Utils.dpToPx(getContext(), 40);
                int height = Utils.dpToPx(getContext(), 40);
                Glide.with(InfoFragment.this)
                        .load(trafficIconSelected.getIcon().getInternalPath())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                // Every user report marker uses unique ID 100.
                                SKAnnotation annotation = ZentatecUtils.createTrafficMarker(getContext(),
                                        100, location[1], location[0], resource);
                                mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                            }
                        });
            }

            // The write runs off the UI thread. Routing happens only in onSuccess, after the
            // commit, so the message exists before the router is told about it.
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Park park = realm.where(Park.class).findFirst();
                            int parkId = park.getParkIdEpp();
                            Traveller traveller = realm.where(Traveller.class).findFirst();
                            // This runs on a Realm background thread with its own Realm instance,
                            // so the park and traveller are looked up again here instead of being
                            // captured from the UI thread. Both must already exist, because
                            // findFirst returns null and the calls that follow would throw.
                            MessageHelper.insertTrafficMessage(realm, messageId, parkId, traveller.getSemId(), MessageType.TRAFFIC_INFO, location[1], location[0], trafficRef);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            RouteMessage routeMessage = new RouteMessage(MessageTraffic.class, MessageType.TRAFFIC_INFO, messageId);
                            Router.getInstance().withContext(getContext()).addMessage(routeMessage);

                            // Toast
                            if (isAdded()) {
                                Toast.makeText(getContext(), "Traffic Report is sending..", Toast.LENGTH_SHORT).show();
                            }
                            // Records the send in the usage trends through a separate Realm
                            // instance from RealmManager.
                            MessageTrend.logView(RealmManager.getRealm(), MessageTrend.SEND_TRAFFIC);
                        }
                    });
        }
    };

    public InfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view;

        // Without an initialized map SDK, no view is created and nothing is wired. mapHolder stays
        // null, which the lifecycle methods check.
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            Toast.makeText(getContext(), "Zentatec was not initialized successfully, try again", Toast.LENGTH_SHORT).show();
            return null;
        } else {

            view = inflater.inflate(R.layout.fragment_info, container, false);
            // UI-thread Realm used for all synchronous queries and for the async traffic query in
            // this fragment.
            realm = RealmManager.getRealm();

            SKMapSurfaceView.preserveGLContext = false;

            mapHolder = (SKMapViewHolder) view.findViewById(R.id.map_surface_holder);
            // Registers this fragment for map callbacks. mapView stays null until
            // onSurfaceCreated, so code that draws on the map checks it or runs after the surface
            // exists.
            mapHolder.setMapSurfaceListener(this);
            // Inflated without a parent and later passed to createAnnotation as the layout of the
            // species marker.
            customView = (RelativeLayout) inflater.inflate(R.layout.view_map_marker, null, false);

            /*
             * Add state button
             */
            appPrefs = new ApplicationPreferences(getContext());

            ivFakeLocation = (ImageView) view.findViewById(R.id.iv_fake_location);
            // The icon starts from the stored preference; each tap flips the preference and its
            // icon together.
            if (!appPrefs.isFakeLocationActivated()) {
                ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_disabled_grey_600_48dp, null));
            }
            ivFakeLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appPrefs.isFakeLocationActivated()) {
                        appPrefs.setFakeLocation(false);
                        ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_disabled_grey_600_48dp, null));
                    } else {
                        appPrefs.setFakeLocation(true);
                        ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_my_location_grey_600_48dp, null));
                    }
                }
            });

            ivAccomodationArea = (ImageView) view.findViewById(R.id.iv_accomodation_area);
            ivAccomodationArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The park is read on each tap, so the area shown is always the one currently
                    // stored.
                    Park park = realm.where(Park.class).findFirst();
                    showPolygon(park.getAccommodationArea(), colorBlueDark, colorBlue);
                }
            });

            ivRestrictedArea = (ImageView) view.findViewById(R.id.iv_restricted_area);
            ivRestrictedArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Park park = realm.where(Park.class).findFirst();
                    showPolygon(park.getRestrictedArea(), colorYellowDark, colorYellow);
                }
            });

            // Navigation
            bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.bottom_navigation);
            BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);

            // All three buttons start hidden. onSurfaceCreated shows them unless the fragment
            // opens in traffic mode, so they cannot be tapped before the map exists.
            ivFakeLocation.setVisibility(View.INVISIBLE);
            ivRestrictedArea.setVisibility(View.INVISIBLE);
            ivAccomodationArea.setVisibility(View.INVISIBLE);

            TrafficIconListViewAdapter trafficLvAdapter = new TrafficIconListViewAdapter(getContext());
            lvTrafficIcon = (ListView) view.findViewById(R.id.lv_traffic_icon);
            ivTrafficRefresh = (ImageView) view.findViewById(R.id.iv_refresh_traffic);
            ivTrafficRefresh.setOnClickListener(onTrafficRefreshClickListener);
            lvTrafficIcon.setAdapter(trafficLvAdapter);
            lvTrafficIcon.setOnItemClickListener(onTrafficItemClickListener);

            // Metadata of type 7 are the traffic icons
            trafficIconList = realm.where(ParkMetadata.class)
                    .equalTo("type", 7)
                    .findAll();

            // The adapter shows this same live list, so row positions match the indexes used in
            // onTrafficItemClickListener.
            trafficLvAdapter.updateList(trafficIconList);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The traffic listener draws on this view's map, so it goes with the view. Traffic (and
        // its listener) starts again when a traffic map's view comes back, or its tab is chosen.
        if (trafficAlerts != null) {
            trafficAlerts.removeChangeListener(trafficsChangeListener);
            trafficAlerts = null;
        }
        trafficSelected = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mapHolder is null when onCreateView returned early, so the map lifecycle is forwarded
        // only when it exists.
        if (mapHolder != null) {
            mapHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHolder != null) {
            mapHolder.onResume();
        }
    }

    /**
     * Calling hideTraffic first leaves traffic mode, removes its listener and clears the polygons
     * and species marker, so the next choice draws on an empty map.
     */
    private void showSpecieDialog(String specieType) {
        hideTraffic();
        FragmentManager fm = getChildFragmentManager();
        SpecieListDialogFragment specieListDialogFragment = SpecieListDialogFragment.newInstance(specieType);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A dialog still present under the same tag is removed before the new one is shown, and
        // the transaction goes on the back stack.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();

        specieListDialogFragment.show(fm, "dialog");
    }

    @Override
    public void onFinishSpecieDialog(Specie specieSelected) {
        // Polygons and the marker are drawn for every choice, since opening the dialog cleared
        // them. The view is logged only when the species changes or none was chosen yet.
        if ((this.specieSelected != null && this.specieSelected.getEppId() != specieSelected.getEppId())
                || this.specieSelected == null) {
            // FAUNA is the default; a species that is neither flora nor heritage is logged as
            // fauna.
            String specieType = "FAUNA";
            if (specieSelected.isFlora()) specieType = "FLORA";
            else if (specieSelected.isHeritage()) specieType = "HERITAGE";
            MessageTrend.logSpecieView(RealmManager.getRealm(), specieType);
        }
        this.specieSelected = specieSelected;
        showPolygon(specieSelected.getEmplacements(), colorGreenDark, colorGreen);
        // showAnnotation needs a context and the activity, so the marker is drawn only while the
        // fragment is attached.
        if (isAdded()) {
            showAnnotation(specieSelected);
        }
    }


    @Override
    public void onActionPan() {
    }

    @Override
    public void onActionZoom() {
    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        // The navigation listener is installed only here, so no tab can draw on the map before the
        // surface exists.
        mapView = mapHolder.getMapSurfaceView();
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // The three species tabs differ only in the lowercase type passed to the
                        // dialog. The traffic tab is ignored while traffic mode is already on.
                        switch (item.getItemId()) {
                            case R.id.action_fauna:
                                // Show Specie Dialog
                                String specieType = "fauna";
                                showSpecieDialog(specieType);
                                break;
                            case R.id.action_flora:
                                specieType = "flora";
                                showSpecieDialog(specieType);
                                break;
                            case R.id.action_heritage:
                                specieType = "heritage";
                                showSpecieDialog(specieType);
                                break;
                            case R.id.action_traffic:
                                Log.d("Traffic", "Selected : " + trafficSelected);
                                if (!trafficSelected) {
                                    showTraffic();
                                }
                                break;
                        }
                        return true;
                    }
                });

        mapView.getMapSettings().setCompassPosition(new SKScreenPoint(10, 50));
        mapView.getMapSettings().setCompassShown(true);

        // appPrefs is set in onCreateView. The stored fake location is [longitude, latitude], so
        // index 1 becomes the coordinate's latitude.
        if (appPrefs != null && appPrefs.isFakeLocationActivated()) {
            double[] fakeLocation = appPrefs.getFakeLocation();
            SKCoordinate skCoordinate = new SKCoordinate(fakeLocation[1], fakeLocation[0]);
            setPin(skCoordinate);
        }

        // With no species chosen yet, the park limits are drawn; the park can be missing before
        // any data is stored.
        if (specieSelected == null) {
            Park park = realm.where(Park.class).findFirst();
            if (park != null) {
                showPolygon(park.getParkLimits(), colorGreenDark, colorGreen);
            }
        } else {
            // Popup Marker
            if (isAdded()) {
                showAnnotation(specieSelected);
                showPolygon(specieSelected.getEmplacements(), colorGreenDark, colorGreen);
            }
        }

        // Clicking the tab's view runs the navigation listener, so showTraffic runs and keeps the
        // three map buttons hidden. Otherwise they are shown now that the map exists.
        if (getArguments().getBoolean("traffic")) {
            View item = bottomNavigationView.findViewById(R.id.action_traffic);
            item.performClick();
        } else {
            ivFakeLocation.setVisibility(View.VISIBLE);
            ivRestrictedArea.setVisibility(View.VISIBLE);
            ivAccomodationArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws each polygon with the given colours and a 3-pixel outline, then centres the camera on
     * the first one. Nothing happens before the map surface exists, and an empty list draws
     * nothing and leaves the camera where it is.
     */
    public void showPolygon(List<Polygon> polygonList, final float[] outlineColor, final float[] fillColor) {
        if (mapView != null) {
            int polygonSize = polygonList.size();

            for (int i = 0; i < polygonSize; i++) {
                SKPolygon skPolygon = new SKPolygon();
                List<SKCoordinate> nodes = new ArrayList<>();

                final Polygon layerPolygon = polygonList.get(i);
                List<Point> pointList = layerPolygon.getCoordinate();
                int pointSize = pointList.size();
                for (int j = 0; j < pointSize; j++) {
                    Point point = pointList.get(j);
                    // Points become coordinates in latitude, longitude order.
                    nodes.add(new SKCoordinate(point.getLatitude(), point.getLongitude()));
                }
                skPolygon.setNodes(nodes);
                skPolygon.setOutlineSize(3);
                skPolygon.setOutlineColor(outlineColor);
                skPolygon.setColor(fillColor);
                // The identifier is the index in this list, so a list of three polygons gets 0, 1
                // and 2, and each call starts again at 0.
                skPolygon.setIdentifier(i);
                mapView.addPolygon(skPolygon);
            }
            if (polygonList.size() > 0) {
                // The centroid array holds latitude at index 0 and longitude at index 1. The zoom
                // is then set to 7.
                double[] center = ZentatecUtils.centroid(polygonList.get(0).getCoordinate());
                mapView.animateToLocation(new SKCoordinate(center[0], center[1]), 100);
                mapView.setZoom(7);
            }

        }
    }

    /**
     * The bitmap is requested in dp-converted pixels, 100 by 81. The species icon and name are
     * read from specieSelected, not from the specie argument, so the two must be the same object.
     */
    public void showAnnotation(final Specie specie) {
        int width = Utils.dpToPx(getContext(), 100);
        int height = Utils.dpToPx(getContext(), 81);

        // A species with no emplacements gets a toast and no marker.
        if (specie.getEmplacements().size() == 0) {
            Toast.makeText(getActivity(), "No emplacements for " + specieSelected.getName(), Toast.LENGTH_SHORT).show();
        } else {
            // The marker sits at the centroid of the first emplacement only.
            double[] polygonCenter = ZentatecUtils.centroid(specie.getEmplacements().first().getCoordinate());
            final double latitude = polygonCenter[0];
            final double longitude = polygonCenter[1];

            // The icon loads asynchronously; the marker, the click and the toast happen only after
            // the bitmap is ready.
            Glide.with(this)
                    .load(specieSelected.getIcon().getInternalPath())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                            SKAnnotation mapMarker = ZentatecUtils.createAnnotation(getActivity(),
                                    customView, SPECIE_ID, latitude, longitude, resource, specieSelected.getName());
                            mapView.addAnnotation(mapMarker, SKAnimationSettings.ANIMATION_NONE);
                            mapView.performClick();

                            Toast.makeText(getContext(), "Selected " + specieSelected.getName(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onLongPress(SKScreenPoint skScreenPoint) {

        // Long presses act only while fake location is on. The preference is saved as longitude,
        // latitude, the same order onSurfaceCreated reads it back in.
        if (appPrefs.isFakeLocationActivated()) {
            SKCoordinate skCoordinate = mapView.pointToCoordinate(skScreenPoint);
            appPrefs.setFakeLocation(skCoordinate.getLongitude(), skCoordinate.getLatitude());

            setPin(skCoordinate);
        }
    }

    @Override
    public void onAnnotationSelected(SKAnnotation annotation) {
        // Only the species marker opens details; traffic markers and the pin are ignored. More
        // than one info entry opens a pager; otherwise a single page is built from the first entry
        // and the species icon.
        switch (annotation.getUniqueID()) {
            case SPECIE_ID:
                // Go to Details
                if (specieSelected.getSpecieInfos().size() > 1) {
                        ((MainActivity) getActivity()).openItemInformationFragmentPager(specieSelected.getName(), specieSelected.getSpecieInfos());
                } else {
                    String title = specieSelected.getName();
                    String description = specieSelected.getSpecieInfos().get(0).getDescription();
                    String imagePath = specieSelected.getIcon().getInternalPath();
                    ((MainActivity) getActivity()).openItemInformationFragment(title, description, imagePath);
                }
                break;
        }
    }

    @Override
    public void onCompassSelected() {
    }

    @Override
    public void onCurrentPositionSelected() {
    }

    @Override
    public void onObjectSelected(int i) {
    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {
    }

    @Override
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {
    }

    @Override
    public void onDoubleTap(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onSingleTap(SKScreenPoint skScreenPoint) {
    }

    @Override
    public void onRotateMap() {
    }

    @Override
    public void onInternetConnectionNeeded() {
    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {
    }

    @Override
    public void onInternationalisationCalled(int i) {
    }

    @Override
    public void onBoundingBoxImageRendered(int i) {
    }

    @Override
    public void onGLInitializationError(String s) {
    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {
    }

    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {
    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {
    }

    /**
     * Places the fake-location marker with unique ID 99. It uses mapView without a null check; its
     * callers, onSurfaceCreated and onLongPress, both run after the surface exists.
     */
    public void setPin(SKCoordinate skCoordinate) {
        SKAnnotation annotationWithTextureId = new SKAnnotation(99);
        annotationWithTextureId.setLocation(skCoordinate);
        annotationWithTextureId.setMininumZoomLevel(5);
        annotationWithTextureId.setAnnotationType(33);

        mapView.addAnnotation(annotationWithTextureId, SKAnimationSettings.ANIMATION_NONE);

    }

    /**
     * The view is logged here, once per tab selection. The query is asynchronous, so markers only
     * appear once the listener fires.
     */
    public void showTraffic() {
        trafficSelected = true;

        // Shows the traffic list and refresh button and hides the three map buttons, the reverse
        // of hideTraffic.
        lvTrafficIcon.setVisibility(View.VISIBLE);
        ivTrafficRefresh.setVisibility(View.VISIBLE);

        ivFakeLocation.setVisibility(View.INVISIBLE);
        ivRestrictedArea.setVisibility(View.INVISIBLE);
        ivAccomodationArea.setVisibility(View.INVISIBLE);

        MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_TRAFFIC);

        // The results are kept in the field so the listener can later be removed in hideTraffic or
        // onDestroyView.
        trafficAlerts = realm.where(TrafficAlert.class).findAllAsync();
        trafficAlerts.addChangeListener(trafficsChangeListener);
    }

    /**
     * Leaves traffic mode and is safe to call when it is not active: the listener is removed only
     * if trafficAlerts is set, and the map is cleared only if it exists.
     */
    public void hideTraffic() {
        trafficSelected = false;

        // The list is set to GONE and takes no space, while the refresh button is INVISIBLE and
        // keeps its place in the layout.
        lvTrafficIcon.setVisibility(View.GONE);
        ivTrafficRefresh.setVisibility(View.INVISIBLE);

        ivFakeLocation.setVisibility(View.VISIBLE);
        ivRestrictedArea.setVisibility(View.VISIBLE);
        ivAccomodationArea.setVisibility(View.VISIBLE);

        if (trafficAlerts != null) {
            trafficAlerts.removeChangeListener(trafficsChangeListener);
            trafficAlerts = null;
        }

        if (mapView != null) {
            // Removes the drawn polygons, then the species marker by its fixed ID.
            mapView.clearAllOverlays();
            mapView.deleteAnnotation(SPECIE_ID);
        }
    }

    /**
     * Runs from the change listener, possibly after the fragment has been detached, so it does
     * nothing without a map or a context.
     */
    public void displayTrafficIcon(final RealmResults<TrafficAlert> trafficAlerts) {
        if (mapView != null && getContext() != null) {
            int width = Utils.dpToPx(getContext(), 40);
            int height = Utils.dpToPx(getContext(), 40);

            // Each alert loads its own icon and adds its marker when the bitmap is ready, so
            // markers can appear in any order.
            for (final TrafficAlert trafficAlert : trafficAlerts) {
                Glide.with(this)
                        .load(trafficAlert.getTrafficItem().getIcon().getInternalPath())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                // The marker ID is the alert's auto-increment ID cast to int plus
                                // 100; for example, alert 5 gets ID 105.
                                SKAnnotation annotation = ZentatecUtils.createTrafficMarker(getContext(),
                                        (int) trafficAlert.getAutoIncrementId() + 100, trafficAlert.getLatitude(), trafficAlert.getLongitude(), resource);
                                mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
                            }
                        });
            }
        }


    }
}
