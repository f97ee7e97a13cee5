/*
 * Turns each incoming message (JSON text, MessagePack string or MessagePack bytes) into a
 * MessageFormat, writes it to the message log, and, once the trip has been downloaded, applies it
 * to the local Realm database according to its message type. The entry methods decode the message
 * and hand it to saveMessage. saveMessage picks a handler by type; each handler opens its own
 * default Realm, works inside one write transaction and closes the Realm before returning. The
 * boolean each handler returns decides whether a notification or EventBus event goes out for
 * alerts and SOS, and whether an acknowledgment is queued through SendAckReadMessageService. The
 * code also writes to static fields on getComms and to a static notification counter.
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
import com.cc.sensa.event.SensaEvent;
import com.cc.sensa.getComms;
import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.ParkRequest;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;
import com.cc.sensa.model.Ranger;
import com.cc.sensa.model.Specie;
import com.cc.sensa.model.TrafficAlert;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageAlert;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.model.message.ObservationChat;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMember;
import com.cc.sensa.model.message.TeamMessage;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.sem_message.sem.GeoPoint;
import com.cc.sensa.sem_message.sem.GeoPolygon;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.sem_message.sem.MsgPackUtil;
import com.cc.sensa.util.RealmUtils;
import com.cc.sensa.util.Utils;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Stateless apart from the notification counter; every method is static and takes what it needs
 * from the MessageFormat and the default Realm.
 */
public class SaveMessageReceivedNew {
    private static final String TAG = "SaveMessageReceived";
    /**
     * Incremented before each notify call, so the first notification gets id 1 and each later one
     * gets a new id instead of replacing an earlier one; it goes back to 0 when the process
     * restarts.
     */
    private static int notificationId = 0;

    /**
     * Central dispatcher: log the message, stop unless a downloaded Trip exists, run the handler
     * for the mty value, then queue an acknowledgment when the handler reports success. Any
     * exception from a handler is swallowed at the end, so a failed message is neither notified
     * nor acknowledged.
     */
    private static void saveMessage(MessageFormat messageReceived, Context ctx, boolean receivedBySat) {
        //All messages should be saved
        MessageLog.saveReceivedMessageToLog(messageReceived, receivedBySat);
        
        if (receivedBySat) {
            Log.i(TAG, "---- Received by SAT -----");
        } else {
            Log.i(TAG, "---- Received by WIFI - 3G -----");
        }

        //The message should only be processed if the trip is already downloaded
        if (!isTripDownloaded()) {
            return;
        }

        try {
            int messageType = messageReceived.getMty();

            ObjectMapper objectMapper = new ObjectMapper();
            // The "dta" payload is read as a JSON tree so each handler can pick its own keys;
            // getValueNode throws for a missing required key, while getValueNodeAsInt returns 0
            // instead.
            JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);

            // A missing "ack" key reads as 0, which blocks acknowledgment of satellite messages in
            // the check below.
            int ack = getValueNodeAsInt(dta, "ack");
            getValueNodeAsInt(dta, "sat");

            // Set only by the case that matches; a type with no case leaves it false, so that
            // message is logged but not acknowledged.
            boolean isSaved = false;

            //Check which category of message we got
            switch (messageType) {

                case MessageType.TYPE_ALERT:
                    // saveAlert returns false for an alert id that is already stored, so a
                    // repeated alert makes no second notification or event.
                    isSaved = saveAlert(messageReceived);

                    if (isSaved) {
                        // The notification is tagged with the alert type, which sendNotification
                        // also uses as the PendingIntent request code.
                        sendNotification(R.drawable.ic_menu_alert_grey_700_48dp, messageType, "Sensa Alert", messageReceived.getMsg(), ctx);

                        SensaEvent messageEvent = new SensaEvent();
                        messageEvent.addValue("messageType", String.valueOf(MessageType.TYPE_ALERT));
                        
                        EventBus.getDefault().post(messageEvent);
                    }
                    break;

                // Types 1 and 19 share the SOS path. The notification and the event always report
                // type 19 (the SOS tab), whichever of the two arrived.
                case MessageType.SOS:
                case MessageType.SOS_FROM_EPP:
                    // saveSosMessage returns false for a duplicate SOS, which suppresses the
                    // notification, the event and the acknowledgment.
                    isSaved = saveSosMessage(messageReceived);

                    if (isSaved) {
                        sendNotification(R.drawable.ic_sos_24dp, MessageType.SOS_FROM_EPP, "Sensa SOS", messageReceived.getMsg(), ctx);

                        SensaEvent messageEvent = new SensaEvent();
                        messageEvent.addValue("messageType", String.valueOf(MessageType.SOS_FROM_EPP));
                        
                        EventBus.getDefault().post(messageEvent);
                    }
                    break;

                case MessageType.TYPE_SOS_READ:
                    // Succeeds only when an SOS with the "ref" from dta is found; otherwise
                    // nothing is acknowledged.
                    isSaved = markMessageAsRead(messageReceived);
                    break;


                //Traffic Info
                case MessageType.TYPE_TRAFFIC_INFO:
                    isSaved = saveTrafficInfo(messageReceived);
                    break;

                case MessageType.USER_MESSAGE:
                    isSaved = saveTeamMessage(messageReceived);
                    break;

                case MessageType.TYPE_ALERT_SOLVED:
                    isSaved = setAlertSolved(messageReceived);
                    break;

                case MessageType.CURRENT_GEOLOC:
                    isSaved = updateTeamMemberLocation(messageReceived);
                    break;

                //Messages Delivered ACK:
                case MessageType.RECEIVED_MESSAGE_ACK:
                    //Message delivered
                    isSaved = true;
                    // The returned value is ignored, because markMessageAsDelivered returns true
                    // on every path, including when no local message matches the ref.
                    markMessageAsDelivered(messageReceived);

                    //Messages from the traveller are not acknowledged
                    String senderId = messageReceived.getSid();
                    // When this runs, the acknowledgment below is skipped for that delivery
                    // confirmation.
                    if (senderIsTraveller(senderId)) {
                        isSaved = false;
                    }
                    break;

                case MessageType.TYPE_TRACKER:
                    isSaved = setMessageTracker(messageReceived);
                    // The sender id is cached on getComms only after the tracker name has been
                    // stored without an exception.
                    getComms.senderId = messageReceived.getSid();
                    break;

                case MessageType.RENTAL_IRIDIUM:
                    isSaved = setRentalIridium(messageReceived);
                    break;

                case MessageType.TYPE_OPEN_REQUEST:
                    isSaved = saveParkRequest(messageReceived);

                    break;

                case MessageType.OBSERVATION_CHAT:
                    isSaved = saveObservationChat(messageReceived);
                    break;
                case MessageType.USER_LOCATE:
                    // Nothing is written here; the sender's display name is looked up so the UI
                    // can be told who asked for a location, and the Realm is closed before the
                    // event is posted.
                    Realm realm = Realm.getDefaultInstance();
                    String userName;
                    try {
                        userName = MessageHelper.getSenderById(realm, messageReceived.getSid());
                    } catch (Exception e) {
                        realm.close();
                        throw e;
                    }
                    SensaEvent messageEvent = new SensaEvent();
                    messageEvent.addValue("messageType", String.valueOf(MessageType.USER_LOCATE));
                    messageEvent.addValue("userName", userName);
                    messageEvent.addValue("userId", messageReceived.getSid());
                    realm.close();
                    EventBus.getDefault().post(messageEvent);
                    isSaved = true;
                    break;
            }


            //Send acknowledge if the message was saved correctly
            if ((isSaved && !receivedBySat) || (isSaved && receivedBySat && ack == 1)) {
                String eid = messageReceived.getEidtoString();
                String sid = messageReceived.getSid();
                // The "c:" prefix can only be added on the non-satellite path, because satellite
                // messages reach this point only with ack == 1. Example: event id E and sender S
                // over WiFi with ack 0 give "E,c:S"; with ack 1 they give "E,S".
                if (ack == 0) sid = "c:" + sid;
                eid = eid + "," + sid;
                sendAcknowledgment(ctx, messageReceived.getMid(), MessageType.RECEIVED_MESSAGE_ACK, eid);
            }

        } catch (Exception e) {
            // Swallowing here means the decode entry points never see handler failures.
            e.printStackTrace();
        }

    }

    /**
     * Stores the Iridium IMEI and SSID from dta on the first Trip. Both keys are required, and a
     * missing key throws before the transaction starts. A non-empty IMEI is also registered with
     * SEM under the traveller's SEM id and cached on getComms.
     */
    private static boolean setRentalIridium(MessageFormat messageReceived) throws JSONException {
        Realm realm = Realm.getDefaultInstance();

        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);

            String iridIMEI = getValueNode(dta, "IMEI").asText();
            String iridSSID = getValueNode(dta, "SSID").asText();

            // Needs a stored Trip; saveMessage has already checked that one exists and is
            // downloaded before any handler runs.
            Trip trip = realm.where(Trip.class).findFirst();

            realm.beginTransaction();
            trip.setIridiumIMEI(iridIMEI);
            trip.setIridiumSSID(iridSSID);
            realm.commitTransaction();

            // An empty IMEI still overwrites the stored values, but no registration is made and
            // the cached IMEI stays unchanged.
            if (!iridIMEI.equalsIgnoreCase("")) {
                SensaAPI.sendSortTokenToSEM(getTravellerSemId(), iridIMEI, "IRID_JSON", iridSSID,messageReceived.getSid());
                com.cc.sensa.getComms.iridiumIMEI = iridIMEI;
            }
        } catch (Exception e) {
            realm.close();
            throw e;
        }
        realm.close();
        return true;
    }

    /**
     * Returns the SEM id of the first stored Traveller and, as a side effect, caches that
     * traveller's id on getComms. The values are read before the Realm is closed because managed
     * objects can't be read after close.
     */
    public static String getTravellerSemId(){
        Realm realm = Realm.getDefaultInstance();
        Traveller traveler = realm.where(Traveller.class).findFirst();
        com.cc.sensa.getComms.travelerid = traveler.getTravellerId();
        String semId = traveler.getSemId();
        realm.close();
        return semId;
    }
    /**
     * Adds a chat entry to the observation whose Message carries the same event id. If no
     * observation matches, nothing is written but true is still returned, so the chat is
     * acknowledged anyway.
     */
    private static boolean saveObservationChat(MessageFormat messageReceived) throws ParseException {
        ObservationChat newObschat;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            // This lookup depends on markMessageAsDelivered having copied the server event id onto
            // the local observation Message when its delivery acknowledgment came in.
            MessageObservation message = realm.where(MessageObservation.class).equalTo("message.eventId", messageReceived.getEidtoString()).findFirst();

            if(message!=null) {
                newObschat = MessageHelper.insertObservationChat(realm, UUID.randomUUID().toString(), -1, messageReceived.getSid(), messageReceived.getEidtoString(), Utils.getDateFromFormatIso8601(messageReceived.getTsp()), 0, 0, false, true, false, messageReceived.getMsg(), -1
                );
                // Keeping the sender's message id as ref links the stored chat to the remote
                // message.
                newObschat.setRef(messageReceived.getMid());
                message.addObservationChat(newObschat);

            }
        } catch (Exception e) {
            realm.cancelTransaction();
            realm.close();
            throw e;
        }
        realm.commitTransaction();
        realm.close();

        return true;
    }

    /**
     * Shows a notification that opens MainActivity with the message type in the "mty" extra; the
     * activity can use that extra to pick the matching screen.
     */
    public static void sendNotification(int res, int mty, String title, String messageBody, Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("mty", mty);
        // CLEAR_TOP reuses a MainActivity that is already in the task and drops any activities
        // above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the message type, so notifications of one type share the same
        // PendingIntent identity (FLAG_ONE_SHOT) and each type keeps its own "mty" extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, mty, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(res)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{300, 300, 300, 300, 300})
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService can return null, and then the notification is dropped without error.
        if (notificationManager != null) {
            notificationManager.notify(++notificationId, notificationBuilder.build());
        }
    }

    /**
     * Stores an incoming SOS unless findSos already has one with the same message id, sender and
     * event id. For type 19 it also reads the "clo" flag, which decides whether the SOS
     * conversation for the event is created or closed.
     */
    private static boolean saveSosMessage(MessageFormat messageReceived) throws ParseException, JSONException {

        boolean isSaved = false;

        Realm realm = Realm.getDefaultInstance();

        MessageSos messageSos = MessageHelper.findSos(realm, messageReceived.getMid(), messageReceived.getSid(), messageReceived.getEidtoString());

        if (messageSos != null) {
            //Just ignore the message
            Log.i(TAG, "SOS already exist");
            realm.close();

        } else {
            // Fallback display name, used when no Ranger has a semId equal to the sender id.
            String senderName = "Park Manager";

            realm.beginTransaction();
            try {
                Ranger ranger = realm.where(Ranger.class).equalTo("semId", messageReceived.getSid()).findFirst();
                if (ranger != null) {
                    senderName = ranger.toString();
                }


                String eid = messageReceived.getEidtoString();

                //Close field Should be send by the message
                int closeField = 0;
                // Only type 19 carries the close flag; a type 1 SOS keeps closeField at 0 and so
                // always takes the create-conversation branch.
                if (messageReceived.getMty() == MessageType.SOS_FROM_EPP) {

                    ObjectMapper objectMapper = new ObjectMapper();
                    JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);

                    closeField = getValueNodeAsInt(dta, "clo");
                }


                MessageHelper.insertSos(
                        realm,
                        UUID.randomUUID().toString(),
                        -1,
                        messageReceived.getSid(), //Sender Id
                        eid, //Event Id
                        Utils.getDateFromFormatIso8601(messageReceived.getTsp()), //Send Date
                        0,
                        0,
                        false,
                        true,
                        false,
                        messageReceived.getMid(),
                        messageReceived.getMsg(),
                        senderName,
                        -1
                );


                // Example: type 19 with clo 1 closes the conversation for the event; clo missing
                // or 0 creates it if absent; any other value does neither, although the SOS itself
                // is still stored.
                if (closeField == 0) {
                    //Create the conversation (if not exist)
                    MessageHelper.createSosConversationIfNotExist(realm, eid);
                } else if (closeField == 1) {
                    if (!MessageHelper.closeConversation(realm, eid)) {

                        System.out.println("Conversation not found");
                    }

                }
            } catch (Exception e) {
                realm.cancelTransaction();
                realm.close();
                throw e;
            }

            realm.commitTransaction();

            realm.close();

            isSaved = true;
        }

        return isSaved;
    }

    /**
     * Stores a team chat message and files it under the team conversation for its event id,
     * creating that conversation or adding the sender to it when needed. The sender must be a
     * known TeamMember found through the third "_" part of the sender id. Duplicates are matched
     * on sender id, event id and ref.
     */
    private static boolean saveTeamMessage(MessageFormat messageReceived) throws ParseException, JSONException {
        boolean isSaved = false;
        String idOfSender;
        Realm realm = Realm.getDefaultInstance();

        TeamMessage messageTeam = realm.where(TeamMessage.class).equalTo("message.senderId", messageReceived.getSid())
                .equalTo("message.eventId", messageReceived.getEidtoString()).equalTo("ref", messageReceived.getMid()).findFirst();

        TeamMember teamMember;
        try {
            // Example: sender id "a_b_42" gives member id 42. Fewer than three parts, or a
            // non-numeric third part, throws, and that exception is rethrown after the Realm is
            // closed.
            String[] sidParts = messageReceived.getSid().split("_");
            idOfSender= sidParts[2];
            teamMember = realm.where(TeamMember.class).equalTo("memberId",Integer.valueOf(idOfSender) ).findFirst();
        } catch (Exception e) {
            realm.close();
            throw e;
        }


        // Returning false here means no acknowledgment goes back for a repeated message or an
        // unknown sender.
        if (messageTeam != null || teamMember == null) {
            //Just ignore the message
            Log.i(TAG, "Team message already exist or member unknown");
            realm.close();
        } else {
            realm.beginTransaction();
            try {
                // The event id lookup finds the conversation that markMessageAsDelivered updated
                // when this device's own first message in it was acknowledged.
                TeamConversation teamConversation = realm.where(TeamConversation.class).equalTo("eid", messageReceived.getEidtoString()).findFirst();

                if (teamConversation != null) {
                    if (!teamConversation.getMembers().contains(teamMember)) {
                        teamConversation.addMember(teamMember);
                        // The conversation name is a running list of member names; with "A"
                        // already in it, a first message from member "B" renames it to "A, B".
                        teamConversation.setName(teamConversation.getName() + ", " + teamMember.toString());
                    }
                } else {
                    //Create a new team conversation
                    teamConversation = realm.createObject(TeamConversation.class, UUID.randomUUID().toString());
                    teamConversation.setEid(messageReceived.getEidtoString());
                    teamConversation.setName(teamMember.toString());
                    teamConversation.addMember(teamMember);
                }


                Message message = realm.createObject(Message.class, UUID.randomUUID().toString());
                // The auto-increment id is taken inside the open transaction. Delivery
                // acknowledgments later find the Message by this value through their "ref".
                message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
                message.setMessageClass(TeamMessage.class.getCanonicalName());
                message.setMessageType(MessageType.USER_MESSAGE);
                message.setEventId(messageReceived.getEidtoString());
                message.setSenderId(messageReceived.getSid());
                message.setCreationDate(new Date());
                message.setSendDate(Utils.getDateFromFormatIso8601(messageReceived.getTsp()));
                message.setLatitude(0);
                message.setLongitude(0);
                message.setTransmissionType(MessageStatus.RECEIVED);
                message.setSatId((short) 0);

                TeamMessage newMessage = realm.createObject(TeamMessage.class);
                newMessage.setMessage(message);
                newMessage.setMe(false);
                newMessage.setRef(messageReceived.getMid());
                newMessage.setContent(messageReceived.getMsg());
                newMessage.setSender(teamMember);

                teamConversation.addMessage(newMessage);
            } catch (Exception e) {
                realm.cancelTransaction();
                realm.close();
                throw e;
            }


            realm.commitTransaction();

            realm.close();

            isSaved = true;
        }

        return isSaved;
    }

    private static boolean markMessageAsRead(MessageFormat messageReceived) throws JSONException {

        boolean isSaved = false;

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);
        long ref = getValueNode(dta, "ref").asLong();

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        if (MessageHelper.setSosRead(realm, ref)) {
            isSaved = true;
        } else {
            Log.i(TAG, "Message doesn't exist");
        }

        realm.commitTransaction();

        realm.close();

        return isSaved;
    }

    /**
     * Handles a delivery acknowledgment. "ref" in dta is the local autoIncrementId of the message
     * that was sent, and the follow-up depends on that message's type. Returns true on every path,
     * and the caller ignores the result.
     */
    private static boolean markMessageAsDelivered(MessageFormat messageReceived) throws JSONException {

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);
        long ref = getValueNode(dta, "ref").asLong();

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        Message message = realm.where(Message.class).equalTo("autoIncrementId", ref).findFirst();


        // An unknown ref cancels the open transaction so nothing is written, and the Realm is
        // still closed.
        if (message == null) {
            //Not delivered
            realm.cancelTransaction();
            realm.close();
        } else {
            //Message marked as Delivered
            if (message.getMessageType() == MessageType.SOS) {
                // The event id carried by the acknowledgment becomes the key of the SOS
                // conversation before the SOS is marked delivered.
                MessageHelper.createSosConversationIfNotExist(realm, messageReceived.getEidtoString());
                MessageHelper.setSosDelivered(realm, ref);
            } else if (message.getMessageType() == MessageType.USER_MESSAGE) {
                //Update eventId
                TeamMessage teamMsg = realm.where(TeamMessage.class)
                        .equalTo("message.id", message.getId())
                        .findFirst();

                if (teamMsg != null) {
                    // The conversation gets the event id from the acknowledgment, which lets
                    // saveTeamMessage file replies to it by eid; this step assumes the
                    // conversation referenced by the TeamMessage exists.
                    TeamConversation teamConversation = realm.where(TeamConversation.class)
                            .equalTo("id", teamMsg.getConversationId())
                            .findFirst();

                    teamConversation.setEid(messageReceived.getEidtoString());
                }
            } else if (message.getMessageType() == MessageType.UNSAFE_SITUATION
                    || message.getMessageType() == MessageType.POACHING_OBSERVATION
                    || message.getMessageType() == MessageType.FAUNA_SIGHTING
                    || message.getMessageType() == MessageType.FLORA_SIGHTING
                    || message.getMessageType() == MessageType.HERITAGE_SIGHTING) {
                // The observation takes the event id from the acknowledgment, so incoming
                // observation chats can find it in saveObservationChat.
                message.setEventId(messageReceived.getEidtoString());
            } else if (message.getMessageType() == MessageType.OBSERVATION_CHAT) {

                // Observation chats sent from this device are looked up by the Message they wrap
                // and flagged as delivered.
                ObservationChat obsMsg = realm.where(ObservationChat.class)
                        .equalTo("message.autoIncrementId", ref)
                        .findFirst();
                if (obsMsg != null) {
                    obsMsg.setDelivered(true);
                }

            }

            realm.commitTransaction();

            realm.close();

        }

        return true;
    }

    /**
     * Stores an alert keyed by the incoming message id, skipping ids already stored. The text is
     * split into title and content on "::". Geometry comes from "geo": a Point with a "rad"
     * radius, or a Polygon list. The icon comes from matching park metadata.
     */
    private static boolean saveAlert(MessageFormat messageReceived) throws ParseException, JSONException {

        boolean isSaved = false;

        long id = messageReceived.getMid(); //Alert ID

        Realm realm = Realm.getDefaultInstance();

        MessageAlert messageAlert = realm.where(MessageAlert.class).equalTo("id", id).findFirst();

        if (messageAlert != null) {
            //Just ignore the message
            Log.i(TAG, "Alert already exist");
        } else {
            realm.beginTransaction();
            try {
                Message message = realm.createObject(Message.class, UUID.randomUUID().toString());
                message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
                message.setMessageClass(MessageAlert.class.getCanonicalName());
                message.setMessageType(MessageType.TYPE_ALERT);
                message.setEventId(messageReceived.getEidtoString());
                message.setSenderId(messageReceived.getSid());
                message.setCreationDate(new Date());
                message.setSendDate(Utils.getDateFromFormatIso8601(messageReceived.getTsp()));
                message.setLatitude(0);
                message.setLongitude(0);
                message.setTransmissionType(MessageStatus.RECEIVED);
                message.setSatId((short) 0);


                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);
                // "ref" is required here; a missing key throws and cancels the transaction.
                long ref = getValueNode(dta, "ref").asLong();

                JsonNode geo = objectMapper.convertValue(messageReceived.getProperty("geo"), JsonNode.class);
                String type = getValueNode(geo, "type").asText();


                String[] contentParts = parseTitleDesc(messageReceived.getMsg());

                messageAlert = realm.createObject(MessageAlert.class);
                messageAlert.setId(id);
                messageAlert.setRef(ref);
                messageAlert.setTitle(contentParts[0]);
                messageAlert.setContent(contentParts[1]);
                messageAlert.setType(type);
                messageAlert.setSolved(false);
                messageAlert.setRead(false);
                // Any geometry type other than Point or Polygon leaves the alert without a point
                // or areas.
                if (messageAlert.getType().equals("Point")) {

                    GeoPoint geoPoint = objectMapper.convertValue(geo, GeoPoint.class);
                    double[] coordinates = geoPoint.getCoordinates();

                    Point alertPoint = realm.createObject(Point.class);
                    // GeoJSON order puts longitude first, so index 1 is latitude and index 0 is
                    // longitude.
                    alertPoint.setLatitude(coordinates[1]);
                    alertPoint.setLongitude(coordinates[0]);

                    // The radius is required only for Point alerts; without it the whole alert is
                    // rolled back.
                    double radius = getValueNode(dta, "rad").asDouble();
                    messageAlert.setRadius(radius);
                    messageAlert.setPoint(alertPoint);

                    messageAlert.setAreas(null);

                } else if (messageAlert.getType().equals("Polygon")) {
                    GeoPolygon geoPolygon = objectMapper.convertValue(geo, GeoPolygon.class);
                    RealmList<Polygon> polygonList = new RealmList<>();

                    parseAlertGeoData(realm, geoPolygon.getCoordinates(), polygonList);

                    messageAlert.setAreas(polygonList);
                }

                //Alert type icon
                ParkMetadata metadata = realm.where(ParkMetadata.class).equalTo("type", 21).equalTo("id", ref).findFirst();
                if (metadata != null) {
                    messageAlert.setIcon(metadata.getIcon());
                }

                messageAlert.setMessage(message);
            } catch (Exception e) {
                realm.cancelTransaction();
                realm.close();
                throw e;
            }

            realm.commitTransaction();

            isSaved = true;
        }

        // Unlike most handlers, the Realm is closed here on both the duplicate and the saved path.
        realm.close();

        return isSaved;
    }

    /**
     * Marks as solved the alert whose id equals "ref". That id is the message id saveAlert stored,
     * so it fails quietly for an alert that was never received.
     */
    private static boolean setAlertSolved(MessageFormat messageReceived) throws JSONException {
        boolean isSaved = false;

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);
        long ref = getValueNode(dta, "ref").asLong();

        Realm realm = Realm.getDefaultInstance();

        MessageAlert messageAlert = realm.where(MessageAlert.class).equalTo("id", ref).findFirst();
        if (messageAlert != null) {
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
     * Stores the tracker name from the required "tra" key as the satellite name on the first Trip.
     */
    private static boolean setMessageTracker(MessageFormat messageReceived) throws JSONException {

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);

        String trackerName = getValueNode(dta, "tra").asText();

        Realm realm = Realm.getDefaultInstance();

        Trip trip = realm.where(Trip.class).findFirst();

        realm.beginTransaction();
        trip.setSatName(trackerName);
        realm.commitTransaction();

        realm.close();

        return true;
    }

    /**
     * Creates a new TrafficAlert on every call, with no duplicate check. The park id is the second
     * "_" part of the sender id, for example 5 from "a_5_b". The geometry sits inside
     * dta.properties, and the alert's traffic item is the park metadata of type 7 for that park
     * whose id is properties.type_id.
     */
    private static boolean saveTrafficInfo(MessageFormat messageReceived) throws JSONException, ParseException {

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);
        JsonNode properties = getValueNode(dta, "properties");

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            String[] sidParts = messageReceived.getSid().split("_");
            int parkId = Integer.valueOf(sidParts[1]);

            JsonNode geo = getValueNode(properties, "geometry");

            TrafficAlert trafficAlert = realm.createObject(TrafficAlert.class);
            trafficAlert.setAutoIncrementId(MessageHelper.getNextId(realm, TrafficAlert.class));
            trafficAlert.setReceivedByMessage(true);
            // Only Point geometry gives the alert coordinates; other geometry types leave them
            // unset.
            if (geo.get("type").asText().equals("Point")) {
                GeoPoint geoPoint = objectMapper.convertValue(geo, GeoPoint.class);
                double[] coordinates = geoPoint.getCoordinates();
                trafficAlert.setLatitude(coordinates[1]);
                trafficAlert.setLongitude(coordinates[0]);
            }


            // A missing type_id throws and rolls back the alert; no matching metadata leaves the
            // traffic item null.
            ParkMetadata trafficType = realm.where(ParkMetadata.class)
                    .equalTo("parkId", parkId)
                    .equalTo("type", 7)
                    .equalTo("id", properties.get("type_id").asLong())
                    .findFirst();

            trafficAlert.setTrafficItem(trafficType);
        } catch (Exception e) {
            realm.cancelTransaction();
            realm.close();
            throw e;
        }

        realm.commitTransaction();
        realm.close();

        return true;
    }

    /**
     * Stores a park request from dta.rin, which has sibling "geometry" and "properties" nodes. The
     * geometry becomes a point with a distance or a polygon, and the title and icon come from the
     * Specie with a matching eppId or else from ParkMetadata with a matching id. If neither
     * matches, the exception rolls back the whole request.
     */
    private static boolean saveParkRequest(MessageFormat messageReceived) throws JSONException, ParseException {
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode dta = objectMapper.convertValue(messageReceived.getProperty("dta"), JsonNode.class);

        JsonNode rin = getValueNode(dta, "rin");
        JsonNode geo = getValueNode(rin, "geometry");
        JsonNode properties = getValueNode(rin, "properties");

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        try {
            ParkRequest parkRequest = realm.createObject(ParkRequest.class);
            parkRequest.setGeoType(geo.get("type").asText());

            // Point requests keep a distance; Polygon requests do not.
            if (parkRequest.getGeoType().equals("Point")) {
                GeoPoint geoPoint = objectMapper.convertValue(geo, GeoPoint.class);
                double[] coordinates = geoPoint.getCoordinates();
                Point alertPoint = realm.createObject(Point.class);
                alertPoint.setLatitude(coordinates[1]);
                alertPoint.setLongitude(coordinates[0]);

                parkRequest.setPoint(alertPoint);
                parkRequest.setDistance(properties.get("distance").asInt());

            } else if (parkRequest.getGeoType().equals("Polygon")) {

                GeoPolygon geoPolygon = objectMapper.convertValue(geo, GeoPolygon.class);
                RealmList<Polygon> polygonList = new RealmList<>();

                parseAlertGeoData(realm, geoPolygon.getCoordinates(), polygonList);

                // Every ring is created by parseAlertGeoData, but only the first is linked to the
                // request; an empty coordinate list makes first() throw and rolls back the
                // request.
                parkRequest.setPolygon(polygonList.first());
            }

            parkRequest.setReferenceId(properties.get("reference_id").asInt());
            parkRequest.setRequestType(properties.get("request_type").asInt());
            parkRequest.setRequestId(properties.get("request_id").asInt());
            parkRequest.setText(properties.get("text").asText());
            parkRequest.setValidTo(Utils.getDateFromFormatIso8601(properties.get("valid_to").asText()));
            parkRequest.setValidFrom(Utils.getDateFromFormatIso8601(properties.get("valid_from").asText()));

            // Stored as text, unlike saveTrafficInfo, which parses the same second part of the
            // sender id as an int.
            String parkId = messageReceived.getSid().split("_")[1];
            parkRequest.setParkId(parkId);

            Specie specie = realm.where(Specie.class)
                    .equalTo("eppId", parkRequest.getReferenceId())
                    .findFirst();

            ParkMetadata parkMetadata = realm.where(ParkMetadata.class)
                    .equalTo("id", parkRequest.getReferenceId())
                    .findFirst();

            // Species take priority over park metadata, because both lookups use the same
            // reference id.
            if (specie != null) {
                parkRequest.setTitle(specie.getName());
                parkRequest.setIcon(specie.getIcon());
            } else {
                parkRequest.setTitle(parkMetadata.getName());
                parkRequest.setIcon(parkMetadata.getIcon());
            }
        } catch (Exception e) {
            realm.cancelTransaction();
            realm.close();
            throw e;
        }

        realm.commitTransaction();
        realm.close();
        return true;
    }

    /**
     * Turns GeoJSON polygon coordinates, indexed [ring][vertex][lon, lat], into one Polygon of
     * Points per ring and adds each to polygonList. The caller must already be in a Realm write
     * transaction because createObject is used. Example: [[[30.1, -2.5], [30.2, -2.6]]] gives one
     * polygon whose first point has latitude -2.5 and longitude 30.1.
     */
    private static void parseAlertGeoData(Realm realm, double[][][] coordinates, RealmList<Polygon> polygonList) {

        for (int i = 0; i < coordinates.length; i++) {
            Polygon polygon = realm.createObject(Polygon.class);
            for (int j = 0; j < coordinates[i].length; j++) {
                Point point = realm.createObject(Point.class);
                point.setLatitude(coordinates[i][j][1]);
                point.setLongitude(coordinates[i][j][0]);
                polygon.addPoint(point);
            }
            polygonList.add(polygon);
        }

    }

    /**
     * Hands the acknowledgment to SendAckReadMessageService. The received message id goes in the
     * "ref" extra, the acknowledgment type in "mty" and the combined event and sender string in
     * "eid".
     */
    private static void sendAcknowledgment(Context ctx, long mid, int mty, String eid) {
        Intent intent = new Intent(ctx.getApplicationContext(), SendAckReadMessageService.class);
        intent.putExtra("ref", mid);
        intent.putExtra("mty", mty);
        intent.putExtra("eid", eid);
        intent.putExtra("shouldBeSaved", true);
        ctx.startService(intent);
    }

    /**
     * Splits alert text into exactly two parts, title and description. "T::D" gives [T, D]. "T::"
     * gives [T, ""] because split drops trailing empty strings. "A::B::C" gives [A, ""]. Text with
     * no "::" becomes [text, ""].
     */
    private static String[] parseTitleDesc(String content) {
        String[] contentParts = {};

        if (content.contains("::")) {
            contentParts = content.split("::");

            if (contentParts.length != 2) {
                contentParts = new String[]{contentParts[0], ""};
            }

        } else {
            contentParts = new String[]{content, ""};
        }

        return contentParts;
    }

    /**
     * True only if a Trip exists and is flagged as downloaded; saveMessage processes nothing until
     * then.
     */
    private static boolean isTripDownloaded() {
        boolean isTripDownloaded = false;
        Realm realm = Realm.getDefaultInstance();
        Trip trip = realm.where(Trip.class).findFirst();

        if (trip != null && trip.isDownloaded()) {
            isTripDownloaded = true;
        }

        realm.close();

        return isTripDownloaded;
    }

    /**
     * For required keys: a missing key throws JSONException, which each handler turns into a
     * failed, unacknowledged message. Jackson's has() is true for a key whose value is an explicit
     * JSON null, so that case returns a NullNode instead of throwing.
     */
    public static JsonNode getValueNode(JsonNode dta, String key) throws JSONException {
        if (!dta.has(key)) {
            throw new JSONException("Node " + key + " doesn't exist");
        } else {
            return dta.get(key);
        }
    }

    /**
     * For optional integer keys: a missing key gives 0. Jackson's asInt also gives 0 for text that
     * doesn't parse as a number, and "1" gives 1.
     */
    public static int getValueNodeAsInt(JsonNode dta, String key) {
        if (!dta.has(key)) {
            return 0;
        } else {
            return dta.get(key).asInt();
        }
    }

    /**
     * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a single value fill an array field, and
     * ACCEPT_EMPTY_STRING_AS_NULL_OBJECT turns "" into null for object fields. Only decoding
     * errors are caught here, because saveMessage catches its own.
     */
    public static void saveMessageFromJsonString(String messageFormatJSON, Context ctx, boolean receivedBySat) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

            MessageFormat messageReceived = objectMapper.readValue(messageFormatJSON, MessageFormat.class);

            saveMessage(messageReceived, ctx, receivedBySat);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void saveMessageFromString(String messageFormatString, Context ctx, boolean receivedBySat) {
        try {
            // The MessagePack string form is mapped by MsgPackUtil; only its JSONException is
            // caught, so the message is dropped without being logged.
            MessageFormat messageReceived = MsgPackUtil.map(messageFormatString, MessageFormat.class);
            saveMessage(messageReceived, ctx, receivedBySat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveMessageFromBytes(byte[] messageFormatBytes, Context ctx, boolean receivedBySat) {
        try {
            // Same as the string form, but for the raw MessagePack bytes received.
            MessageFormat messageReceived = MsgPackUtil.map(messageFormatBytes, MessageFormat.class);
            saveMessage(messageReceived, ctx, receivedBySat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the sender id with the SEM id of the first stored Traveller. It needs a stored
     * Traveller and a non-null sender id.
     */
    public static boolean senderIsTraveller(String senderId) {
        boolean itsTraveller = false;

        Realm realm = Realm.getDefaultInstance();

        Traveller traveller = realm.where(Traveller.class).findFirst();

        if (senderId.equals(traveller.getSemId())) {
            itsTraveller = true;
        }

        realm.close();

        return itsTraveller;
    }

    /**
     * Moves a team member to the point in "geo", using the third "_" part of the sender id as the
     * member id. An unknown member is skipped but true is still returned, so the message is
     * acknowledged. GeoJSON order puts longitude at index 0 and latitude at index 1.
     */
    private static boolean updateTeamMemberLocation(MessageFormat messageReceived) throws JSONException {
        String idOfSender;
        ObjectMapper objectMapper = new ObjectMapper();

        JsonNode geo = objectMapper.convertValue(messageReceived.getProperty("geo"), JsonNode.class);
        GeoPoint geoPoint = objectMapper.convertValue(geo, GeoPoint.class);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            String[] sidParts = messageReceived.getSid().split("_");
            idOfSender= sidParts[2];
            TeamMember teamMember = MessageHelper.getMemberById(realm, Integer.valueOf(idOfSender));

            double[] coordinates = geoPoint.getCoordinates();

            if (teamMember != null) {
                teamMember.setLatitude(coordinates[1]);
                teamMember.setLongitude(coordinates[0]);
            }
        } catch (Exception e) {
            realm.cancelTransaction();
            realm.close();
            throw e;
        }

        realm.commitTransaction();
        realm.close();

        return true;
    }

}
