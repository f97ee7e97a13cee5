/*
 * Turns incoming JSON messages, received by satellite or by WiFi/3G, into changes in the local
 * Realm database, then raises phone notifications and sends acknowledgments. saveMessage is the
 * entry point: it drops the message unless the first Trip is downloaded, deserializes it with Gson
 * and a custom deserializer, and picks a handler by the numeric mty code. Each handler opens its
 * own default Realm instance, writes inside a transaction, closes the instance and returns whether
 * anything matched or was stored. For new SOS and alert messages, saveMessage then posts a
 * notification and an EventBus event, and for any successful handler it may start the
 * acknowledgment service. Notification ids come from one static counter shared by every call.
 */
package com.cc.sensa.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.model.Conversation;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.sem_message.received.MessageReceived;
import com.cc.sensa.sem_message.received.MessageReceivedDeserializer;
import com.cc.sensa.util.RealmUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public class SaveMessageReceived {

    private static final String TAG = "SaveMessageReceived";
    /**
     * Pre-incremented before each notify, so the first notification gets id 1 and every later one
     * a new id, whatever its type; notifications therefore stack rather than replace each other.
     */
    private static int notificationId = 0;

    /**
     * receivedBySat changes only the log line and the acknowledgment rule below; parsing and
     * saving are the same for both channels.
     */
    public static void saveMessage(String messageReceivedStr, Context context, boolean receivedBySat){

        if(receivedBySat){
            Log.i(TAG, "---- Received by SAT -----");
        }else {
            Log.i(TAG, "---- Received by WIFI - 3G -----");
        }

        // Verify if the trip is downloaded, otherwise not process the message
        if(!isTripDownloaded()){
            // Returning here skips parsing entirely, so nothing is saved, notified or acknowledged
            // for this message.
            return;
        }

        try {

            MessageReceived messageReceived = getMessageReceived(messageReceivedStr);
            boolean successfully_saved = false;

            // Handled codes are 19 (SOS), 5 (delivery receipt), 20 (read receipt), 21 (alert), 22
            // (alert solved) and 32 (tracker name); any other code leaves successfully_saved
            // false, so no acknowledgment is sent.
            int type = messageReceived.getMty();
            switch (type){

                case 19: {

                    successfully_saved = saveSosMessage(messageReceived);

                    if(successfully_saved){
                        sendNotification(R.drawable.ic_sos_24dp, type, "Sensa SOS", messageReceived.getMsg(), context);
                        // The event carries the same type code as the notification, so subscribers
                        // can tell an SOS from an alert.
                        EventBus.getDefault().post(new MainActivity.MessageEvent(19));
                    }

                    break;
                }
                case 5: {
                    // Set to true regardless of what markMessageAsDelivered finds, so a delivery
                    // receipt is acknowledged even when no matching sent SOS exists.
                    successfully_saved = true;
                    markMessageAsDelivered(messageReceived);
                    break;
                }
                case 20: {
                    successfully_saved = markMessageAsRead(messageReceived);
                    break;
                }
                case 21: {

                    successfully_saved = saveAlert(messageReceived);

                    if(successfully_saved){
                        sendNotification(R.drawable.ic_menu_alert_grey_700_48dp, type, "Sensa Alert", messageReceived.getMsg(), context);
                        EventBus.getDefault().post(new MainActivity.MessageEvent(21));
                    }

                    break;
                }
                case 22: {
                    successfully_saved = setAlertSolved(messageReceived);
                    break;

                }
                case 32: {
                    successfully_saved = setMessageTracker(messageReceived);
                    break;
                }
            }

            // Over WiFi/3G every successful save is acknowledged; over satellite only when dta.ack
            // is 1. Example: an SOS by satellite with ack 0 is stored and notified but not
            // acknowledged. The acknowledgment uses type 5, the same code this switch treats as a
            // delivery receipt, and is addressed to "eid,sid" of the sender.
            if((successfully_saved && !receivedBySat) || (successfully_saved && receivedBySat && messageReceived.getDta().getAck() == 1)){
                String to = messageReceived.getEid() + "," + messageReceived.getSid();
                sendAcknowledgment(context, messageReceived.getMid(), 5, to);
            }

        } catch (JsonParseException jps){
            // Only JSON format errors are caught here; in that case nothing is stored or
            // acknowledged.
            Log.i(TAG, "Message Format Error");
            jps.printStackTrace();
        }
    }

    /**
     * A new Gson instance with MessageReceivedDeserializer registered is built on every call, so
     * all field mapping of the raw string depends on that deserializer.
     */
    public static MessageReceived getMessageReceived(String messageReceivedStr) throws JsonParseException {

        MessageReceived messageReceived = null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(MessageReceived.class, new MessageReceivedDeserializer());
        Gson gson = gsonBuilder.create();
        messageReceived = gson.fromJson(messageReceivedStr, MessageReceived.class);
        return messageReceived;
    }

    public static void sendNotification(int icon, int mty, String title, String messageBody, Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        // The mty extra tells the opened MainActivity which kind of message raised the
        // notification.
        intent.putExtra("mty", mty);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the message type, so notifications of one type share one
        // PendingIntent (FLAG_ONE_SHOT) and each type keeps its own "mty" extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, mty /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern alternates wait and vibrate times in milliseconds: wait 300,
        // vibrate 300, pause 300, vibrate 300, pause 300.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[] { 300, 300, 300,300,300 })
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(++notificationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Deduplicates on MessageSos.ref, which stores the sender's message id, so a repeated delivery
     * of the same mid returns false and triggers no second notification or acknowledgment.
     */
    public static boolean saveSosMessage(MessageReceived messageReceived){

        boolean isSaved = false;
        Realm realm = Realm.getDefaultInstance();

        MessageSos messageSos = realm.where(MessageSos.class).equalTo("ref", messageReceived.getMid()).findFirst();

        if(messageSos != null){
            Log.i(TAG, "SOS already exist");
            realm.close();
        }
        else{
            realm.beginTransaction();

            // create a sos conversation if it doesn't exist and is open, delete it if it's closed
            Conversation conversation = realm.where(Conversation.class).equalTo("conversationType", 1).findFirst();
            // clo 0 with no SOS conversation creates one; clo 1 with an existing one deletes it;
            // the other two combinations change nothing. The SOS message itself is stored in every
            // case.
            if (conversation == null) {
                if( messageReceived.getDta().getClo() == 0) {
                    Conversation newConversation = realm.createObject(Conversation.class, UUID.randomUUID().toString());
                    newConversation.setEid(messageReceived.getEid());
                    newConversation.setConversationType(1);
                    newConversation.setClosed(false);
                }
            } else if( messageReceived.getDta().getClo() == 1) {
                conversation.deleteFromRealm();
            }

            // create a general message
            Message message = realm.createObject(Message.class, UUID.randomUUID().toString());
            // getNextId is called inside the open transaction on the same Realm instance, which
            // also holds the Message created just above.
            message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
            message.setMessageClass(MessageSos.class.getCanonicalName());
            message.setMessageType(1);
            message.setEventId(messageReceived.getEid());
            message.setSenderId(messageReceived.getSid());
            message.setCreationDate(new Date());
            message.setSendDate(messageReceived.getTsp());
            message.setLatitude(0);
            message.setLongitude(0);
            message.setTransmissionType(-1);
            message.setSatId((short) 0);

            // create a sos message
            MessageSos  newMessageSos = realm.createObject(MessageSos.class);
            newMessageSos.setMe(false);
            newMessageSos.setContent(messageReceived.getMsg());
            newMessageSos.setRef(messageReceived.getMid());
            newMessageSos.setDelivered(true);
            newMessageSos.setRead(false);

            newMessageSos.setMessage(message);
            realm.commitTransaction();
            isSaved = true;

            realm.close();
        }

        return isSaved;
    }

    /**
     * Matches the user's own sent SOS (me true) whose ref equals dta.ref; the transaction is
     * committed even when nothing matched, and the result tells saveMessage whether to
     * acknowledge.
     */
    public static boolean markMessageAsRead(MessageReceived messageReceived) {

        boolean isSaved = false;
        long ref = messageReceived.getDta().getRef(); // message reference

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        /*** update message ***/

        MessageSos messageSos = realm.where(MessageSos.class).equalTo("ref", ref).equalTo("me", true).findFirst();
        if(messageSos != null){
            messageSos.setRead(true);
            isSaved = true;
        } else {
            Log.i(TAG, "Message doesn't exist");
        }

        realm.commitTransaction();

        realm.close();

        return isSaved;
    }

    /**
     * Works like markMessageAsRead but sets delivered, and also creates the SOS conversation when
     * none exists, even when the referenced message is not found.
     */
    public static boolean markMessageAsDelivered(MessageReceived messageReceived) {

        boolean isSaved = false;
        long ref = messageReceived.getDta().getRef(); // message reference

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        // create sos conversation if it doesn't exist
        Conversation conversation = realm.where(Conversation.class).equalTo("conversationType", 1).findFirst();
        if (conversation == null){
            Conversation newConversation = realm.createObject(Conversation.class, UUID.randomUUID().toString());
            newConversation.setEid(messageReceived.getEid());
            newConversation.setConversationType(1);
            newConversation.setClosed(false);
        }

         /*** update message ***/

        MessageSos messageSos = realm.where(MessageSos.class).equalTo("ref", ref).equalTo("me", true).findFirst();
        if(messageSos != null){
            messageSos.setDelivered(true);
            isSaved = true;
        } else {
            Log.i(TAG, "Message doesn't exist");
        }

        realm.commitTransaction();

        realm.close();

        return isSaved;
    }

    /**
     * Alerts are deduplicated by message id, which is kept in MessageAlert.id. dta.ref holds the
     * park metadata id (the icon); a type-22 solve message names the alert by its message id.
     */
    public static boolean saveAlert(MessageReceived messageReceived){

        boolean isSaved = false;
        // The message id is the deduplication key; a repeated alert with the same mid is only
        // logged and returns false.
        long alertId = messageReceived.getMid();

        Realm realm = Realm.getDefaultInstance();

        MessageAlert messageAlert = realm.where(MessageAlert.class).equalTo("id", alertId).findFirst();
        if(messageAlert == null){
            realm.beginTransaction();

            // create a general message
            Message message = realm.createObject(Message.class, UUID.randomUUID().toString());
            message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
            message.setMessageClass(MessageAlert.class.getCanonicalName());
            message.setMessageType(21);
            message.setEventId(messageReceived.getEid());
            message.setSenderId(messageReceived.getSid());
            message.setCreationDate(new Date());
            message.setSendDate(messageReceived.getTsp());
            message.setLatitude(0);
            message.setLongitude(0);
            message.setTransmissionType(-1);
            message.setSatId((short) 0);

            /*** Add a new Alert ***/

            String strMsgs[] = parseTitleDesc(messageReceived.getMsg());

            MessageAlert newMessageAlert = realm.createObject(MessageAlert.class);
            newMessageAlert.setId(alertId);
            newMessageAlert.setRef(messageReceived.getDta().getRef());
            newMessageAlert.setTitle(strMsgs[0]);
            newMessageAlert.setContent(strMsgs[1]);
            // Only "Point" and "Polygon" are handled below; any other type leaves the alert
            // without point, radius or areas.
            newMessageAlert.setType(messageReceived.getGeo().getType());
            newMessageAlert.setSolved(false);
            newMessageAlert.setRead(false);

            // alert geoData have a point
            if(newMessageAlert.getType().equals("Point")){

                // Coordinates arrive as [longitude, latitude]; e.g. [7.5, 46.2] gives latitude
                // 46.2 and longitude 7.5. Only point alerts get a radius, read from dta.rad.
                double[] alertCoords = messageReceived.getGeo().getPoint();

                Point point = realm.createObject(Point.class);
                point.setLatitude(alertCoords[1]);
                point.setLongitude(alertCoords[0]);

                newMessageAlert.setRadius(messageReceived.getDta().getRad());

                newMessageAlert.setPoint(point);
                newMessageAlert.setAreas(null);

            // alert geoData have a polygon
            } else if(newMessageAlert.getType().equals("Polygon")){

                RealmList<Polygon> areas = new RealmList<>();
                parseAlertGeoData(realm,messageReceived.getGeo().getPolygons(), areas);
                newMessageAlert.setAreas(areas);
            }

            // The icon comes from park metadata of type 21 whose id equals dta.ref; when none is
            // found the icon stays unset.
            ParkMetadata parkMetadata  = realm.where(ParkMetadata.class).equalTo("type", 21).equalTo("id", messageReceived.getDta().getRef()).findFirst();
            if(parkMetadata != null){
                newMessageAlert.setIcon(parkMetadata.getIcon());
            }

            newMessageAlert.setMessage(message);
            realm.commitTransaction();
            isSaved = true;
        }else {
            Log.i(TAG, "Alert already exist");
        }

        realm.close();

        return isSaved;
    }

    /**
     * dta.ref is compared with MessageAlert.id, which holds the mid of the original type-21
     * message. Example: an alert saved from mid 42 is marked solved by a type-22 message whose
     * dta.ref is 42.
     */
    public static boolean setAlertSolved(MessageReceived messageReceived) {

        boolean isSaved = false;
        Realm realm = Realm.getDefaultInstance();
        long alertRef = messageReceived.getDta().getRef();
        MessageAlert messageAlert = realm.where(MessageAlert.class).equalTo("id", alertRef).findFirst();

        if(messageAlert != null){
            realm.beginTransaction();
            messageAlert.setSolved(true);
            realm.commitTransaction();
            isSaved = true;
        } else {
            Log.i(TAG, "alert not found");
        }

        realm.close();

        return isSaved;
    }

    /**
     * Copies dta.tra into the first Trip's satName and returns true unconditionally, so a tracker
     * message is always acknowledged; saveMessage calls it only after isTripDownloaded has found a
     * Trip.
     */
    public static boolean setMessageTracker(MessageReceived messageReceived) {

        Realm realm = Realm.getDefaultInstance();

        Trip trip = realm.where(Trip.class).findFirst();

        realm.beginTransaction();
        trip.setSatName(messageReceived.getDta().getTra());
        realm.commitTransaction();

        realm.close();

        return true;
    }

    /**
     * Indexes are [polygon][vertex][longitude, latitude], and one Polygon is created for each
     * outer entry. Example: [[[1,2],[3,4]]] gives one polygon with points (lat 2, lon 1) and (lat
     * 4, lon 3). createObject needs an open write transaction, so callers must already be inside
     * one, as saveAlert is.
     */
    public static void parseAlertGeoData(Realm realm,  double[][][] alertCoords, RealmList<Polygon> areas){

        for(int i = 0; i < alertCoords.length; i++){
            Polygon area = realm.createObject(Polygon.class);
            for(int j = 0; j < alertCoords[i].length; j++){
                Point point = realm.createObject(Point.class);
                point.setLatitude(alertCoords[i][j][1]);
                point.setLongitude(alertCoords[i][j][0]);
                area.addPoint(point);
            }

            areas.add(area);
        }
    }

    /**
     * The acknowledgment is handed to SendAckReadMessageService through an explicit intent: ref is
     * the id of the message being acknowledged, mty the acknowledgment type, and eid the
     * comma-joined destination built by saveMessage.
     */
    public static void sendAcknowledgment(Context context, long ref , int type, String to) {

        Intent ackIntent = new Intent(context.getApplicationContext(), SendAckReadMessageService.class);
        ackIntent.putExtra("ref", ref);
        ackIntent.putExtra("mty", type);
        ackIntent.putExtra("eid", to);
        ackIntent.putExtra("shouldBeSaved", true);
        context.startService(ackIntent);
    }

    // returns title and desc
    private static String[] parseTitleDesc(String message){
        String[] strs;
        // With "::" present the result can hold more than two parts, e.g. "A::B::C" gives three,
        // and saveAlert reads only the first two.
        if(message.contains("::")) {
            // keep trailing empty parts so an empty description still yields two entries
            strs = message.split("::", -1);
        }
        else {
            strs = new String[2];
            strs[0] = message;
            strs[1] = "";
        }

        return strs;
    }

    // returns true if trip is downloaded
    private static boolean isTripDownloaded() {

        boolean answer = false;
        Realm realm = Realm.getDefaultInstance();
        // Only the first Trip is checked; no Trip, or a Trip not yet downloaded, yields false.
        Trip trip = realm.where(Trip.class).findFirst();

        if(trip != null && trip.isDownloaded() ){
            answer = true;
        }

        realm.close();

        return answer;
    }
}
