/*
 * Runs as a sticky background service that, when fine-location permission is granted, subscribes
 * to fused location updates and checks each fix against the first stored park. Each fix may be
 * overwritten by a fake location from the preferences, is saved on the Traveller record, and is
 * then passed to a new worker thread. That thread tests the park boundary, the restricted and
 * accommodation polygons, the opening hours, unsolved alerts and park requests. Throttling state
 * lives in ApplicationPreferences as millisecond timestamps, where zero means "not set". These
 * decide when to notify the traveller and when to store and route park-violation or
 * violation-solved messages. mCurrentLocation and the two cached polygons are fields shared
 * between the location callback and the worker threads.
 */
package com.cc.sensa.service;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.event.SensaEvent;
import com.cc.sensa.model.OpeningTime;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.ParkRequest;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.WarningTime;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.model.message.MessageParkViolation;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.util.GeoFence;
import com.cc.sensa.util.RealmUtils;
import com.cc.sensa.util.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.zentatec.ngx.util.SKGeoUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Used only as a started service: onStartCommand sets up location tracking and onDestroy tears it
 * down, with each location fix driving one fencing pass.
 */
public class GeoTimeFencingFusedService extends Service {
    private static final String TAG = GeoTimeFencingFusedService.class.getSimpleName();

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 120000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    //Notification constants
    public static final String LAST_TIME_GEOFENCE_NOTIF_SEND = "last_time_geofence_notif_send";
    /**
     * Time the last geofence PARK_VIOLATION message was queued. A non-zero value means a
     * restricted-area violation was reported and not yet resolved, so leaving the area sends a
     * solved message and clears it.
     */
    public static final String LAST_TIME_GEOFENCE_MESSAGE_SEND = "last_time_geofence_message_send";
    /**
     * Shared by the "park closing" and "park closed" notifications, so each of them also throttles
     * the other. This class never sets it back to zero.
     */
    public static final String LAST_TIME_TIMEFENCE_NOTIF_SEND = "last_time_timefence_notif_send";
    /**
     * Set when a time-fence violation message is queued and reset to zero only after the matching
     * solved message is sent. While it is non-zero, advertParkManagerTimeFence sends nothing more.
     */
    public static final String LAST_TIME_TIMEFENCE_MESSAGE_SEND = "last_time_timefence_message_send";
    /**
     * Minimum gap in minutes between "park closed" notifications. The test is a strict
     * greater-than, so a gap of exactly 10 does not yet allow another one.
     */
    public static int MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF = 10;
    /**
     * Moment the traveller was first seen inside a restricted area (and outside accommodation)
     * during the current stay. Zero means not inside, and geoFence measures the stay length from
     * this value.
     */
    public static final String LAST_TIME_IN_RESTRICTED_AREA = "last_time_in_restricted_area";

    /**
     * Stored as the ref of MessageParkViolation so that violation and solved messages say which
     * fence raised them.
     */
    public final static int TYPE_GEO_FENCING = 1;
    public final static int TYPE_TIME_FENCING = 2;

    /**
     * Detached copies (made with copyFromRealm) of the last restricted and accommodation polygons
     * that held the location. They are tested first on the next fix and can be read from later
     * worker threads after the Realm that loaded them is closed.
     */
    private Polygon lastRestrictedArea;
    private Polygon lastAccomodationArea;

    /**
     * Binding is not supported; any bind attempt throws UnsupportedOperationException, so clients
     * must start the service instead.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        super.onCreate();
    }


    /**
     * Every start call rebuilds the location clients. If permission is granted, it also replaces
     * the callback, and createLocationCallback first removes the old callback's updates so that
     * repeated starts do not stack listeners. Without permission nothing is requested and the
     * service stays idle until the next start. START_STICKY asks the system to recreate the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // The order matters: startLocationUpdates passes both the callback and the request, and
        // the settings request is built from mLocationRequest, so each step needs the one before
        // it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            createLocationCallback();
            createLocationRequest();
            buildLocationSettingsRequest();
            startLocationUpdates();
        }
        return Service.START_STICKY;
    }

    /**
     * Each fix starts its own thread for the Realm queries and writes. The thread opens its own
     * Realm instance, because Realm instances are bound to the thread that opened them, and it
     * must close that instance at the end.
     */
    private void geoTimeFence(final ApplicationPreferences appPrefs) {
        Log.i(TAG, "Location changed : Start Geo Time Fencing thread");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startGeoTimeFencingTime = System.currentTimeMillis();
                Realm realm = Realm.getDefaultInstance();
                // With no Park stored there is nothing to fence, and no solved messages are sent
                // either.
                if (realm.where(Park.class).count() > 0) {
                    //GEO & TIME FENCING
                    Park park = realm.where(Park.class).findFirst();
                    // The first park-limit polygon is the park boundary. A park with no limits
                    // skips every check, including the clean-up of earlier violations.
                    if (park.getParkLimits().size() > 0) {
                        if (isInArea(park.getParkLimits().get(0).getCoordinate(), mCurrentLocation)) {
                            RealmList<Polygon> restrictedAreas = park.getRestrictedArea();
                            RealmList<Polygon> accomodationAreas = park.getAccommodationArea();

                            // Both flags are computed before any fence runs; in geoFence, being
                            // inside accommodation cancels being inside a restricted area.
                            boolean isInAccomodationArea = isInAccommodation(realm, accomodationAreas);
                            boolean isInRestrictedArea = isInRestrictedAreas(realm, restrictedAreas);

                            Log.i(TAG, "GeoFencing : Is in restricted area : " + isInRestrictedArea);
                            Log.i(TAG, "GeoFencing : Is in accomodation area : " + isInAccomodationArea);

                            // These four steps run one after another on the same Realm. The
                            // message senders and parkRequestFence each open and commit their own
                            // transaction, so none of them may be called while another transaction
                            // is still open.
                            geoFence(isInRestrictedArea, isInAccomodationArea, realm, park, appPrefs);
                            timeFence(isInAccomodationArea, realm, park, appPrefs);
                            alertFence(realm, park, appPrefs); //notify if inside an unsolved alert area
                            parkRequestFence(realm);
                        } else {
                            //currently not in park
                            Log.i(TAG, "GeoFencing : Is not in PARK ");

                            // Outside the park is outside every restricted area too.
                            geoFence(false, false, realm, park, appPrefs);
                            //send message if park violation before
                            long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);
                            // Leaving the park while a time-fence violation is still reported
                            // counts as resolving it. The time-fence notification timestamp is
                            // left as it is.
                            if (lastTimeMessageInMillis != 0) {
                                sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);
                                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                            }
                        }
                    }

                }
                // Closing releases this thread's reference to the Realm instance obtained by
                // getDefaultInstance.
                realm.close();
                Log.i(TAG, "GeoTimeFencing executed in : " + (System.currentTimeMillis() - startGeoTimeFencingTime));
            }
        }).start();
    }

    /**
     * Tracks how long the traveller has stayed in a restricted area and escalates once the park's
     * timeouts pass. Example in minutes: entry is stored at 10:00; at 10:02 diff is 2 and, with a
     * traveller timeout of 5, nothing happens; at 10:06 diff is 6 > 5, so the traveller is
     * notified.
     */
    private void geoFence(boolean isInRestrictedArea, boolean isInAccomodationArea, Realm realm, Park park, ApplicationPreferences appPrefs) {
        if (isInRestrictedArea && !isInAccomodationArea) {
            Log.i(TAG, "Location : " + mCurrentLocation.getLongitude() + " : " + mCurrentLocation.getLatitude() + " You are in restricted Area !");
            long lastTimeInRestrictedAreaInMillis = appPrefs.getLongPreference(LAST_TIME_IN_RESTRICTED_AREA);
            Date currentDate = new Date();
            // On the first fix inside, only the entry time is stored, so no warning can fire
            // before a second fix arrives.
            if (lastTimeInRestrictedAreaInMillis == 0) {
                Log.i(TAG, "Entered in restricted area");
                appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, currentDate.getTime());
            } else {
                Log.i(TAG, "Already in restricted area");
                WarningTime warningTime = park.getWarningTimes();
                int timeToAdvertTraveller = warningTime.getTimeoutGeofencingTraveller();
                int timeToAdvertParkManager = warningTime.getTimeoutGeofencingParkmanager();
                Date startDate = new Date(lastTimeInRestrictedAreaInMillis);
                // The stay length is measured in the park's configured units, and the two timeouts
                // are compared in those same units.
                int diff = Utils.getTimeDiff(warningTime.getUnits(), startDate, currentDate);
                Log.i(TAG, "You are in restricted area since : " + diff + " min");
                advertTravellerGeoFence(timeToAdvertTraveller, diff, appPrefs, currentDate);
                advertParkManagerGeoFence(timeToAdvertParkManager, diff, realm, park.getParkIdEpp(), appPrefs, currentDate);
            }
        } else {
            // Any fix outside a restricted area (or inside accommodation) clears the entry time
            // and the notification timestamp, so the next entry starts a fresh timer and notifies
            // again right away once it passes the timeout.
            appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, 0);
            //reinit user info
            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, 0);
            //send message if park violation before
            if (appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND) != 0) { //if times limit are reached
                sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_GEO_FENCING);
                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, 0);
            }
        }
    }

    /**
     * Chooses today's opening hours and warns a traveller who is still outside accommodation near
     * or after closing time. The default entry supplies the hours unless a dated entry whose range
     * holds the current date overrides them.
     */
    public void timeFence(boolean isInAccomodationArea, Realm realm, Park park, ApplicationPreferences appPrefs) {
        //GET DEFAULT TIME
        RealmList<OpeningTime> openingTimes = park.getOpeningTimes();
        // A park with no OpeningTime named "default" has only its dated entries.
        OpeningTime defaultOpeningTime = openingTimes.where().equalTo("name", "default").findFirst();
        Date parkOpenTime = defaultOpeningTime != null ? defaultOpeningTime.getTimeFrom() : null;
        Date parkCloseTime = defaultOpeningTime != null ? defaultOpeningTime.getTimeTo() : null;
        Date currentDate = new Date();
        // The first dated entry that matches wins; entries with a null start or end date are never
        // used as overrides.
        for (OpeningTime openingTime : openingTimes) {
            if (openingTime.getDateFrom() != null && openingTime.getDateTo() != null) {
                if (Utils.isWithinRange(currentDate, openingTime.getDateFrom(), openingTime.getDateTo())) {
                    parkCloseTime = openingTime.getTimeTo();
                    parkOpenTime = openingTime.getTimeFrom();
                    break;
                }
            }
        }
        // With no default and no dated entry for today, there are no hours to fence against.
        if (parkOpenTime == null || parkCloseTime == null) return;
        //set to openTime and closeTime the same date as today
        Date openingTime = setTimeToDate(parkOpenTime);
        Date closingTime = setTimeToDate(parkCloseTime);

        // Inside opening hours, diff is the time left until closing in the park's units. Example
        // in minutes: closing is 18:00 and it is 17:40, so diff is 20; with a traveller timeout of
        // 30, 20 < 30 and the traveller is warned.
        if (Utils.isWithinRange(currentDate, openingTime, closingTime)) {
            Log.i(TAG, "IS BETWEEN : " + openingTime.toString() + " AND " + closingTime.toString());
            WarningTime warningTime = park.getWarningTimes();
            int timeToAdvertTraveller = warningTime.getTimeoutTimefencingTraveller();
            int timeToAdvertParkManager = warningTime.getTimeoutTimefencingParkmanager();
            int diff = Utils.getTimeDiff(warningTime.getUnits(), currentDate, closingTime);
            long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);
            Date lastTimeMessage = new Date(lastTimeMessageInMillis);
            // Inside accommodation no warning is given, and an earlier time-fence violation is
            // reported as solved.
            if (!isInAccomodationArea) {
                //user advert
                advertTravellerTimeFence(timeToAdvertTraveller, diff, appPrefs, currentDate);
                advertParkManagerTimeFence(timeToAdvertParkManager, diff, realm, park.getParkIdEpp(), appPrefs, currentDate);
            } else {
                //send message if park violation before
                if (lastTimeMessageInMillis != 0) { //if times limit are reached
                    sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                }
            }
        } else {
            if (!isInAccomodationArea) {
                //send too late
                //send only if last  advert is more than timeout
                long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND);
                Date lastTimeNotif = new Date(lastTimeNotifInMillis);
                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF) {
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    // The notification is sent together with an EventBus event carrying the
                    // matching string resource.
                    sendNotification(R.drawable.logo_sensa, "Caution - Park closed", "The park is closed. Please go to your next accommodation.", this);
                    postSensaEvent(R.string.park_closed);
                }
            } else {
                //send message if park violation before
                if (appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND) != 0) { //if times limit are reached
                    sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                }
            }
        }
    }

    /**
     * Notifies on every fix that falls inside any unsolved alert, with no stored timestamp.
     * Because the notification id is fixed, each call replaces the notification already shown.
     * Point alerts use a circle around the point; Polygon alerts use only their first area.
     */
    public void alertFence(Realm realm, Park park, ApplicationPreferences appPrefs) {
        RealmResults<MessageAlert> alerts = realm.where(MessageAlert.class).equalTo("solved", false).findAll();
        for (MessageAlert messageAlert : alerts) {
            if (messageAlert.getType().equals("Point")) {
                Log.i(TAG, "ALERT " + mCurrentLocation.getLatitude() + " " + mCurrentLocation.getLongitude());
                boolean isInside = isInCircleArea(messageAlert.getPoint().getLatitude(), messageAlert.getPoint().getLongitude(), messageAlert.getRadius(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                if (isInside) {
                    sendNotification(R.drawable.logo_sensa, "Alert area", "Caution ! You are in a alert area, please go back", this);
                    postSensaEvent(R.string.in_alert_area);
                }
            } else if (messageAlert.getType().equals("Polygon")) {
                boolean isInside = isInArea(messageAlert.getAreas().get(0).getCoordinate(), mCurrentLocation);
                if (isInside) {
                    sendNotification(R.drawable.logo_sensa, "Alert area", "Caution ! You are in a alert area, please go back", this);
                    postSensaEvent(R.string.in_alert_area);
                }
            }
        }
    }

    /**
     * Compares the air distance from SKGeoUtils with the radius plus a fixed 40 in the same unit.
     * Example: radius 100 and distance 130 gives 130 < 140, which counts as inside.
     */
    public static boolean isInCircleArea(double alertLat, double alertLon, double radius, double travellerLat, double travellerLon) {
        double distance = SKGeoUtils.calculateAirDistanceBetweenCoordinates(alertLat, alertLon, travellerLat, travellerLon);
        return (distance < 40 + radius);
    }

    /**
     * Removing the callback stops further fixes, so no new fencing threads start after
     * destruction.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Once the stay passes the timeout, the first notification is sent at once. After that,
     * another one is sent whenever the minutes since the last one exceed the same timeout number.
     * Example: timeout 5 and first notification at 10:06 gives the next at 10:12 (a gap of 6 > 5).
     */
    public void advertTravellerGeoFence(int timeOutTraveller, int timeDiff, ApplicationPreferences appPrefs, Date currentDate) {
        if (timeDiff > timeOutTraveller) {
            long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND);
            Date lastTimeNotif = new Date(lastTimeNotifInMillis);
            if (lastTimeNotifInMillis == 0) {
                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());
                Log.i(TAG, "GeoFencing : Send notification to traveller");
                sendNotification(R.drawable.logo_sensa, "Restricted area", "You are in a restricted area, please go back", this);
                postSensaEvent(R.string.in_restricted_area);
            } else {
                Log.i(TAG, "GeoFencing : Last time notif send " + Utils.getDateFormatIso8601(lastTimeNotif));
                // The gap since the last notification is always measured in minutes, whatever
                // units the park uses for the stay length.
                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > timeOutTraveller) {
                    appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());
                    Log.i(TAG, "GeoFencing : Send notification to traveller");
                    sendNotification(R.drawable.logo_sensa, "Restricted area", "You are in a restricted area, please go back", this);
                    postSensaEvent(R.string.in_restricted_area);
                }
            }
        }
    }

    /**
     * Same escalation pattern as advertTravellerGeoFence, but each repeat queues another
     * PARK_VIOLATION message. The timestamp is saved before sending, so a failed send is not
     * retried until the gap passes again.
     */
    public void advertParkManagerGeoFence(int timeOutParkManager, int timeDiff, Realm realm, int eppID, ApplicationPreferences appPrefs, Date currentDate) {
        if (timeDiff > timeOutParkManager) {
            long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND);
            Date lastTimeMessage = new Date(lastTimeMessageInMillis);
            if (lastTimeMessageInMillis == 0) {
                //send message
                Log.i(TAG, "GeoFencing : Send message to park manager");
                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_GEO_FENCING);
            } else {
                //already send
                if (Utils.getTimeDiff("min", lastTimeMessage, currentDate) > timeOutParkManager) {
                    //send message
                    Log.i(TAG, "GeoFencing : Send message to park manager");
                    appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                    sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_GEO_FENCING);
                }
            }
        }
    }


    /**
     * Stores a Message under a random UUID primary key plus the next auto-increment id, links a
     * MessageParkViolation whose ref is the fence type, and queues the UUID with the Router. It
     * opens its own transaction, so calling it while another transaction is open makes Realm
     * throw. The position written is whatever mCurrentLocation holds at the time of the call.
     */
    public void sendParkViolationMessage(Realm realm, String senderId, int eppID, int type) {
        realm.beginTransaction();
        String messageId = UUID.randomUUID().toString();
        Message message = realm.createObject(Message.class, messageId);
        message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
        message.setMessageClass(MessageParkViolation.class.getCanonicalName());
        message.setMessageType(MessageType.PARK_VIOLATION);
        message.setParkId(eppID);
        message.setEventId(MessageFormat.getSemParkId(eppID));
        message.setSenderId(senderId);
        message.setCreationDate(new Date());
        message.setLatitude(mCurrentLocation.getLatitude());
        message.setLongitude(mCurrentLocation.getLongitude());
        message.setTransmissionType(0);
        message.setSatId((short) 0);

        MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
        messageParkViolation.setRef(type);
        messageParkViolation.setMessage(message);

        realm.commitTransaction();
        //hand the message over to the router
        RouteMessage routeMessage = new RouteMessage(MessageParkViolation.class, MessageType.PARK_VIOLATION, messageId);
        Router.getInstance().withContext(this).addMessage(routeMessage);

    }

    /**
     * Mirrors sendParkViolationMessage but with type PARK_VIOLATION_SOLVED. The message class
     * stays MessageParkViolation, and the ref says which fence's violation is resolved.
     */
    public void sendParkViolationSolved(Realm realm, int eppID, String senderId, int type) {
        Log.i(TAG, "GeoFencing : Send geofencing solved to park manager");
        realm.beginTransaction();
        String messageId = UUID.randomUUID().toString();
        Message message = realm.createObject(Message.class, messageId);
        message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
        message.setMessageClass(MessageParkViolation.class.getCanonicalName());
        message.setMessageType(MessageType.PARK_VIOLATION_SOLVED);
        message.setParkId(eppID);
        message.setEventId(MessageFormat.getSemParkId(eppID));
        message.setSenderId(senderId);
        message.setCreationDate(new Date());
        message.setLatitude(mCurrentLocation.getLatitude());
        message.setLongitude(mCurrentLocation.getLongitude());
        message.setTransmissionType(0);
        message.setSatId((short) 0);


        MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
        messageParkViolation.setRef(type);
        messageParkViolation.setMessage(message);

        realm.commitTransaction();
        //hand the message over to the router
        RouteMessage routeMessage = new RouteMessage(MessageParkViolation.class, MessageType.PARK_VIOLATION_SOLVED, messageId);
        Router.getInstance().withContext(this).addMessage(routeMessage);
    }

    /**
     * Here timeDiff is the time left before closing, so the warning starts once it drops below the
     * timeout. Repeats follow the minutes-since-last-notification gap, the same way as
     * advertTravellerGeoFence.
     */
    public void advertTravellerTimeFence(int timeOutTraveller, int timeDiff, ApplicationPreferences appPrefs, Date currentDate) {
        Log.i(TAG, "The park is nearly going to close : " + timeDiff + " min left");
        long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND);
        Date lastTimeNotif = new Date(lastTimeNotifInMillis);
        if (timeDiff < timeOutTraveller) {
            if (lastTimeNotifInMillis == 0) {
                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                sendNotification(R.drawable.logo_sensa, "Caution - Park Closing", "The park is nearly going to close. Please go to your next accommodation.", this);
                postSensaEvent(R.string.park_nearly_closing);
            } else {
                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > timeOutTraveller) {
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    sendNotification(R.drawable.logo_sensa, "Caution - Park Closing", "The park is nearly going to close. Please go to your next accommodation.", this);
                    postSensaEvent(R.string.park_nearly_closing);
                }
            }
        }
    }

    /**
     * Sends at most one PARK_VIOLATION message per violation. The stored timestamp blocks any
     * further message until a solved message resets it to zero. Example: timeout 15 with 10 left
     * sends once, and later fixes with 5 left send nothing.
     */
    public void advertParkManagerTimeFence(int timeOutParkManager, int timeDiff, Realm realm, int eppID, ApplicationPreferences appPrefs, Date currentDate) {
        long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);
        Date lastTimeMessage = new Date(lastTimeMessageInMillis);
        if (timeDiff < timeOutParkManager) {
            if (lastTimeMessageInMillis == 0) { //condition to prevent from message flood
                //send message
                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, currentDate.getTime());
                sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_TIME_FENCING);
            }
        }
    }

    /**
     * The cached polygon is tested first, so a traveller who stays in the same area skips the full
     * scan. The scan stops at the first hit, and that polygon becomes the new cache. A miss leaves
     * the old cache in place, which is harmless because it is always tested again.
     */
    private boolean isInRestrictedAreas(Realm realm, RealmList<Polygon> restrictedAreas) {
        boolean isInRestrictedArea = false;
        if (lastRestrictedArea != null)
            isInRestrictedArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), lastRestrictedArea.getCoordinate(), false);
        if (!isInRestrictedArea) {
            for (int i = 0; i < restrictedAreas.size() && !isInRestrictedArea; i++) {
                isInRestrictedArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), restrictedAreas.get(i).getCoordinate(), false);
                if (isInRestrictedArea) {
                    lastRestrictedArea = realm.copyFromRealm(restrictedAreas.get(i));
                }
            }
        }
        return isInRestrictedArea;
    }

    /**
     * Same cache-then-scan lookup as isInRestrictedAreas, applied to accommodation polygons with
     * their own cache field.
     */
    public boolean isInAccommodation(Realm realm, RealmList<Polygon> accomodationAreas) {
        boolean isInAccomodationArea = false;
        if (lastAccomodationArea != null)
            isInAccomodationArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), lastAccomodationArea.getCoordinate(), false);
        if (!isInAccomodationArea) {
            for (int i = 0; i < accomodationAreas.size() && !isInAccomodationArea; i++) {
                isInAccomodationArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), accomodationAreas.get(i).getCoordinate(), false);
                if (isInAccomodationArea) {
                    lastAccomodationArea = realm.copyFromRealm(accomodationAreas.get(i));
                }
            }
        }
        return isInAccomodationArea;
    }

    /**
     * Runs all updates in one transaction. Requests whose validity window holds the current time
     * have their active flag set from whether the location falls in their polygon or circle.
     * Requests outside their window are deleted. Requests that are neither a polygon nor a point
     * are left unchanged.
     */
    public void parkRequestFence(Realm realm) {
        RealmResults<ParkRequest> parkRequests = realm.where(ParkRequest.class).findAll();
        realm.beginTransaction();
        for (ParkRequest parkRequest : parkRequests) {
            if (Utils.isWithinRange(new Date(), parkRequest.getValidFrom(), parkRequest.getValidTo())) {
                if (parkRequest.isPolygon()) {
                    if (isInArea(parkRequest.getPolygon().getCoordinate(), mCurrentLocation)) {
                        parkRequest.setActive(true);
                    } else {
                        parkRequest.setActive(false);
                    }
                } else if (parkRequest.isPoint()) {
                    if (isInCircleArea(parkRequest.getPoint().getLatitude(), parkRequest.getPoint().getLongitude(), parkRequest.getDistance(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())) {
                        parkRequest.setActive(true);
                    } else {
                        parkRequest.setActive(false);
                    }
                }
            } else {
                parkRequest.deleteFromRealm();
            }
        }
        realm.commitTransaction();
    }

    /**
     * Wraps GeoFence.containsLocation for a point list, passing the same fixed false flag used
     * everywhere in this class.
     */
    private boolean isInArea(RealmList<Point> polygon, Location currentLocation) {
        return GeoFence.containsLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), polygon, false);
    }

    /**
     * Keeps the hour, minute and second of the given time and places them on today's date in the
     * default time zone. Milliseconds come from the current clock. Example: a time value of
     * 18:30:00 on any day becomes today at 18:30:00.
     */
    public static Date setTimeToDate(Date time) {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(time);
        int hours = dateTime.get(Calendar.HOUR_OF_DAY);
        int minutes = dateTime.get(Calendar.MINUTE);
        int seconds = dateTime.get(Calendar.SECOND);

        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, hours);
        currentDate.set(Calendar.MINUTE, minutes);
        currentDate.set(Calendar.SECOND, seconds);
        return currentDate.getTime();
    }

    /**
     * Every call uses notification id 0 and pending-intent request code 0, so a new notification
     * replaces the previous one. Tapping it opens MainActivity and clears the activities above it.
     * The vibrate pattern waits 200 ms and then vibrates for 200 ms.
     */
    private static void sendNotification(int logo, String title, String messageBody, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(logo)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{200, 200})
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The event always has messageType PARK_VIOLATION, whatever the cause. dialogMessage carries
     * the string resource id as a decimal string, not the text itself.
     */
    public void postSensaEvent(int messageDialog) {
        SensaEvent sensaEvent = new SensaEvent();
        sensaEvent.addValue("messageType", String.valueOf(MessageType.PARK_VIOLATION));
        sensaEvent.addValue("dialogMessage", String.valueOf(messageDialog));
        EventBus.getDefault().post(sensaEvent);
    }

    /**
     * Sets up the location request with high accuracy priority, an update interval of
     * {@link #UPDATE_INTERVAL_IN_MILLISECONDS} and a fastest interval of
     * {@link #FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS}.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Removes the updates of any earlier callback before replacing it, so a restart leaves only
     * one active listener.
     */
    private void createLocationCallback() {
        if (mFusedLocationClient != null && mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the latest location in a batch is used, and it becomes the shared
                // mCurrentLocation read by the worker thread.
                mCurrentLocation = locationResult.getLastLocation();
                Log.e(TAG, "onLocationChanged: " + mCurrentLocation);
                if (mCurrentLocation != null) {
                    final ApplicationPreferences appPrefs = new ApplicationPreferences(GeoTimeFencingFusedService.this);
                    // The fake location array is read as longitude at index 0 and latitude at
                    // index 1, and it overwrites the real fix before anything else uses it.
                    if (appPrefs.isFakeLocationActivated()) {
                        double[] fakeLocation = appPrefs.getFakeLocation();
                        mCurrentLocation.setLongitude(fakeLocation[0]);
                        mCurrentLocation.setLatitude(fakeLocation[1]);
                    }
                    // The traveller's position is saved synchronously on the callback thread
                    // before the fencing thread starts, so the stored Traveller already has this
                    // fix.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            Traveller traveller = realm.where(Traveller.class).findFirst();
                            if (traveller != null)
                                traveller.setLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                        }
                    });
                    realm.close();
                    geoTimeFence(appPrefs);
                }
            }
        };
    }

    /**
     * Built from mLocationRequest, so it must run after createLocationRequest has set that field.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    private void startLocationUpdates() {
        try {
            // Looper.myLooper() delivers callbacks on the looper of the calling thread, which is
            // onStartCommand's thread. A SecurityException, raised if permission is revoked after
            // the check, is only printed, and then no updates arrive.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    private void stopLocationUpdates() {
        // Without fine location permission no callback was made, and there is nothing to remove.
        if (mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
