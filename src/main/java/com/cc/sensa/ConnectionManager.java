/*
 * Connects the app to a satellite tracker through the ConnectComms library. The constructor
 * registers this object as the library's discovery, response, activation and messaging delegate,
 * and the library then calls back into the methods below. enableConnection reads the stored Trip
 * to work out which tracker is rented, raises notifications when that changes and picks the
 * Bluetooth identifier. deviceReady connects to that identifier, deviceConnected schedules
 * activation, and activationCompleted reports the resulting token to the servers. Outgoing data
 * goes through sendMessage, and the status and inbox callbacks update stored Message rows and pull
 * incoming messages, with most shared state kept in static fields of getComms.
 */
package com.cc.sensa;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.service.SaveMessageReceivedNew;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.Date;

import uk.vallaren.connect.ConnectComms;
import uk.vallaren.connect.device.ConnectDevice;
import uk.vallaren.connect.device.DeviceParameter;
import uk.vallaren.connect.enums.R7ActivationDesistStatus;
import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.enums.R7ActivationMethod;
import uk.vallaren.connect.enums.R7ActivationState;
import uk.vallaren.connect.enums.R7CommandActionRequestType;
import uk.vallaren.connect.enums.R7ConnectionState;
import uk.vallaren.connect.enums.R7DeviceError;
import uk.vallaren.connect.enums.R7LockState;
import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;
import uk.vallaren.connect.protocol.R7DeviceDiscoveryDelegate;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

public class ConnectionManager implements R7DeviceDiscoveryDelegate, R7DeviceResponseDelegate,R7DeviceActivationDelegate, R7DeviceMessagingDelegate{
    private final String DEVICE_IDENTIFIER = "00:07:80:13:00:CB";//RockSTAR 20194

    private static final String APPLICATION_IDENTIFIER = "YOUR_APPLICATION_IDENTIFIER";

    /**
     * Held weakly so this manager does not keep a Context alive; getContext therefore returns null
     * once that Context has been collected.
     */
    private WeakReference<Context> context;

    private RouteMessage routeMessage;

    /**
     * Set in the constructor from ConnectComms.getConnectComms(); every later library call in this
     * class goes through it.
     */
    private ConnectComms comms;
    private static final String appKey = "YOUR_APP_KEY";

    public ConnectionManager(Context context){
        this.context = new WeakReference<>(context);
        try{
            // The static flag in getComms makes init run once per process, so later
            // ConnectionManager instances skip it and reuse the existing library singleton.
            if (!getComms.flagCommsInit) {
                ConnectComms.init(context);
                getComms.flagCommsInit =true;
            }
            comms  = ConnectComms.getConnectComms();
            // These fields hold only weak references to this manager, so it must stay strongly
            // referenced elsewhere to keep receiving callbacks; constructing a newer instance
            // overwrites these registrations.
            comms.discoveryDelegate = new WeakReference<R7DeviceDiscoveryDelegate>(this);
            comms.responseDelegate= new WeakReference<R7DeviceResponseDelegate>(this);
            comms.activationDelegate = new WeakReference<R7DeviceActivationDelegate>(this);
            comms.messagingDelegate = new WeakReference<R7DeviceMessagingDelegate>(this);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setRouteMessage(RouteMessage routeMessage) {
        this.routeMessage = routeMessage;
    }

    /**
     * Returns the library's message ID, which messageStatusUpdated later receives and matches
     * against Message.satId. When the device is not connected, the method starts the connection
     * instead and returns 0, and the data is not kept for a later send. It also returns 0 if the
     * send throws.
     */
    public short sendMessage(byte[] message){
        short rockmessageid=0;
        Log.i("SensaApplication", "ConnectionManager::sendMessage::  message");
        if (comms.isConnected()){

            try {
                rockmessageid = comms.sendMessageWithData(message);
                Log.i("SensaApplication", "ConnectionManager::sendMessage::  message"+ message);
                Log.i("SensaApplication", "ConnectionManager::sendMessage::  rockmessageid "+ rockmessageid );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.i("SensaApplication", "ConnectionManager::sendMessage::  before enableWithApplicationIdentifier");

            // This call only starts the connection and does not send the data.
            comms.enableWithApplicationIdentifier(APPLICATION_IDENTIFIER);
            Log.i("SensaApplication", "ConnectionManager::sendMessage::  after enableWithApplicationIdentifier");
        }
        return rockmessageid;
    }
    /**
     * Works out the rented-tracker state from the stored Trip and then makes sure the library is
     * enabled. Each notification is guarded by a flag, so repeated calls with unchanged state
     * notify only once. deviceReady later connects to the getComms.deviceIdentifier left here.
     */
    public void enableConnection(){
        Log.i("SensaApplication", "ConnectionManager::enableConnection");

        // The rented and returned flags flip together, so each transition notifies once. For
        // example, a non-empty iridiumIMEI on two calls in a row notifies only on the first, and a
        // later empty value re-arms this one.
        if (!getComms.iridiumIMEI.equalsIgnoreCase("")  && getComms.iridiumRented ==false ){
            SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification", "Iridium Tracker rented", getContext());
            getComms.iridiumRented =true;
            getComms.iridiumReturned =false;

        }
        // With both flags false at the start, a first call with an empty iridiumIMEI also raises
        // this notification.
        if (getComms.iridiumIMEI.equalsIgnoreCase("") && getComms.iridiumReturned  ==false  ){
            SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification", "Iridium Tracker returned", getContext());
            getComms.iridiumRented =false;
            getComms.iridiumReturned =true;
        }
        Realm realm = Realm.getDefaultInstance();
        Trip trip =  realm.where(Trip.class).findFirst();
        Traveller traveller = realm.where(Traveller.class).findFirst();
        // With no Trip stored, or no tracker named on it, the name becomes "", which the blocks
        // below treat as "no tracker". When a trip exists, a Traveller is assumed to exist as
        // well, because it is dereferenced without a check.
        if (trip==null){
            getComms.newsatTrackerName="";
        }else {
            getComms.newsatTrackerName = trip.getSatName() == null ? "" : trip.getSatName();
            traveller.getFirstName();
        }

        // Closed before the network and notification steps. Only plain Strings read from the Realm
        // objects are used after this point.
        realm.close();

        try{
            // Credentials are requested only when both user and password are still empty. Nothing
            // is returned to this method, so the checks below use whatever getComms holds at that
            // time.
            if (getComms.rock7user.equalsIgnoreCase("") && getComms.rock7pwd.equalsIgnoreCase("")){
                SensaAPI.getContactFromRock7(appKey);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // newsatTrackerName was just set to a non-null value above, so this block runs whenever
        // the lines above complete.
        if (getComms.newsatTrackerName!=null){

            // Maps a tracker name to its Bluetooth identifier. A name not listed here leaves
            // deviceIdentifier as an earlier call set it.
            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 23093")){
                getComms.deviceIdentifier = "88:6B:0F:43:49:B4";
            }
            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 23094")){
                getComms.deviceIdentifier = "88:6B:0F:43:49:91";
            }
            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 20272")){
                getComms.deviceIdentifier = "00:07:80:13:5B:04";
            }

            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 20004")){
                getComms.deviceIdentifier ="00:07:80:13:27:09" ;
            }

            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 20002")){
                getComms.deviceIdentifier ="00:07:80:12:FD:1F";
            }

            if (getComms.newsatTrackerName.equalsIgnoreCase("RockSTAR 20194")){
                getComms.deviceIdentifier ="00:07:80:13:00:CB";
            }


            if (!getComms.newsatTrackerName.equalsIgnoreCase("")) {
                // The serial number is everything after the first nine characters. For example,
                // "ABCDEFGH 12345" yields "12345". activationCompleted sends it to the server.
                getComms.newsatTrackerSerialNumber = getComms.newsatTrackerName.substring(9);
            }

            System.out.println("****************************************11111111111111");

            // A tracker is named now but none was named on the previous call, which marks a new
            // rental. satTrackRented limits the notification to one per rental.
            if (!getComms.newsatTrackerName.equalsIgnoreCase("") && getComms.currentsatTrackerName.equalsIgnoreCase("")){
                if (getComms.satTrackRented ==false){
                    SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification",
                            "Tracker rented : "+getComms.newsatTrackerName, getContext());
                    getComms.satTrackRented   =true;
                    getComms.satTrackReturned =false;
                }

                System.out.println("****************************************2222222222222222222");
            }
        }

        //getComms.newsatTrackerName==""   getComms.currentsatTrackerName == sat"
        if ( getComms.newsatTrackerName.equalsIgnoreCase("") && !getComms.currentsatTrackerName.equalsIgnoreCase("")){
            // Return case: the tracker named on the previous call is gone. The server report
            // repeats the activation report with an empty status in place of "activated".
            if (getComms.satTrackReturned ==false){
                SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification",
                            "Tracker "+getComms.currentsatTrackerName+ " returned to Park", getContext());
                getComms.satTrackReturned =true;
                getComms.satTrackRented   =false;
            }
            System.out.println("****************************************3333333333333333333333333333");
            // An empty identifier stops deviceReady from connecting.
            getComms.deviceIdentifier ="";
            if (!getComms.rock7user.equalsIgnoreCase("") && !getComms.rock7pwd.equalsIgnoreCase("") && !getComms.satToken.equalsIgnoreCase("")){
                SensaAPI.sendSatTokenParamsToEtp(getComms.travelerid,comms.getActivationIdentifier() ,getComms.rock7user,getComms.rock7pwd,getComms.currentsatTrackerName,"" );
            }
        }

        //getComms.newsatTrackerName==""   getComms.currentsatTrackerName == ""
        if ( getComms.newsatTrackerName.equalsIgnoreCase("") && getComms.currentsatTrackerName.equalsIgnoreCase("")){

            // Neither call named a tracker. Besides notifying once, this also clears the rented
            // and returned flags, so a later rental or return notifies again.
            if (getComms.satTrackNo ==false){
                SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification",
                        "no Tracker rented", getContext());
                getComms.satTrackNo   =true;
                getComms.satTrackReturned =false;
                getComms.satTrackRented   =false;
            }
            System.out.println("****************************************44444444444444444444444444444");
            getComms.deviceIdentifier ="";
            if (!getComms.rock7user.equalsIgnoreCase("") && !getComms.rock7pwd.equalsIgnoreCase("") && !getComms.satToken.equalsIgnoreCase("")){
                SensaAPI.sendSatTokenParamsToEtp(getComms.travelerid,comms.getActivationIdentifier() ,getComms.rock7user,getComms.rock7pwd,getComms.currentsatTrackerName,"" );
            }
        }

            // Saves this call's name as the baseline the next call compares against. It must run
            // after the three comparisons above, or they would compare the name with itself.
            getComms.currentsatTrackerName =getComms.newsatTrackerName;
        if (!comms.isConnected()){
            Log.i("SensaApplication", "ConnectionManager::enableConnection::  before enableWithApplicationIdentifier");
            comms.enableWithApplicationIdentifier(APPLICATION_IDENTIFIER);
            Log.i("SensaApplication", "ConnectionManager::enableConnection::  after enableWithApplicationIdentifier");
        }
    }

    /**
     * Only logs. deviceDisconnected calls it after every disconnect.
     */
    public void checkForMessages() {
        Log.i("SensaApplication", "ConnectionManager:: checkForMessages::");
    }

    //***********************************************************************
    //* Device Discovery Delegate protocol methods                          *
    //***********************************************************************

    @Override
    public void discoveryStarted(){
        Log.i("SensaApplication", "ConnectionManager:: discoveryStarted");
    };

    @Override
    public void discoveryFoundDevice(String deviceIdentifier, String deviceName){
    };

    @Override
    public void discoveryStopped(){
    };

    @Override
    public void deviceReady(){
        // Turns Bluetooth on if it is off, then connects only when enableConnection has chosen a
        // non-empty tracker identifier.
        Log.i("SensaApplication", "ConnectionManager:: deviceReady");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Log.i("SensaApplication", "ConnectionManager:: Bluetooth not Enabled");
            mBluetoothAdapter.enable();
        }
        if (!getComms.deviceIdentifier.equalsIgnoreCase("")) {
            comms.connect(getComms.deviceIdentifier);
        }
    };

    @Override
    public void deviceParameterUpdated(DeviceParameter deviceParameter){
    };

    @Override
    public void deviceBatteryUpdated(int percent, Date batteryDate){
    };

    @Override
    public void deviceStateChanged(R7ConnectionState oldState, R7ConnectionState newState){
    };

    @Override
    public void deviceError(R7DeviceError deviceError){
    };

    @Override
    public void deviceLockStatusUpdated(R7LockState lockState){
    };

    @Override
    public void locationUpdated(Location location){
    };

    @Override
    public void creditBalanceUpdated(int balance){
    };

    //***********************************************************************
    //* Device Messaging Delegate protocol methods*
    //***********************************************************************

    public void requestSatelliteMessageCheck(){
        Log.i("SensaApplication", "ConnectionManager:: requestSatelliteMessageCheck");
    };

    @Override
    public void messageProgressUpdated(short messageID, int progress, int total){
    };

    @Override
    public void messageCheckFinished(){
    };

    @Override
    public void messageProgressCompleted(short messageID){};

    /**
     * Maps the library status to the app's MessageStatus code. It then writes that code, together
     * with the current time as send date, to the Message whose satId equals the ID from
     * sendMessage. Exceptions are caught and the method returns true in every case.
     */
    @Override
    public Boolean messageStatusUpdated(final short messageID,final R7MessageStatus status){
        final Realm realm = Realm.getDefaultInstance();
        Log.i("SensaApplication", "ConnectionManager:: messageStatusUpdated  status =" +status );
        Log.i("SensaApplication", "ConnectionManager:: messageStatusUpdated  messageId =" +messageID);
        try {
            // Any status not matched below is stored as 0.
            int transmissionStatus = 0;
            if (status == R7MessageStatus.R7MessageStatusReceivedByDevice) {
                transmissionStatus = MessageStatus.RECEIVED_BY_TRACKER;
            } else if (status == R7MessageStatus.R7MessageStatusTransmitted) {
                transmissionStatus = MessageStatus.SATELLITE;
            } else if (status == R7MessageStatus.R7MessageStatusErrorNoCredit) {
                transmissionStatus = MessageStatus.NOT_ENOUGH_CREDIT;
            } else if (status == R7MessageStatus.R7MessageStatusErrorToolong) {
                transmissionStatus = MessageStatus.MESSAGE_TOO_LONG;
                System.out.println("MESSAGE TOO LONG");
            } else if (status == R7MessageStatus.R7MessageStatusTransmitting) {
                transmissionStatus = MessageStatus.IS_TRANSMITTING_TO_SAT;
            } else if (status == R7MessageStatus.R7MessageStatusQueuedForTransmission) {
                transmissionStatus = MessageStatus.QUEUED;
            }

            final int transmissionStatus1 = transmissionStatus;
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Log.i("SensaApplication", "ConnectionManager::messageStatusUpdated transmissionStatus" + transmissionStatus1);
                        // Matched on satId, the short ID returned by sendMessage. findFirst takes
                        // one row if several share that ID.
                        Message message = realm.where(Message.class).equalTo("satId", messageID).findFirst();
                        message.setTransmissionType(transmissionStatus1);
                        message.setSendDate(new Date());
                        // A transmitted message is also written to the sent message log
                        if (transmissionStatus1 == MessageStatus.SATELLITE) {
                            try {
                                // The stored message is converted to its message format before it
                                // is logged. A ClassNotFoundException is caught inside the
                                // transaction, so only the log entry is skipped and the status and
                                // date updates are still committed.
                                MessageFormat messageFormatObject = MessageHelper.getSensaMessageByMty(realm, message).toJson();
                                MessageLog.saveSentMessageToLog(realm, messageFormatObject, true);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Both this close and the one in the outer catch are guarded by isClosed, so the
                // instance is closed once.
                if (!realm.isClosed())
                realm.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (!realm.isClosed())
                realm.close();
        }
        return true;
    };

    @Override
    public Boolean messageReceived(short messageID, byte[] message){
        // Passes the raw bytes to SaveMessageReceivedNew for decoding and storage, using the
        // context from the weak reference. The method always returns true.
        SaveMessageReceivedNew.saveMessageFromBytes(message,  getContext(),true);
        return true;
    }

    @Override
    public void inboxUpdated(short messageCount){
        Log.i("SensaApplication", "ConnectionManager:: inboxUpdated  messages count=" +messageCount);
        // Requests one message per callback when the count is positive. A count of 0 requests
        // nothing.
        if (messageCount >0){
            try {
                comms.requestNextMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };



    //***********************************************************************
    //* Device Activation Delegate Protocol methods*
    //***********************************************************************

    @Override
    public void activationStarted(R7ActivationMethod method){
        Log.i("SensaApplication", "ConnectionManager:: activationStarted");



    };

    @Override
    public void activationStateUpdated(R7ActivationState state){
    };


    @Override
    public void activationCompleted(String activationIdentifier, String previousDeviceName, String contactName){
        // The token used below comes from comms.getActivationIdentifier(), not from the
        // activationIdentifier parameter. It is sent once with the traveller's semId and serial
        // number. It is sent again with the credentials and the "activated" status when
        // credentials and token are all non-empty.
        Log.i("SensaApplication", "ConnectionManager:: activationCompleted");
        System.out.println("getComms.rock7user="+getComms.rock7user);
        System.out.println("getComms.currentsatTrackerName="+getComms.currentsatTrackerName);

        // The order matters. getTravellerSemId() also fills getComms.travelerid, which
        // sendSatTokenParamsToEtp below reads.
        SensaAPI.sendSortTokenToSEM(getTravellerSemId(),comms.getActivationIdentifier(),"SAT",getComms.newsatTrackerSerialNumber,getComms.senderId);

        System.out.println("ConnectionManager:: ActivationIdentifier=" +comms.getActivationIdentifier());
        // Once satToken is non-empty, enableConnection can report a later tracker return to the
        // server.
        getComms.satToken = comms.getActivationIdentifier();

        // Lets deviceDisconnected apply its 90 second restart threshold.
        getComms.isactivated=true;
        SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification", "Activation done", getContext());


        if (!getComms.rock7user.equalsIgnoreCase("") && !getComms.rock7pwd.equalsIgnoreCase("")&& !getComms.satToken.equalsIgnoreCase("")  ) {
            SensaAPI.sendSatTokenParamsToEtp(getComms.travelerid,comms.getActivationIdentifier() ,getComms.rock7user,getComms.rock7pwd,getComms.currentsatTrackerName,"activated" );
        }

    };



    @Override
    public void activationFailed(R7ActivationError error){
        Log.i("SensaApplication", "ConnectionManager:: activationFailed r7ActivationError="+error.toString());

    };

    @Override
    public void activationDesist(R7ActivationDesistStatus status, String error){

    };

    //***********************************************************************
    //* Device Command Delegate Protocol methods*
    //***********************************************************************
    @Override
    public  void deviceCommandReceived(R7CommandActionRequestType commandRequestType){

    }
    /**
     * Performs the same enabling step as the end of enableConnection but skips the tracker
     * bookkeeping. A connected device is left alone.
     */
    public void initiateConnection(){
        if (!comms.isConnected()){
            try {
                Log.i("SensaApplication", "ConnectionManager:: initiateConnection");
                comms.enableWithApplicationIdentifier(APPLICATION_IDENTIFIER);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Restarts the Bluetooth adapter only after an activated connection that lasted at least 90
     * seconds. For example, an activated link up for 120 s gives 120 >= 90 and the adapter is
     * toggled. Without activation, max becomes the current epoch seconds, so the restart happens
     * only if connectionStartTime is at most 0.
     */
    @Override
    public void deviceDisconnected(){
        Log.i("SensaApplication", "ConnectionManager:: deviceDisconnected at:"+new Date());
        // Seconds since the epoch, the same unit deviceConnected stores in connectionStartTime.
        long currentTimeSec = System.currentTimeMillis()/1000;
        long deltatime = currentTimeSec-getComms.connectionStartTime;
        System.out.println("ConnectionManager:: deviceDisconnected currentTimeSec:"+currentTimeSec);
        System.out.println("ConnectionManager:: deviceDisconnected deltatime:"+deltatime);
        // Restart Bluetooth after a long enough activated connection
        long max = 90;
        if (getComms.isactivated==false){
            max =currentTimeSec;
        }
 if (deltatime>=max){
     System.out.println("ConnectionManager:: deviceDisconnected call initiateConnection:");
     BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
     // On Android both calls are asynchronous and return before the adapter changes state.
     mBluetoothAdapter.disable();
     mBluetoothAdapter.enable();
 }
        checkForMessages();
    }

    /**
     * Records the start time that deviceDisconnected measures from. If the device reports it is
     * not activated, activation with the stored credentials starts 5 seconds later.
     */
    @Override
    public  void deviceConnected(ConnectDevice deviceRef,Boolean is_activated,Boolean is_locked){
        Log.i("SensaApplication", "ConnectionManager:: deviceConnected at:"+new Date());

        SaveMessageReceivedNew.sendNotification(R.drawable.ic_sos_24dp, 0, "Sensa Notification", "Device Connected at:"+new Date(), getContext());

        // This method only raises the flag and never clears it, so a value set by an earlier
        // connection stays true here.
        if (comms.isActivated()) {
            getComms.isactivated=true;
        }
        getComms.connectionStartTime =  System.currentTimeMillis()/1000;

        System.out.println("ConnectionManager:: deviceConnected getComms.connectionStartTime:"+getComms.connectionStartTime);

        if (!is_activated){
            // A Handler built without arguments binds to the calling thread's Looper, so this
            // callback must arrive on a thread that has one. The delay is 5 * 1000 = 5000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("SensaApplication", "ConnectionManager:: deviceConnected Before activation");
                    // The singleton is fetched again here, and the credentials are read when the
                    // delay ends, not when it was scheduled.
                    ConnectComms.getConnectComms().activateIp(getComms.rock7user, getComms.rock7pwd);
                    Log.i("SensaApplication", "ConnectionManager:: deviceConnected Afer activation");
                }
            }, 5*1000);
        }
    };

    public Context getContext() {
        return context.get();
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Reads the first stored Traveller, writes its traveller ID into getComms.travelerid as a side
     * effect and returns its semId. A Traveller row is expected to exist.
     */
    public  String getTravellerSemId(){
        Realm realm = Realm.getDefaultInstance();
        Traveller traveller = realm.where(Traveller.class).findFirst();
        getComms.travelerid = traveller.getTravellerId();
        String semId = traveller.getSemId();
        realm.close();
        return  semId;
    }
}
