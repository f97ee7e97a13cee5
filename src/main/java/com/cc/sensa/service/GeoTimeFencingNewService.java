/*
 * Runs as a sticky started service that listens for location updates and checks each fix against
 * the first stored park: its boundary, its restricted and accommodation polygons, its opening
 * hours, unsolved alerts and park requests. Each fix starts a worker thread with its own Realm
 * instance. That thread runs the geo, time, alert and park-request checks in that order, then
 * closes the instance. State that spans fixes is kept in ApplicationPreferences as millisecond
 * timestamps under the LAST_TIME_* keys, where 0 means nothing recorded. These decide when a local
 * notification repeats and when a park-violation or violation-solved message is stored in Realm
 * and handed to the Router.
 */
package com.cc.sensa.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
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
import com.zentatec.ngx.util.SKGeoUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class GeoTimeFencingNewService extends Service {


    private static final String TAG = GeoTimeFencingNewService.class.getSimpleName();
    /**
     * Minimum time between updates passed to requestLocationUpdates, in milliseconds, so a fix
     * arrives at most every 50 seconds.
     */
    private static final int LOCATION_INTERVAL = 50000;

    /**
     * A distance of 0 means no minimum movement is needed between updates.
     */
    private static final float LOCATION_DISTANCE = 0f;

    /* Constant for both*/
    public static final String LAST_TIME_IN_RESTRICTED_AREA = "last_time_in_restricted_area";

    /* Constant for Geofencing*/
    public static final String LAST_TIME_GEOFENCE_MESSAGE_SEND = "last_time_geofence_message_send";
    /**
     * Holds when the last restricted-area notification was shown. geoFence resets it with the
     * entry time whenever the traveller is outside, so the next stay notifies as soon as its
     * timeout passes.
     */
    public static final String LAST_TIME_GEOFENCE_NOTIF_SEND = "last_time_geofence_notif_send";

    /* Constant for TimeFencing*/
    public static final String LAST_TIME_TIMEFENCE_MESSAGE_SEND = "last_time_timefence_message_send";
    /**
     * Read by both the closing-soon and the park-closed notifications in timeFence, so a send of
     * either one also delays the other.
     */
    public static final String LAST_TIME_TIMEFENCE_NOTIF_SEND = "last_time_timefence_notif_send";

    /* Constant for types*/
    public static final int TYPE_GEO_FENCING = 1;
    /**
     * Stored as the ref of each MessageParkViolation to tell which fence a violation, or its
     * solution, belongs to.
     */
    public static final int TYPE_TIME_FENCING = 2;

    /* Constants for time between message and notif*/
    public static  int MINUTE_BETWEEN_EACH_GEOFENCE_MESSAGE  = 20;
    public static  int MINUTE_BETWEEN_EACH_GEOFENCE_NOTIF = 10;
    /**
     * Minimum gap between repeated park-closed notifications in timeFence, compared with a
     * difference taken in "min" units. As a non-final static it can be changed at runtime.
     */
    public static  int MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF = 10;
    public static  int MINUTE_BETWEEN_EACH_TIMEFENCE_MESSAGE = 20;

    /**
     * Detached copies of the last accommodation and restricted polygons that matched. They are
     * tested before the Realm lists, so a traveller who stays in the same area skips the scan.
     * They outlive the Realm instance each worker thread closes.
     */
    private Polygon lastAccomodationArea;
    private Polygon lastRestrictedArea;

    /**
     * Replaced on each onStartCommand; onDestroy unregisters whichever instance is current.
     */
    LocationListener locationListener;
    /**
     * Last fix, possibly with fake coordinates written into it. It is set on the location callback
     * and read by the worker threads that geoTimeFence starts.
     */
    protected Location mCurrentLocation;

    private LocationManager mLocationManager = null;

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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // Creates the manager only on the first start; later starts reuse it.
        initializeLocationManager();

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);


        // A repeated start unregisters the previous listener before registering a new one, so only
        // one listener receives updates.
        if (locationListener == null) {
            locationListener = new LocationListener();
        } else {
            mLocationManager.removeUpdates(locationListener);
            locationListener = new LocationListener();
        }

        try {
            // The network provider is preferred and GPS is used only when network is disabled.
            // With neither enabled, no updates are requested until the next start.
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        locationListener);

            } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        locationListener);

            } else {
                Log.i(TAG, "No provider enabled");
            }
        } catch (SecurityException ex) {
            // Without location permission the request throws SecurityException. It is logged and
            // the service keeps running with no updates.
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }

        // START_STICKY asks the system to recreate the service after it is killed. That calls
        // onStartCommand again and registers the listener again.
        return START_STICKY;

    }

    /**
     * Forwards each non-null fix into the fencing checks; the provider callbacks only log.
     */
    private  class LocationListener implements android.location.LocationListener {

        public LocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);


            // Preferences are built on each fix, and this one object is passed down to every check
            // in the worker thread.
            ApplicationPreferences appPrefs = new ApplicationPreferences(GeoTimeFencingNewService.this);

            if (location != null) {
                mCurrentLocation = location;

                // Fake coordinates overwrite the received Location in place. The stored array
                // holds longitude at index 0 and latitude at index 1.
                if (appPrefs.isFakeLocationActivated()) {
                    double[] fakeLocation = appPrefs.getFakeLocation();
                    mCurrentLocation.setLongitude(fakeLocation[0]);
                    mCurrentLocation.setLatitude(fakeLocation[1]);
                }


                geoTimeFence(appPrefs);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }


    private void geoTimeFence(ApplicationPreferences appPrefs) {
        Log.i(TAG, "Location changed : Start Geo Time Fencing thread");

        new Thread(new Runnable() {

            @Override
            public void run() {

                long startGeoTimeFencingTime = System.currentTimeMillis();

                // Opened inside the worker thread because a Realm instance must be used on the
                // thread that opened it.
                Realm realm = Realm.getDefaultInstance();

                // Only the first Park found is checked. With no park, or a park with no limits,
                // the fix does nothing.
                if ( realm.where(Park.class).count() > 0) {

                    Park park = realm.where(Park.class).findFirst();

                    if (park.getParkLimits().size() > 0) {

                        // Only the first polygon of the park limits is tested. Outside it, open
                        // violations are solved and none of the time, alert or request checks run.
                        boolean isInPark = isInArea(park.getParkLimits().get(0).getCoordinate(), mCurrentLocation);

                        if (isInPark) {

                            RealmList<Polygon> restrictedAreas = park.getRestrictedArea();

                            RealmList<Polygon> accomodationAreas = park.getAccommodationArea();

                            // Both area tests run before the checks because geoFence and timeFence
                            // need them; being in an accommodation area cancels a restricted-area
                            // violation.
                            boolean isInAccomodationArea = isInAccommodation(realm, accomodationAreas);

                            boolean isInRestrictedArea = isInRestrictedAreas(realm, restrictedAreas);

                            Log.i(TAG, "GeoFencing : Is in restricted area : " + isInRestrictedArea);

                            Log.i(TAG, "GeoFencing : Is in accomodation area : " + isInAccomodationArea);

                            // geoFence and timeFence read and write separate preference keys, so
                            // swapping them would not change either result.
                            geoFence(isInRestrictedArea, isInAccomodationArea, realm, park, appPrefs);

                            timeFence(isInAccomodationArea, realm, park, appPrefs);

                            alertFence(realm, park, appPrefs);

                            parkRequestFence(realm);


                        } else {
                            Log.i(TAG, "GeoFencing : Is not in PARK ");

                            // Outside the park is outside every restricted area too.
                            geoFence(false, false, realm, park, appPrefs);

                            // Only the time-fence key is checked here; the geoFence call above has
                            // already cleared the geofence state.
                            long lastTimeMessage = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);

                            // When a traveller geofence and then goes out of a park
                            if (lastTimeMessage != 0) {
                                sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);

                                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                            }

                        }
                    }
                }

                // Closes this thread's instance; the cached area polygons stay usable because they
                // were copied out of Realm.
                realm.close();

                Log.i(TAG, "GeoTimeFencing executed in : " + (System.currentTimeMillis() - startGeoTimeFencingTime));

            }
        }).start();
    }

    /**
     * Tracks one stay in a restricted area through LAST_TIME_IN_RESTRICTED_AREA. The first
     * violating fix records the entry time, and later fixes measure the stay from it and pass it
     * to both advert methods. Any non-violating fix clears the stay and, if the park manager was
     * told, reports the violation solved.
     */
    private void geoFence(boolean isInRestrictedArea, boolean isInAccomodationArea,
                          Realm realm, Park park, ApplicationPreferences appPrefs) {

        if (isInRestrictedArea && !isInAccomodationArea) {

            Log.i(TAG, "Location : " + mCurrentLocation.getLongitude() + " : " + mCurrentLocation.getLatitude() +
                    " You are in restricted Area !");

            long lastTimeInRestrictedAreaInMillis = appPrefs.getLongPreference(LAST_TIME_IN_RESTRICTED_AREA);

            Date currentDate = new Date();

            // Nothing is sent on the fix that enters, even with a timeout of 0, because the stay
            // is measured only from the next fix onward.
            if (lastTimeInRestrictedAreaInMillis == 0) {

                Log.i(TAG, "Entered in restricted area");

                appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, currentDate.getTime());

            } else {
                Log.i(TAG, "Already in restricted area");

                WarningTime warningTime = park.getWarningTimes();

                int timeToAdvertTraveller;

                int timeToAdvertParkManager;

                timeToAdvertTraveller = warningTime.getTimeoutGeofencingTraveller();
                timeToAdvertParkManager = warningTime.getTimeoutGeofencingParkmanager();

                Date startDate = new Date(lastTimeInRestrictedAreaInMillis);

                // diff is the stay length in the park's warning units, from the stored entry time
                // to now. Example: entered at 10:00 with minute units, a fix at 10:25 gives 25,
                // which beats a traveller timeout of 15 and triggers the notification.
                int diff = Utils.getTimeDiff(warningTime.getUnits(), startDate, currentDate);

                Log.i(TAG, "You are in restricted area since : " + diff + " min");

                advertTravellerGeoFence(timeToAdvertTraveller, diff, appPrefs, currentDate);

                advertParkManagerGeoFence(timeToAdvertParkManager, diff, realm, park.getParkIdEpp(), appPrefs, currentDate);


            }
        } else {
            // Leaving resets both the entry time and the notification time to 0, so a later stay
            // starts fresh.
            appPrefs.saveLongPreference(LAST_TIME_IN_RESTRICTED_AREA, 0);
            appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, 0);

            long lastTimeMessage = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND);

            // When a traveller geofence and then goes out of a restricted area
            if (lastTimeMessage != 0) {
                sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_GEO_FENCING);

                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, 0);
            }

        }
    }

    /**
     * Picks today's opening and closing times and moves them onto the current date. While the park
     * is open it warns about closing; outside those hours it reports the park closed. Inside an
     * accommodation area neither warning runs, and any reported time-fence violation is marked
     * solved.
     */
    public void timeFence(boolean isInAccomodationArea, Realm realm, Park park, ApplicationPreferences appPrefs) {
        //  TIME WARNING FOR TIMEFENCING

        RealmList<OpeningTime> openingTimes = park.getOpeningTimes();
        Date parkOpenTime, parkCloseTime;
        // A park with no opening time named "default" has only its dated entries.
        OpeningTime defaultOpeningTime = openingTimes.where().equalTo("name", "default").findFirst();
        parkOpenTime = defaultOpeningTime != null ? defaultOpeningTime.getTimeFrom() : null;
        parkCloseTime = defaultOpeningTime != null ? defaultOpeningTime.getTimeTo() : null;
        Date currentDate = new Date();
        // A dated entry covering today replaces the default hours. Because of the break, the first
        // matching entry wins.
        for (OpeningTime openingTime : openingTimes) {
            // Entries missing either date never act as dated overrides.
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

        // Only the time of day is kept from the stored values, so the check is against today's
        // hours.
        Date openingTime = setTimeToDate(parkOpenTime);
        Date closingTime = setTimeToDate(parkCloseTime);


        // Outside this window the park counts as closed, including before opening time.
        if (Utils.isWithinRange(currentDate, openingTime, closingTime)) {
            Log.i(TAG, "IS BETWEEN : " + openingTime.toString() + " AND " + closingTime.toString());
            int timeToAdvertTraveller;

            int timeToAdvertParkManager;

            WarningTime warningTime = park.getWarningTimes();

            timeToAdvertTraveller = warningTime.getTimeoutTimefencingTraveller();
            timeToAdvertParkManager = warningTime.getTimeoutTimefencingParkmanager();

            // diff is the time left until closing, from now to the closing time in the park's
            // warning units. Example: closing at 18:00 and now 17:40 in minute units gives 20.
            int diff = Utils.getTimeDiff(warningTime.getUnits(), currentDate, closingTime);

            long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);

            Date lastTimeMessage = new Date(lastTimeMessageInMillis);


            // Outside an accommodation area the closing warnings run; inside one, a violation that
            // was reported is marked solved.
            if (!isInAccomodationArea) {
                advertTravellerTimeFence(timeToAdvertTraveller, diff, appPrefs, currentDate);

                advertParkManagerTimeFence(timeToAdvertParkManager, diff, realm, park.getParkIdEpp(), appPrefs, currentDate);
            } else {
                if (lastTimeMessageInMillis != 0) {
                    sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);

                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                }
            }
        } else {
            if (!isInAccomodationArea) {
                // Outside opening hours the traveller is warned at most once per
                // MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF. A stored 0 becomes the epoch date, so the
                // gap is measured from 1970.
                long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND);
                Date lastTimeNotif = new Date(lastTimeNotifInMillis);
                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > MINUTE_BETWEEN_EACH_TIMEFENCE_NOTIF) {
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    sendNotification(R.drawable.logo_sensa,
                            "Caution - Park closed",
                            "The park is closed. Please go to your next accommodation.",
                            GeoTimeFencingNewService.this);

                    postSensaEvent(R.string.park_closed);
                }
            } else {
                long lastTimeMessage = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);
                if (lastTimeMessage != 0) {
                    sendParkViolationSolved(realm, park.getParkIdEpp(), appPrefs.getTravellerSemId(), TYPE_TIME_FENCING);

                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, 0);
                }
            }
        }
    }

    /**
     * Checks every unsolved MessageAlert on each fix. A point alert is a circle around its point;
     * a polygon alert uses only its first area. There is no throttle, so each fix inside an alert
     * area notifies again, and any type other than Point or Polygon is ignored.
     */
    public void alertFence(Realm realm, Park park, ApplicationPreferences appPrefs) {

        RealmResults<MessageAlert> alerts = realm.where(MessageAlert.class).equalTo("solved", false).findAll();


        for (MessageAlert messageAlert : alerts) {

            if (messageAlert.getType().equals("Point")) {

                Log.i(TAG, "ALERT " + mCurrentLocation.getLatitude() + " " + mCurrentLocation.getLongitude());

                if (isInCircleArea(messageAlert.getPoint().getLatitude(), messageAlert.getPoint().getLongitude(),
                        messageAlert.getRadius(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())) {

                    // With several matching alerts each one notifies, but all share notification
                    // id 0, so only one notification stays visible.
                    sendNotification(R.drawable.logo_sensa, "Alert area", "Caution ! You are in a alert area, please go back", this);

                    postSensaEvent(R.string.in_alert_area);

                }
            } else if (messageAlert.getType().equals("Polygon")) {

                if (isInArea(messageAlert.getAreas().get(0).getCoordinate(), mCurrentLocation)) {

                    sendNotification(R.drawable.logo_sensa, "Alert area", "Caution ! You are in a alert area, please go back",
                            this);

                    postSensaEvent(R.string.in_alert_area);

                }
            }

        }
    }

    /**
     * True when the air distance from the centre is below the radius plus a fixed margin of 40.
     * Example: radius 100 and distance 130 gives 130 < 140, so inside. Radius must be in the same
     * unit as the distance SKGeoUtils returns.
     */
    public static boolean isInCircleArea(double alertLat, double alertLon, double radius, double travellerLat, double travellerLon) {

        double distance = SKGeoUtils.calculateAirDistanceBetweenCoordinates(alertLat, alertLon, travellerLat, travellerLon);

        return (distance < (40 + radius));

    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (mLocationManager != null) {
            try {
                // Updates are removed only while a location permission is still granted; any
                // exception is logged and ignored.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mLocationManager.removeUpdates(locationListener);
                    Log.i(TAG, "Location listener removed successfully");
                }
            } catch (Exception ex) {
                Log.i(TAG, "fail to remove location listener, ignore", ex);
            }
        }
    }

    /**
     * Shows the restricted-area notification once the stay exceeds timeOutTraveller. It repeats
     * whenever the time since the last one, measured in "min" units, exceeds that same timeout.
     * Example: with a timeout of 15, a stay of 16 and no notification yet sends at once, and the
     * next waits until more than 15 have passed.
     */
    public void advertTravellerGeoFence(int timeOutTraveller, int timeDiff, ApplicationPreferences appPrefs, Date currentDate) {
        if (timeDiff > timeOutTraveller) {
            long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND);
            Date lastTimeNotif = new Date(lastTimeNotifInMillis);

            if (lastTimeNotifInMillis == 0) {

                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());

                Log.i(TAG, "GeoFencing : Send notification to traveller");
                sendNotification(R.drawable.logo_sensa, "Restricted area", "You are in a restricted area, please go back",
                        GeoTimeFencingNewService.this);

                postSensaEvent(R.string.in_restricted_area);

            } else {

                Log.i(TAG, "GeoFencing : Last time notif send " + Utils.getDateFormatIso8601(lastTimeNotif));

                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > timeOutTraveller) {

                    appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_NOTIF_SEND, currentDate.getTime());

                    Log.i(TAG, "GeoFencing : Send notification to traveller");
                    sendNotification(R.drawable.logo_sensa, "Restricted area", "You are in a restricted area, please go back",
                            GeoTimeFencingNewService.this);

                    postSensaEvent(R.string.in_restricted_area);

                }
            }
        }
    }

    /**
     * Same pattern for the park manager. The first violation message goes out once the stay
     * exceeds the timeout, and another whenever more than that timeout in "min" units has passed
     * since LAST_TIME_GEOFENCE_MESSAGE_SEND. A nonzero value of that key is what later makes
     * geoFence send the solved message.
     */
    public void advertParkManagerGeoFence(int timeOutParkManager, int timeDiff, Realm realm, int eppID, ApplicationPreferences appPrefs,
                                          Date currentDate) {
        if (timeDiff > timeOutParkManager) {

            long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND);
            Date lastTimeMessage = new Date(lastTimeMessageInMillis);

            if (lastTimeMessageInMillis == 0) {
                Log.i(TAG, "GeoFencing : Send message to park manager");
                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_GEO_FENCING);

            } else if (Utils.getTimeDiff("min", lastTimeMessage, currentDate) > timeOutParkManager) {
                Log.i(TAG, "GeoFencing : Send message to park manager");
                appPrefs.saveLongPreference(LAST_TIME_GEOFENCE_MESSAGE_SEND, currentDate.getTime());
                sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_GEO_FENCING);
            }
        }
    }

    /**
     * Stores a PARK_VIOLATION Message and its MessageParkViolation in one Realm transaction, then
     * queues it with the Router by id. The caller's Realm must not already be in a transaction.
     * The stored position is the current fix, including any fake coordinates.
     */
    public void sendParkViolationMessage(Realm realm, String senderId, int eppID, int type) {

        realm.beginTransaction();
        String messageId = UUID.randomUUID().toString();
        Message message = realm.createObject(Message.class, messageId);
        // The next auto-increment id is read inside the same transaction that creates the message.
        message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
        message.setMessageClass(com.cc.sensa.model.message.MessageParkViolation.class.getCanonicalName());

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
        // Committed before routing, so the id passed to the Router refers to a stored message.
        realm.commitTransaction();

        RouteMessage routeMessage = new RouteMessage(com.cc.sensa.model.message.MessageParkViolation.class, MessageType.PARK_VIOLATION, messageId);
        Router.getInstance().withContext(this).addMessage(routeMessage);

    }




    /**
     * Builds the same record as sendParkViolationMessage, but with type PARK_VIOLATION_SOLVED. Its
     * arguments take the park id before the sender id, the reverse of sendParkViolationMessage.
     */
    public void sendParkViolationSolved(Realm realm, int eppID, String senderId, int type) {

        Log.i(TAG, "GeoFencing : Send geofencing solved to park manager");

        realm.beginTransaction();
        String messageId = UUID.randomUUID().toString();
        Message message = realm.createObject(Message.class, messageId);
        message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
        message.setMessageClass(com.cc.sensa.model.message.MessageParkViolation.class.getCanonicalName());

        message.setMessageType(MessageType.PARK_VIOLATION_SOLVED);

        message.setParkId(eppID);
        message.setEventId(MessageFormat.getSemParkId(eppID));
        message.setSenderId(senderId);
        message.setCreationDate(new Date());
        // The position is the fix that ended the violation, for example the first fix outside the
        // park.
        message.setLatitude(mCurrentLocation.getLatitude());
        message.setLongitude(mCurrentLocation.getLongitude());
        message.setTransmissionType(0);
        message.setSatId((short) 0);
        MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
        messageParkViolation.setRef(type);
        messageParkViolation.setMessage(message);

        realm.commitTransaction();

        RouteMessage routeMessage = new RouteMessage(com.cc.sensa.model.message.MessageParkViolation.class, MessageType.PARK_VIOLATION_SOLVED, messageId);
        Router.getInstance().withContext(this).addMessage(routeMessage);


    }

    /**
     * Warns while the time left is below timeOutTraveller, then repeats once more than
     * timeOutTraveller "min" units have passed since the last notification. Example: with a
     * timeout of 30, 20 left and no notification yet sends now. A stored park-closed time also
     * counts as the last notification.
     */
    public void advertTravellerTimeFence(int timeOutTraveller, int timeDiff, ApplicationPreferences appPrefs, Date currentDate) {
        Log.i(TAG, "The park is nearly going to close : " + timeDiff + " min left");

        long lastTimeNotifInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND);
        Date lastTimeNotif = new Date(lastTimeNotifInMillis);

        if (timeDiff < timeOutTraveller) {
            if (lastTimeNotifInMillis == 0) {
                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                sendNotification(R.drawable.logo_sensa, "Caution - Park Closing",
                        "The park is nearly going to close. Please go to your next accommodation.",
                        GeoTimeFencingNewService.this);

                postSensaEvent(R.string.park_nearly_closing);

            } else {
                if (Utils.getTimeDiff("min", lastTimeNotif, currentDate) > timeOutTraveller) {
                    appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_NOTIF_SEND, currentDate.getTime());
                    sendNotification(R.drawable.logo_sensa, "Caution - Park Closing",
                            "The park is nearly going to close. Please go to your next accommodation.",
                            GeoTimeFencingNewService.this);

                    postSensaEvent(R.string.park_nearly_closing);
                }
            }

        }
    }

    /**
     * Reports a time-fence violation once, when less than timeOutParkManager remains. It is not
     * repeated while the key is nonzero, and the key is cleared only after the violation is
     * reported solved.
     */
    public void advertParkManagerTimeFence(int timeOutParkManager, int timeDiff, Realm realm, int eppID, ApplicationPreferences appPrefs,
                                           Date currentDate) {
        long lastTimeMessageInMillis = appPrefs.getLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND);
        Date lastTimeMessage = new Date(lastTimeMessageInMillis);

        if (timeDiff < timeOutParkManager) {
            if (lastTimeMessageInMillis == 0) {
                appPrefs.saveLongPreference(LAST_TIME_TIMEFENCE_MESSAGE_SEND, currentDate.getTime());
                sendParkViolationMessage(realm, appPrefs.getTravellerSemId(), eppID, TYPE_TIME_FENCING);
            }
        }
    }

    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager - LOCATION_INTERVAL: " + LOCATION_INTERVAL + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Log.e(TAG, mLocationManager.getAllProviders().toString());
            Log.e(TAG, "GPS Enabled : " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            Log.e(TAG, "Network Enabled : " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }
    }

    /**
     * Tries the cached polygon first and scans the park's restricted areas only when the fix is
     * not inside it. The scan stops at the first polygon that contains the fix and caches a
     * detached copy of it. The cache changes only on a new match, so leaving every area leaves it
     * as it was.
     */
    private boolean isInRestrictedAreas(Realm realm, RealmList<Polygon> restrictedAreas) {

        boolean isInRestrictedArea = false;

        // Avoid to query realm if is not necessary
        if (lastRestrictedArea != null) {
            isInRestrictedArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                    lastRestrictedArea.getCoordinate(), false);
        }

        if (!isInRestrictedArea) {
            int i = 0;
            while (i < restrictedAreas.size() && isInRestrictedArea == false) {
                isInRestrictedArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                        restrictedAreas.get(i).getCoordinate(), false);
                if (isInRestrictedArea) {
                    lastRestrictedArea = realm.copyFromRealm(restrictedAreas.get(i));
                }
                i++;
            }
        }

        return isInRestrictedArea;

    }

    /**
     * Same cache-then-scan lookup as isInRestrictedAreas, applied to accommodation areas.
     */
    public boolean isInAccommodation(Realm realm, RealmList<Polygon> accomodationAreas) {

        boolean isInAccomodationArea = false;

        // Avoid to query realm if is not necessary
        if (lastAccomodationArea != null) {
            isInAccomodationArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                    lastAccomodationArea.getCoordinate(), false);
        }

        if (!isInAccomodationArea) {
            int i = 0;
            while (i < accomodationAreas.size() && !isInAccomodationArea) {
                isInAccomodationArea = GeoFence.containsLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                        accomodationAreas.get(i).getCoordinate(), false);
                if (isInAccomodationArea) {
                    lastAccomodationArea = realm.copyFromRealm(accomodationAreas.get(i));
                }
                i++;
            }
        }

        return isInAccomodationArea;
    }

    /**
     * Updates every ParkRequest in one transaction. A request whose validity window contains now
     * becomes active when the fix is inside its polygon, or within its distance of its point, and
     * inactive otherwise. A request outside its window is deleted, and one that is neither polygon
     * nor point keeps its flag.
     */
    public void parkRequestFence(Realm realm) {

        RealmResults<ParkRequest> parkRequests = realm.where(ParkRequest.class).findAll();

        realm.beginTransaction();

        for (ParkRequest parkRequest : parkRequests) {

            // Validity uses the same isWithinRange as the opening hours, with a new Date for each
            // request.
            if (Utils.isWithinRange(new Date(), parkRequest.getValidFrom(), parkRequest.getValidTo())) {

                if (parkRequest.isPolygon()) {
                    if (isInArea(parkRequest.getPolygon().getCoordinate(), mCurrentLocation)) {
                        parkRequest.setActive(true);
                    } else {
                        parkRequest.setActive(false);
                    }
                } else if (parkRequest.isPoint()) {

                    if (isInCircleArea(parkRequest.getPoint().getLatitude(), parkRequest.getPoint().getLongitude(),
                            parkRequest.getDistance(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())) {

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
     * Tests the fix against a polygon's points through GeoFence.containsLocation, always passing
     * false as the last argument.
     */
    private boolean isInArea(RealmList<Point> polygon, Location currentLocation) {

        return GeoFence.containsLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), polygon, false);
    }

    /**
     * Returns today's date with the hour, minute and second taken from time; the date and the
     * milliseconds stay those of now. Example: 18:30:00 stored on any day becomes today at
     * 18:30:00.
     */
    public static Date setTimeToDate(Date time) {

        // Get time
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(time);

        int hours = dateTime.get(Calendar.HOUR_OF_DAY);
        int minutes = dateTime.get(Calendar.MINUTE);
        int seconds = dateTime.get(Calendar.SECOND);


        // get current date and set extracted time
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, hours);
        currentDate.set(Calendar.MINUTE, minutes);
        currentDate.set(Calendar.SECOND, seconds);
        return currentDate.getTime();
    }


    /**
     * Every notification opens MainActivity, clearing the activities above it. All use request
     * code 0 and notification id 0, so each new notification replaces the previous one.
     * FLAG_ONE_SHOT lets its pending intent be used only once.
     */
    private static void sendNotification(int icon, String title, String messageBody, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon).setContentTitle(title).setContentText(messageBody)
                .setAutoCancel(true).setVibrate(new long[]{200, 200}).setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());

    }


    /**
     * Posts to the default EventBus with messageType always PARK_VIOLATION, also for alert-area
     * and park-closing events. dialogMessage carries the string resource id as text, so
     * subscribers must turn it back into a resource id.
     */
    public void postSensaEvent(int messageDialog) {
        SensaEvent sensaEvent = new SensaEvent();
        sensaEvent.addValue("messageType", String.valueOf(MessageType.PARK_VIOLATION));
        sensaEvent.addValue("dialogMessage", String.valueOf(messageDialog));
        EventBus.getDefault().post(sensaEvent);
    }
}
