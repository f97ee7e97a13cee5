/*
 * Writes an acknowledgment message and queues it for sending. Each start reads ref, mty and eid
 * from the intent. If a Park is stored, an async Realm transaction inserts the acknowledgment
 * through MessageHelper with the traveller's id and the last known device position. On success,
 * the new id is routed as a MessageAck. On success, on error and when no Park is stored, the outer
 * Realm is closed and stopSelf(startId) ends that start.
 */
package com.cc.sensa.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.cc.sensa.ApplicationPreferences;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageAck;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;

import io.realm.Realm;

import java.util.UUID;

public class SendAckReadMessageService extends Service {

    private static final String TAG = SendAckReadMessageService.class.getSimpleName();

    /**
     * Created lazily by initializeLocationManager, which must run before getLastLocation reads it.
     */
    LocationManager mLocationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log.d(TAG, "onStartCommand");

        // A sticky restart delivers a null intent. In that case nothing is sent and the service
        // stops.
        if(intent != null){
            initializeLocationManager();
            sendAckReadMessage(intent, startId);
        }
        else{
            stopSelf(startId);
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void sendAckReadMessage(Intent intent, final int startId){

        final String messageId = UUID.randomUUID().toString();

        // When the extras are absent, ref defaults to -1 and the type to RECEIVED_MESSAGE_ACK; eid
        // is null.
        final long ref = intent.getLongExtra("ref", -1);
        final int mty = intent.getIntExtra("mty", MessageType.RECEIVED_MESSAGE_ACK);
        final String eid = intent.getStringExtra("eid");
        intent.getBooleanExtra("shouldBeSaved", false);

        // This instance is only used for the Park count and to start the transaction, and it must
        // stay open until a callback closes it.
        final Realm realm = Realm.getDefaultInstance();

        // Without a stored Park the acknowledgment has no park id, so this start ends at once.
        if(realm.where(Park.class).count() > 0) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // This runs on Realm's async thread with its own instance. The outer
                    // instance is closed, and the service stopped, in onSuccess or onError.
                    Park park = realm.where(Park.class).findFirst();
                    // Called on the async thread; the result is {0.0, 0.0} when no permission or
                    // no fix is available.
                    double[] lastLoc = getLastLocation();

                    ApplicationPreferences appPrefs = new ApplicationPreferences(SendAckReadMessageService.this);
                    Traveller traveller = realm.where(Traveller.class).findFirst();

                    // lastLoc holds longitude then latitude
                    MessageHelper.insertAcknowledgment(realm, messageId, park.getParkIdEpp(), traveller.getSemId(), eid, mty, lastLoc[1], lastLoc[0], ref);

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                    // Routed only after the commit, using the same messageId that was inserted
                    // above.
                    RouteMessage routeMessage = new RouteMessage(MessageAck.class, mty, messageId);
                    Router.getInstance().withContext(SendAckReadMessageService.this).addMessage( routeMessage);

                    realm.close();

                    // stopSelf(startId) stops the service only if no newer start has arrived, so
                    // overlapping acknowledgments can each finish.
                    stopSelf(startId);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                    realm.close();
                    stopSelf(startId);
                }
            });
        }
        else{
            realm.close();
            stopSelf(startId);

        }
    }

    /**
     * Returns {longitude, latitude} from the last GPS fix, else from the last network fix, else
     * {0.0, 0.0}. Either location permission is enough to try.
     */
    public double[] getLastLocation() {

        double[] position = {0.0, 0.0};

        //====== Get GPS position ======
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null)
                loc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                position = new double[]{loc.getLongitude(), loc.getLatitude()};
            }
        }

        return position;
    }



    //====== Initialization of the gps managment ======
    private void initializeLocationManager() {
        // Built once per service instance; the logs report which providers exist and whether GPS
        // and network are enabled.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Log.e(TAG, mLocationManager.getAllProviders().toString());
            Log.e(TAG, "GPS Enabled : " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
            Log.e(TAG, "Network Enabled : " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        }
    }

}
