/*
 * Shows a map of either a list of services passed in through the arguments or every excursion of
 * every stored step. Each is drawn as a custom marker with its image and title, plus a marker for
 * the user's location. Drawing waits for the map surface callback, which runs after onCreateView
 * has found the holder and read the location. Each marker's image loads asynchronously before its
 * annotation is added. Marker IDs start at 20 and follow list order, so a tapped marker maps back
 * to its list entry; tapping opens a menu to zoom, route by bicycle or open the description, and
 * with fake location on a long press moves the location pin.
 */
package com.cc.sensa.f_mytrip;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.Excursion;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Service;
import com.cc.sensa.model.Step;
import com.cc.sensa.util.Utils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKAnnotationView;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapCustomPOI;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKMapSurfaceListener;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;
import com.zentatec.ngx.map.SKPOICluster;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.positioner.SKCurrentPositionListener;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Acts as the listener for map surface events, position updates and routing results. Most of these
 * callbacks are empty; only surface creation, annotation taps, long presses and route completion
 * or failure do work.
 */
public class MapFragment extends Fragment implements SKMapSurfaceListener, SKCurrentPositionListener, SKRouteListener {
    private static final String TAG = "MapFragment";

    //the map holder
    private SKMapViewHolder mapHolder;

    //the map
    private SKMapSurfaceView mapView;

    // Data
    List<Service> services = null;
    /**
     * Set by onAnnotationSelected in services mode; showDialog checks it before excursionSelected,
     * so it wins when both are set.
     */
    Service serviceSelected = null;
    /**
     * Only filled in excursion mode; in services mode it stays null.
     */
    List<Excursion> excursions = null;
    Excursion excursionSelected = null;

    /**
     * Points at the marker view inflated most recently by createAnnotation; each call replaces it.
     */
    RelativeLayout customAnnotationView;
    /**
     * Toolbar title looked up in the activity, not a view of this fragment.
     */
    TextView tvItemTitle;
    ImageView ivFakeLocation;
    ApplicationPreferences appPrefs;

    /**
     * Pair from MainActivity.getLocation with longitude at index 0 and latitude at index 1, as the
     * swapped reads in onSurfaceCreated and showDialog show; null when no location is known.
     */
    double[] currentLocation;

    /**
     * With no arguments the fragment runs in excursion mode, and onSurfaceCreated loads steps from
     * Realm.
     */
    public static MapFragment newInstance() {
        MapFragment f = new MapFragment();
        return f;
    }
    public static MapFragment newInstance(List<Service> services) {
        MapFragment f = new MapFragment();
        Bundle args = new Bundle();
        // Parceler wraps the list so it fits in the arguments bundle, under the key that
        // onSurfaceCreated reads back.
        Parcelable wrapped = Parcels.wrap(services);
        args.putParcelable("services", wrapped);
        f.setArguments(args);
        return f;
    }

    public MapFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // If the map SDK is not ready, only a toast is shown and null is returned, so no view
        // exists, mapHolder stays null and the lifecycle methods below skip the holder.
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            Toast.makeText(getContext(), "Zentatec was not initialized successfully, try again", Toast.LENGTH_SHORT).show();
        } else {

            view = inflater.inflate(R.layout.fragment_map, container, false);

            // Static flag on the surface class, so it applies to every map surface, not only this
            // one.
            SKMapSurfaceView.preserveGLContext = false;

            mapHolder = (SKMapViewHolder) view.findViewById(R.id.map_surface_holder);

            //set our fragment to be the observer for changes in the map
            mapHolder.setMapSurfaceListener(this);


            tvItemTitle = ButterKnife.findById(getActivity(), R.id.tv_toolbar_title);
            tvItemTitle.setText("My Trip");

            /*
        * Position location
        * */
            appPrefs = new ApplicationPreferences(getContext());
            ivFakeLocation = ButterKnife.findById(view, R.id.iv_fake_location);
            // The icon is switched to the disabled image only when fake location is off; otherwise
            // the layout's default image stays.
            if (!appPrefs.isFakeLocationActivated()) {
                ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_disabled_grey_600_48dp, null));
            }
            ivFakeLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference and the icon are flipped together so the icon always reflects
                    // the stored setting.
                    if(appPrefs.isFakeLocationActivated()) {
                        appPrefs.setFakeLocation(false);
                        ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location_disabled_grey_600_48dp, null));
                    } else {
                        appPrefs.setFakeLocation(true);
                        ivFakeLocation.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_my_location_grey_600_48dp, null));
                    }
                }
            });
            // Read once here for the first location marker; showDialog reads it again before
            // routing.
            currentLocation = ((MainActivity)getActivity()).getLocation();

            // Useful for user trends :
            MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_MYTRIP_ITINERARY);
        }
        return view;
    }


    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {

        // Runs once the GL surface exists; mapView is set only here, so the drawing methods depend
        // on this callback having run.
        mapView = mapHolder.getMapSurfaceView();

        mapView.clearAllOverlays();

        mapView.getMapSettings().setCompassPosition(new SKScreenPoint(10, 50));
        mapView.getMapSettings().setCompassShown(true);

        // ID 99 is reserved for the location marker; minus 20 it becomes 79, which
        // onAnnotationSelected ignores, and setPin reuses it.
        SKAnnotation annotation = new SKAnnotation(99);

        double latitude = 0, longitude = 0;
        // With no location the marker falls back to latitude 0, longitude 0.
        if(currentLocation!=null) {
            latitude = currentLocation[1];
            longitude = currentLocation[0];
        } else {
            Toast.makeText(getContext(), "Location not found, default location choosed instead", Toast.LENGTH_SHORT).show();
        }

        annotation.setLocation(new SKCoordinate(latitude, longitude));
        annotation.setMininumZoomLevel(5);
        annotation.setAnnotationType(33);
        mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);

        // Skips loading markers if the fragment is no longer attached when the surface callback
        // arrives, since marker loading needs a context.
        if(isAdded()) {
            // Arguments that exist but lack the services key draw no list markers, leaving only
            // the location marker.
            if (getArguments() != null) {
                if (getArguments().containsKey("services")) {
                    services = Parcels.unwrap(getArguments().getParcelable("services"));
                    displayServices(services);
                }
            } else {
                // This list is later indexed by annotation ID minus 20; displaySteps fills it while
                // it numbers the markers, so a tap selects the excursion of its marker.
                excursions = new ArrayList<>();
                displaySteps();
            }
        }
    }

    public void displayServices(List<Service> services) {
        double latitude = -30.765948;
        double longitude = 21.065683;

        // IDs start at 20 so that ID minus 20 equals the service's index; the third service gets
        // ID 22 and maps back to services.get(2).
        int i = 20;
        for(Service service : services) {
            // A service whose image path is null gets no marker but still uses up its ID, so later
            // IDs stay aligned with list positions.
            displayMapAnnotation(i, service.getLatitude(), service.getLongitude(), service.getName(), service.getIcon().getInternalPath());
            i++;
        }
        // Centres on one fixed coordinate at zoom 5 regardless of where the markers are.
        mapView.animateToLocation(new SKCoordinate(latitude, longitude), 0);
        mapView.setZoom(5);
    }

    public void displaySteps() {

        double latitude = -30.765948;
        double longitude = 21.065683;

        // i is the annotation ID and k the 1-based number shown in the title; both advance
        // together across all steps, so numbering continues from one step into the next.
        int i = 20;
        int k = 1;

        Realm realm = RealmManager.getRealm();
        // Every stored step is read, in the order the query returns them.
        List<Step> steps = realm.where(Step.class).findAll();
        String markerTitle;
        for(Step step : steps) {
            for(Excursion excursion : step.getExcursionsList()) {
                markerTitle = k + ".\u00A0" + excursion.getName();
                // Spaces become non-breaking spaces so the title does not wrap inside the marker;
                // k = 3 and the name "Old Mill" give "3." then a non-breaking space, "Old",
                // another, "Mill".
                markerTitle = markerTitle.replace(" ", "\u00A0");
                displayMapAnnotation(i, excursion.getLatitude(), excursion.getLongitude(), markerTitle, excursion.getIcon().getInternalPath());
                // Added even when no marker is drawn for a null image path, which keeps the list
                // index equal to ID minus 20.
                excursions.add(excursion);
                i++;
                k++;
            }
        }
        mapView.animateToLocation(new SKCoordinate(latitude, longitude), 0);
        mapView.setZoom(5);
    }

    /**
     * Averages latitudes into index 0 and longitudes into index 1, the reverse of
     * currentLocation's order; points (10, 20) and (30, 40) give {20, 30}. An empty list divides
     * 0.0 by 0 and gives NaN for both.
     */
    public static double[] centroid(List<Point> points) {
        double[] centroid = { 0.0, 0.0 };

        for (int i = 0; i < points.size(); i++) {
            centroid[0] += points.get(i).getLatitude();
            centroid[1] += points.get(i).getLongitude();
        }
        int totalPoints = points.size();
        centroid[0] = centroid[0] / totalPoints;
        centroid[1] = centroid[1] / totalPoints;

        return centroid;
    }

    public void showDialog() {

        // The index passed to onClick follows this order: 0 zoom, 1 route, 2 description, 3
        // cancel.
        String[] menuItems = {"Zoom", "Route", "Description", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(menuItems, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // A service selection takes priority over an excursion; zoom 14 brings the
                        // map in close on the chosen marker.
                        if(serviceSelected != null) {
                            mapView.animateToLocation(new SKCoordinate(serviceSelected.getLatitude(), serviceSelected.getLongitude()), 0);
                            mapView.setZoom(14);
                        } else if(excursionSelected != null) {
                            mapView.animateToLocation(new SKCoordinate(excursionSelected.getLatitude(), excursionSelected.getLongitude()), 0);
                            mapView.setZoom(14);
                        }
                        break;
                    case 1:
                        if (getActivity() != null) {
                            // Refreshes the location before routing, since it may have changed
                            // after the view was created; when detached, the older value is kept.
                            currentLocation = ((MainActivity) getActivity()).getLocation();
                        }
                        if (serviceSelected != null) {
                            if (currentLocation != null) {
                                // Indexes are swapped because currentLocation stores longitude
                                // first; without a location no route is requested.
                                launchRouteCalculation(currentLocation[1], currentLocation[0], serviceSelected.getLatitude(), serviceSelected.getLongitude());
                            }
                        } else if (excursionSelected != null) {
                            if (currentLocation != null) {
                                launchRouteCalculation(currentLocation[1], currentLocation[0], excursionSelected.getLatitude(), excursionSelected.getLongitude());
                            }
                        }

                        // Useful for user trends :
                        MessageTrend.logView(RealmManager.getRealm(), MessageTrend.VIEW_MYTRIP_ROUTING);
                        break;
                    case 2:
                        // Services open a pager built from their info list, excursions a single
                        // page with name, description and image path.
                        if(serviceSelected != null) {
                            ((MainActivity) getActivity()).openItemInformationFragmentPager(serviceSelected.getName(), serviceSelected.getServiceInfosList());
                        } else if(excursionSelected != null) {
                            ((MainActivity) getActivity()).openItemInformationFragment(excursionSelected.getName(),
                                    excursionSelected.getDescription(), excursionSelected.getIcon().getInternalPath());
                        }
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                }
            }
        });

        AlertDialog sketchDialog = builder.create();
        sketchDialog.show();
    }

    /**
     * The 100 by 81 marker size goes through dpToPx before being used as the Glide target size and
     * the anchor offset.
     */
    public void displayMapAnnotation(final int id, final double latitude, final double longitude, final String title, String imagePath) {
        Log.i(TAG, "MAP ANNOTATION ID : " + id);
        final int width = Utils.dpToPx(getContext(),100);
        final int height = Utils.dpToPx(getContext(),81);

        // With a null path nothing is loaded and no marker is added for this ID.
        if(imagePath != null) {
            Glide.with(this)
                    .load(imagePath)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap image, GlideAnimation anim) {
                            // Runs asynchronously once the image loads, so markers can appear in a
                            // different order than the loop added them; their IDs stay fixed. The
                            // load follows this fragment, so it never lands after the screen goes.
                            createAnnotation(id, latitude, longitude, image, title, height);
                        }
                    });
        }
    }

    public void createAnnotation(int id, double latitude, double longitude, Bitmap image, String text, int height) {

        SKAnnotation annotation = new SKAnnotation(id);
        annotation.setLocation(new SKCoordinate(latitude, longitude));
        annotation.setMininumZoomLevel(5);

        //SKAnnotationView
        SKAnnotationView annotationView = new SKAnnotationView();
        // A fresh marker layout is inflated for every annotation, so each one carries its own
        // image and title.
        customAnnotationView = (RelativeLayout) View.inflate(getActivity().getApplicationContext(), R.layout.view_map_marker, null);

        ImageView ivItemPicture = ButterKnife.findById(customAnnotationView, R.id.iv_item_picture);
        ivItemPicture.setImageBitmap(image);

        // This local shadows the field of the same name, so the toolbar title is not touched.
        TextView tvItemTitle = ButterKnife.findById(customAnnotationView, R.id.tv_item_title);
        tvItemTitle.setText(text);

        annotationView.setView(customAnnotationView);

        // Shifts the marker view by half its pixel height on the y axis; a height of 162 px gives
        // an offset of 81.
        annotation.setOffset(new SKScreenPoint(0, height/2));
        annotation.setAnnotationView(annotationView);

        // Called from the image load callback, so it relies on onSurfaceCreated having set mapView
        // first.
        mapView.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);

    }

    /*
    * *****************************************************************
    * LIFECYCLE MANAGEMENT
    * *****************************************************************
    */

    @Override
    public void onStart() {
        // Paired with onStop, which hides the back button this shows.
        super.onStart();

        //Display back button on toolbar
        ((MainActivity)getActivity()).displayBackButtonOnToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();

        //Hide back button on toolbar
        ((MainActivity)getActivity()).hideBackButtonOnToolbar();

    }

    @Override
    public void onPause() {
        super.onPause();
        // mapHolder is null when onCreateView returned early because the SDK was not initialized.
        if(mapHolder != null) {
            mapHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapHolder != null) {
            mapHolder.onResume();
        }

    }

    /*
    * *****************************************************************
    * MAPVIEW LISTENER METHODS
    * *****************************************************************
    */

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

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
    public void onLongPress(SKScreenPoint skScreenPoint) {
        // Long presses only move the pin while fake location is on; the preference is stored
        // longitude first, the same order currentLocation uses.
        if(appPrefs.isFakeLocationActivated()) {
            SKCoordinate skCoordinate = mapView.pointToCoordinate(skScreenPoint);

            //Save location into application preferences
            appPrefs.setFakeLocation(skCoordinate.getLongitude(), skCoordinate.getLatitude());

            //Set pin on the map
            setPin(skCoordinate);
        }
    }

    @Override
    public void onInternetConnectionNeeded() {

    }

    @Override
    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    @Override
    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

    }

    @Override
    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    @Override
    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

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
    public void onAnnotationSelected(SKAnnotation skAnnotation) {
        // Converts the marker ID back to a list index, so ID 22 becomes index 2; 79 is the
        // location marker's ID 99 and opens no menu.
        int id = skAnnotation.getUniqueID() - 20;
        if (id != 79) {
            Log.i(TAG, "Annotation selected id :" + id);

            try {
                // services is checked first, so in services mode the excursion list is never
                // consulted.
                if(services != null) {
                    serviceSelected = services.get(id);
                } else if (excursions != null) {
                    excursionSelected = excursions.get(id);
                }
                showDialog();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /*
   * Launch route calculation for a cycling route
   */
    private void launchRouteCalculation(double startLat, double startLon, double destinationLat, double destinationLon) {
        // Earlier cached routes are cleared before each new request.
        SKRouteManager.getInstance().clearAllRoutesFromCache();

        //Create a route request which defines the route calculation
        SKRouteSettings route = new SKRouteSettings();

        //Set start and destination points
        route.setStartCoordinate(new SKCoordinate(startLat, startLon));
        route.setDestinationCoordinate(new SKCoordinate(destinationLat, destinationLon));

        //Only the first possible route
        route.setMaximumReturnedRoutes(1);

        //Set the route mode to Bicycle Route Fastest, which will calculate a cycling route
        route.setRouteMode(SKRouteSettings.SKRouteMode.BICYCLE_FASTEST);

        //Show the route on the map
        route.setRouteExposed(true);

        // The listener is set on the shared route manager on each request so results come back to
        // this fragment.
        SKRouteManager.getInstance().setRouteListener(this);
        SKRouteManager.getInstance().calculateRoute(route);
    }

    /*
    SKRouteListener
     */

    @Override
    public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
        // Results can arrive after the fragment is detached, when getContext would be null, so the
        // toast is skipped then.
        if (isAdded()) {
            Toast.makeText(getContext(), "Route calculating completed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode skRoutingErrorCode) {
        if (isAdded()) {
            Toast.makeText(getContext(), "Route calculating failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAllRoutesCompleted() {

    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {

    }

    /*
    Call on long press gesture
    Set a pin at current fake position
     */
    public void setPin(SKCoordinate coordinate) {
        int animationType = SKAnimationSettings.ANIMATION_NONE;
        // Reuses ID 99, the ID of the location marker drawn in onSurfaceCreated, with the same
        // zoom level and type.
        SKAnnotation annotation = new SKAnnotation(99);
        annotation.setLocation(coordinate);
        annotation.setMininumZoomLevel(5);
        annotation.setAnnotationType(33);
        mapView.addAnnotation(annotation, animationType);
    }

    /*
    * *****************************************************************
    * CURRENT POSITION LISTENER
    * *****************************************************************
    */

    /*
    * Calculated Current position
    * Location of the user, based on different location providers
    * */
    @Override
    public void onCurrentPositionUpdate(SKPosition skPosition) {

    }

}
