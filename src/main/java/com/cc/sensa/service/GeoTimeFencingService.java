/*
 * Watches the device position through Google Play location services. Each fix that reports an
 * accuracy within ACCURACY_THRESHOLD runs two checks on worker threads against the first Park
 * stored in Realm. The geofence check tests whether the fix lies in one of the park's
 * restricted-area polygons and times the stay in shared preferences. It throttles a traveller
 * notification and a PARK_VIOLATION message to the Router, and sends PARK_VIOLATION_SOLVED after
 * the traveller leaves. The time fence check finds today's opening hours and, while the park is
 * open, warns a traveller who is outside every accommodation area as closing nears. onStartCommand
 * builds and connects the client, onConnected starts updates, onLocationChanged drives both checks
 * and onDestroy removes updates; throttle state lives in preference keys, where 0 means unset.
 */
package com.cc.sensa.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.model.OpeningTime;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.WarningTime;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageParkViolation;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.util.GeoFence;
import com.cc.sensa.util.RealmUtils;
import com.cc.sensa.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class GeoTimeFencingService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = GeoTimeFencingService.class.getSimpleName();

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 60000L;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 30000L;

    /**
     * Throttle gaps compared with the value Utils.getTimeDiff returns for "min". These are mutable
     * statics, so a change applies to every later check in any instance.
     */
    public static int MINUTE_BETWEEN_EACH_GEOFENCE_MESSAGE = 20;
    public static int MINUTE_BETWEEN_EACH_GEOFENCE_NOTIF = 10;
    public static int MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF = 10;
    public static int MINUTE_BETWEEN_EACH_TIMEFENCE_MESSAGE = 20;

    /**
     * Preference keys that hold epoch-millisecond timestamps. A stored 0 means the step has not
     * started, and the checks then treat it as "record now, act on a later fix".
     */
    public static final String LAST_TIME_IN_RESTRICTED_AREA = "last_time_in_restricted_area";
    public static final String LAST_TIME_GEOFENCE_NOTIF_SEND = "last_time_geofence_notif_send";
    public static final String LAST_TIME_GEOFENCE_MESSAGE_SEND = "last_time_geofence_message_send";
    public static final String LAST_TIME_TIMEFENCE_NOTIF_SEND = "last_time_timefence_notif_send";
    public static final String LAST_TIME_TIMEFENCE_MESSAGE_SEND = "last_time_timefence_message_send";

    /**
     * Fixes whose reported accuracy radius is larger than this many metres are dropped before
     * either fence runs.
     */
    private static final int ACCURACY_THRESHOLD = 100;

    /**
     * Values for the ref of a MessageParkViolation; of these, only TYPE_GEO_FENCING is written in
     * this service.
     */
    public static final int TYPE_GEO_FENCING = 1;
    public static final int TYPE_TIME_FENCING = 2;

    private Date lastTimeWasInRestrictedArea;

    public static Boolean mRequestingLocationUpdates;
    /**
     * Unmanaged copy of the restricted polygon matched most recently, tested first on the next fix
     * so a traveller staying in one area skips the full scan.
     */
    private Polygon lastRestrictedArea;

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime;

    @Override
    public void onCreate() {

        super.onCreate();

    }

    /**
     * Called for every start request, so it must tolerate an existing client, whether connected or
     * not.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //====== Initiate GPS ======
        mRequestingLocationUpdates = false;
        // The client and location request are built once per service instance and reused by later
        // start commands.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
            Log.i(TAG, "GoogleApiClient null");
        } else
            Log.i(TAG, "GoogleApiClient not null");

        // A client that is already connected will not fire onConnected again, so updates are
        // requested here; otherwise onConnected requests them once the connection is made.
        if (mGoogleApiClient.isConnected()) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
            Log.i(TAG, "GoogleApiClient connected");
        } else {
            mGoogleApiClient.connect();
            Log.i(TAG, "GoogleApiClient not connected");
        }

        // START_STICKY asks the system to recreate a killed service, which runs this method on a
        // fresh instance and builds a new client.
        return START_STICKY;
    }

    // ================= GPS Management ====================

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this service for callbacks, so onConnected, onConnectionSuspended and
        // onConnectionFailed below are driven by this client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The request must exist before onConnected calls startLocationUpdates, which hands it to
        // the fused provider.
        createLocationRequest();
    }

    /**
     * Sets up the location request with the update intervals and a high accuracy priority.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks for the most precise fixes available, which matters because
        // onLocationChanged drops any fix less precise than ACCURACY_THRESHOLD.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener.
        try {
            // Without location permission the request throws SecurityException. It is logged,
            // and the service then receives no fixes at all.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException se) {
            Log.e(TAG, "fail to request location update", se);
            return;
        }
    }

    /**
     * The fix is stored in the field that both fence threads and the message builders read, and is
     * not copied.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        Log.i(TAG, "Location changed, provider : " + mCurrentLocation.getProvider());

        final ApplicationPreferences appPrefs = new ApplicationPreferences(GeoTimeFencingService.this);


        // With fake location turned on in ApplicationPreferences, real fixes are still stored, but
        // no fence runs on them.
        if(!appPrefs.isFakeLocationActivated()) {

            if (mCurrentLocation != null) {


                Log.i(TAG, "Location changed : " + mCurrentLocation.getLongitude() + " " + mCurrentLocation.getLatitude());
                // A fix without an accuracy value never reaches the fences. For example, an
                // accuracy of 150 returns below, while 40 runs both checks.
                if (mCurrentLocation.hasAccuracy()) {
                    Log.i(TAG, "Location changed : has accuracy");
                    if (mCurrentLocation.getAccuracy() > ACCURACY_THRESHOLD) {
                        Log.i(TAG, "Location changed : accuracy " + mCurrentLocation.getAccuracy());
                        return;
                    }

                    geoFence(appPrefs);
                    timeFencing(appPrefs);


                }
            }
        }

    }

    /**
     * Each fix starts a new thread with its own Realm instance, opened and closed inside the
     * thread because a Realm instance is bound to the thread that opened it.
     */
    private void geoFence(final ApplicationPreferences appPrefs) {
        Log.i(TAG, "Location changed : Start Geo Fencing thread");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //start geoFence
                boolean isInRestrictedArea = false;
                Realm realm = Realm.getDefaultInstance();

                // Only the first stored Park is checked, using its restricted-area polygons.
                Park park = realm.where(Park.class).findFirst();

                List<Polygon> restrictedAreas = park.getRestrictedArea();

                if (lastRestrictedArea != null) {

                    if (GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), lastRestrictedArea.getCoordinate(), false))
                        isInRestrictedArea = true;

                }

                if (!isInRestrictedArea) {
                    // The scan stops at the first polygon that contains the fix.
                    for (int i = 0; i < restrictedAreas.size() && !isInRestrictedArea; i++) {
                        isInRestrictedArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), restrictedAreas.get(i).getCoordinate(), false);
                        // copyFromRealm gives an unmanaged object, so the cached polygon stays
                        // usable after this thread closes its Realm and on later fix threads.
                        if (isInRestrictedArea)
                            lastRestrictedArea = realm.copyFromRealm(restrictedAreas.get(i));
                    }
                }

                if (isInRestrictedArea) {
                    System.out.println("Location : " + mCurrentLocation.getLongitude() + " : " + mCurrentLocation.getLatitude() + " You are in restricted Area !");

                    int timeToAdvertTraveller = 0;
                    int timeToAdvertParkManager = 0;

                    // The entry time persists between fixes in preferences; 0 means no stay is in
                    // progress.
                    long lastTimeInRestrictedAreaInMillis = appPrefs.getLongPreference(LAST_TIME_IN_RESTRICTED_AREA);
                    Date currentDate = new Date();
                    Date lastTimeInRestrictedArea;
                    // The first fix inside an area only records the entry time, so warnings can
                    // start from the next fix inside at the earliest.
                    if (lastTimeInRestrictedAreaInMillis == 0) {
                        appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, currentDate.getTime());
                    } else {

                        WarningTime warningTime = park.getWarningTimes();
                        timeToAdvertTraveller = warningTime.getTimeoutGeofencingTraveller();
                        timeToAdvertParkManager = warningTime.getTimeoutGeofencingParkmanager();
                        lastTimeInRestrictedArea = new Date(lastTimeInRestrictedAreaInMillis);

                        //time the traveller is in the restricted area
                        int diff = Utils.getTimeDiff(warningTime.getUnits(), lastTimeInRestrictedArea, currentDate);

                        // Each throttle keeps its own timestamp. The notification and the park
                        // manager message therefore fire on independent schedules.
                        long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND);
                        long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND);

                        Date lastTimeNotif = new Date(lastTimeNotifInMillis);
                        Date lastTimeMessage = new Date(lastTimeMessageInMillis);

                        // A 0 key only starts the throttle. Example: the key is set at 10:00; a
                        // fix at 10:08 reports 8, not above 10, so nothing happens; a fix at 10:11
                        // reports 11, so advertTravellerGeoFence runs and the key moves to 10:11.
                        if (lastTimeNotifInMillis == 0) {
                            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());
                        } else if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > MINUTE_BETWEEN_EACH_GEOFENCE_NOTIF) {
                            // This call applies its own test: the notification appears only if the
                            // stay, diff, exceeds the park's traveller timeout. The key below is
                            // stamped either way.
                            advertTravellerGeoFence(timeToAdvertTraveller, diff);
                            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());
                        }

                        // Same stamp-then-throttle pattern with the
                        // MINUTE_BETWEEN_EACH_GEOFENCE_MESSAGE gap of 20; the key is stamped even
                        // when the manager timeout is not yet reached.
                        if (lastTimeMessageInMillis == 0) {
                            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                        } else if (Utils.getTimeDiff("min", lastTimeMessage, currentDate) > MINUTE_BETWEEN_EACH_GEOFENCE_MESSAGE) {
                            // This thread's Realm is passed in, so the message is written through
                            // the instance this thread owns.
                            advertParkManagerGeoFence(timeToAdvertParkManager, diff, realm, park.getParkIdEpp(), appPrefs.getTravellerId());
                            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                        }

                    }
                } else {

                    // Leaving clears the entry time, so the next stay is timed from its own first
                    // fix.
                    appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, 0);
                    // A "solved" message is sent only if a violation throttle was started, which
                    // is the message-send key and not the notification key. That key is then
                    // reset, so the message goes out once per stay.
                    if (appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND) != 0) {
                        sendGeoFenceSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerId());
                        appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, 0);
                    }


                }

                // Closing releases this thread's Realm; lastRestrictedArea is unmanaged and stays
                // valid afterwards.
                realm.close();
            }
        }).start();


    }

    /**
     * Runs on a new thread per fix, as geoFence does. It picks today's opening hours and, while
     * now lies within them, throttles traveller warnings about closing.
     */
    public void timeFencing(final ApplicationPreferences appPrefs) {

        Log.i(TAG, "Location changed : Start Time Fencing thread");
        new Thread(new Runnable() {
            @Override
            public void run() {

                Realm realm = Realm.getDefaultInstance();

                Park park = realm.where(Park.class).findFirst();

                RealmList<Polygon> accomodationAreas = park.getAccommodationArea();
                RealmList<OpeningTime> openingTimes = park.getOpeningTimes();

                Date openingTime = null;
                Date closingTime = null;

                Date currentDate = new Date();
                // A dated entry whose range covers today wins immediately. An undated entry acts
                // as a default, and a later undated entry overrides an earlier one. If none
                // matches, both times stay null and there are no hours to fence against.
                for (OpeningTime openingTimeEntry : openingTimes) {

                    if (openingTimeEntry.getDateFrom() != null && openingTimeEntry.getDateTo() != null) {

                        if (Utils.isWithinRange(currentDate, openingTimeEntry.getDateFrom(), openingTimeEntry.getDateTo())) {
                            closingTime = openingTimeEntry.getTimeTo();
                            openingTime = openingTimeEntry.getTimeFrom();
                            break;
                        }
                    } else {
                        closingTime = openingTimeEntry.getTimeTo();
                        openingTime = openingTimeEntry.getTimeFrom();
                    }
                }
                // When no entry matches, or the matching entry lacks a time, the check ends here
                // and nothing is stamped.
                if (openingTime == null || closingTime == null) {
                    realm.close();
                    return;
                }

                // Stored times are moved onto today's date, so the range check below compares
                // times of day.
                openingTime = setTimeToDate(openingTime);
                closingTime = setTimeToDate(closingTime);

                System.out.println("Opening : " + openingTime.toString());
                System.out.println("Closing : " + closingTime.toString());

                // Outside opening hours nothing is stamped or sent.
                if (Utils.isWithinRange(currentDate, openingTime, closingTime)) {

                    WarningTime warningTime = park.getWarningTimes();
                    int timeoutTimefencingTraveller = warningTime.getTimeoutTimefencingTraveller();
                    int timeoutTimefencingParkmanager = warningTime.getTimeoutTimefencingParkmanager();

                    // Here diff is the time left until closing, not the time spent. Example:
                    // closing is 18:00 and it is 17:40; if the park's units are minutes, diff is
                    // 20, and with a traveller timeout of 30 the warning is due.
                    int diff = Utils.getTimeDiff(warningTime.getUnits(), currentDate, closingTime);

                    long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND);
                    long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);

                    Date lastTimeNotif = new Date(lastTimeNotifInMillis);
                    Date lastTimeMessage = new Date(lastTimeMessageInMillis);

                    // This uses the same stamp-then-throttle pattern as the geofence, but with
                    // separate keys, so the two checks never throttle each other.
                    if (lastTimeNotifInMillis == 0) {
                        appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    } else if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF) {
                        advertTravellerTimeFence(timeoutTimefencingTraveller, diff, accomodationAreas);
                        appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    }

                    if (lastTimeMessageInMillis == 0) {
                        appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, currentDate.getTime());
                    } else if (Utils.getTimeDiff("min", lastTimeMessage, currentDate) > MINUTE_BETWEEN_EACH_TIMEFENCE_MESSAGE) {
                        advertParkManagerTimeFence(timeoutTimefencingParkmanager, diff, accomodationAreas);
                        appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, currentDate.getTime());
                    }
                }

                realm.close();
            }
        }).start();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the service stops.
        // Doing so helps battery performance. Only a connected client has any to remove.
        if (mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Updates are removed first and the client is then disconnected; both steps are skipped when
     * the client is not connected.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "stopLocationUpdates();==");
        stopLocationUpdates();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) throws SecurityException {
        // Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.
        Log.i(TAG, "Connected to GoogleApiClient");
        // A last known fix, which may be null, only seeds mCurrentLocation; no fence runs until
        // onLocationChanged delivers a fix.
        if (mCurrentLocation == null) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        }
        // Every successful connection requests updates, including a reconnect after
        // onConnectionSuspended.
        startLocationUpdates();
    }

    /**
     * Callback that fires when the connection to the location services has been
     * suspended. Attempts to connect again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // This only logs. The client stays disconnected until a later onStartCommand finds it not
        // connected and calls connect.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");

    }


    /**
     * Both values are in the park's warning units, and the test is strict. With a timeout of 15, a
     * stay of 15 does nothing and a stay of 16 notifies.
     */
    public void advertTravellerGeoFence(int timeOutTraveller, int timeDiff) {

        Log.i(TAG, "You are in restricted area since : " + timeDiff + " min");

        if (timeDiff > timeOutTraveller)
            sendNotification(R.drawable.logo_sensa, "Restricted area", "You are in a restricted area, please go back", this);
    }

    /**
     * Writes a PARK_VIOLATION Message and its MessageParkViolation in one transaction on the
     * caller's Realm, then hands the message id to the Router. The caller's thread must own realm.
     */
    public void advertParkManagerGeoFence(int timeOutParkManager, int timeDiff, Realm realm, int eppID, String travellerId) {

        if (timeDiff > timeOutParkManager) {

            realm.beginTransaction();

            // The random UUID is both the primary key and the id given to RouteMessage; the
            // auto-increment id is read inside the same transaction.
            String messageId = UUID.randomUUID().toString();

            Message message = realm.createObject(Message.class, messageId);
            message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
            message.setMessageClass(MessageParkViolation.class.getCanonicalName());
            message.setMessageType(MessageType.PARK_VIOLATION);
            message.setEventId(MessageFormat.getSemParkId(eppID));
            message.setSenderId(travellerId);
            message.setCreationDate(new Date());
            // The position comes from mCurrentLocation as it is when this runs, which is the
            // latest fix stored.
            message.setLatitude(mCurrentLocation.getLatitude());
            message.setLongitude(mCurrentLocation.getLongitude());
            message.setTransmissionType(0);
            message.setSatId((short) 0);

            MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
            messageParkViolation.setRef(TYPE_GEO_FENCING);
            messageParkViolation.setMessage(message);

            // The commit comes before routing, so the Router is handed an id that is already
            // stored.
            realm.commitTransaction();

            RouteMessage routeMessage = new RouteMessage(MessageParkViolation.class, MessageType.PARK_VIOLATION, messageId);
            Router.getInstance().withContext(this).addMessage(routeMessage);
        }
    }

    /**
     * Follows the same write-and-route steps as advertParkManagerGeoFence, but with
     * PARK_VIOLATION_SOLVED, no timeout test and no ref set on the violation record.
     */
    public void sendGeoFenceSolved(Realm realm, int eppID, String travellerId) {

        realm.beginTransaction();

        String messageId = UUID.randomUUID().toString();

        Message message = realm.createObject(Message.class, messageId);
        message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
        message.setMessageClass(MessageParkViolation.class.getCanonicalName());
        message.setMessageType(MessageType.PARK_VIOLATION_SOLVED);
        message.setEventId(MessageFormat.getSemParkId(eppID));
        message.setSenderId(travellerId);
        message.setCreationDate(new Date());
        message.setLatitude(mCurrentLocation.getLatitude());
        message.setLongitude(mCurrentLocation.getLongitude());
        message.setTransmissionType(0);
        message.setSatId((short) 0);

        MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
        messageParkViolation.setMessage(message);

        realm.commitTransaction();

        RouteMessage routeMessage = new RouteMessage(MessageParkViolation.class, MessageType.PARK_VIOLATION_SOLVED, messageId);
        Router.getInstance().withContext(this).addMessage(routeMessage);

    }

    /**
     * Warns only when less time than the timeout is left before closing and the fix lies in none
     * of the accommodation polygons; an empty list counts as outside.
     */
    public void advertTravellerTimeFence(int timeOutTraveller, int timeDiff, RealmList<Polygon> accomodationAreas) {

        Log.i(TAG, "The park is nearly going to close : " + timeDiff + " min left");

        if (timeDiff < timeOutTraveller && !isInAccommodation(accomodationAreas))
            sendNotification(R.drawable.logo_sensa, "Caution - Park Closing", "The park is nearly going to close. Please go to your next accommodation.", this);

    }

    public void advertParkManagerTimeFence(int timeOutParkManager, int timeDiff, RealmList<Polygon> accomodationAreas) {
        if (timeDiff < timeOutParkManager && !isInAccommodation(accomodationAreas)) {

        }
    }

    /**
     * Tapping the notification opens MainActivity and clears activities above it. Because the
     * notification id is fixed at 0, each new warning replaces the one shown, whether from the
     * geofence or the time fence.
     */
    private static void sendNotification(int icon, String title, String messageBody, Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{200, 200})
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Keeps the hour, minute and second of time and places them on today's date in the default
     * time zone; the milliseconds come from the current instant. Example: a stored 18:30:00 on any
     * date becomes today at 18:30:00.
     */
    public static Date setTimeToDate(Date time) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(time);
        int hours = tempCal.get(Calendar.HOUR_OF_DAY);
        int minutes = tempCal.get(Calendar.MINUTE);
        int seconds = tempCal.get(Calendar.SECOND);

        Calendar tempTime = Calendar.getInstance();
        tempTime.set(Calendar.HOUR_OF_DAY, hours);
        tempTime.set(Calendar.MINUTE, minutes);
        tempTime.set(Calendar.SECOND, seconds);

        return tempTime.getTime();
    }

    /**
     * Returns true at the first polygon that contains the current fix, and false for an empty
     * list.
     */
    public boolean isInAccommodation(RealmList<Polygon> accomodationAreas) {
        boolean isInAccomodationArea = false;
        for (int i = 0; i < accomodationAreas.size() && !isInAccomodationArea; i++) {
            isInAccomodationArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), accomodationAreas.get(i).getCoordinate(), false);
        }
        return isInAccomodationArea;
    }
}
