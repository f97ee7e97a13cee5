/*
 * Static helpers that create and query the message model in a caller-supplied Realm. Each insert
 * method first calls createMessage to build the parent Message row, tagged with the typed class
 * name. It then creates the typed child object and links the parent to it; getSensaMessageByMty
 * later uses that class name and the message.id link to find the child. Sequence numbers come from
 * getNextId, which takes the highest autoIncrementId plus one. Realm requires a write transaction
 * for createObject and for setters on managed objects, so callers of the insert, set and close
 * methods must hold one.
 */
package com.cc.sensa.model.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cc.sensa.model.Conversation;
import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.Ranger;
import com.cc.sensa.model.TrafficAlert;
import com.cc.sensa.model.UserPicture;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageHelper {

    /**
     * Matches the SOS ref together with the sender and receiver ids of the linked parent Message;
     * returns the first match or null.
     */
    public static MessageSos findSos(Realm realm, long sosRef, String sid, String eid) {

        return realm.where(MessageSos.class).equalTo("ref", sosRef).
                equalTo("message.senderId", sid)
                .equalTo("message.eventId", eid)
                .findFirst();
    }

    /**
     * Returns null when every conversation with this eid is closed or none exists.
     */
    public static Conversation findOpenConversationByEid(Realm realm, String eid) {
        Conversation conversation = realm.where(Conversation.class)
                .equalTo("eid", eid).equalTo("closed", false)
                .findFirst();

        return conversation;
    }

    public static Conversation findOpenConversationByMessageType(Realm realm, int messageType) {

        Conversation conversation = realm.where(Conversation.class)
                .equalTo("conversationType", messageType)
                .equalTo("closed", false)
                .findFirst();

        return conversation;
    }

    /**
     * Marks only the first open conversation with this eid as closed; returns false and changes
     * nothing when no open one exists.
     */
    public static boolean closeConversation(Realm realm, String eid) {

        Conversation conversation = realm.where(Conversation.class)
                .equalTo("eid", eid)
                .equalTo("closed", false)
                .findFirst();

        if (conversation != null) {

            conversation.setClosed(true);
        } else return false;

        return true;

    }

    /* [SOS] /////////////////////////////////////////////////////////////////////////////////////////
     *
     * 				- SOS insertions / updates -
     *
     */
    public static Message insertSos(@NonNull Realm realm, String messageId, int parkId, @NonNull String senderId, @NonNull String eventId, @Nullable Date sendDate, double latitude, double longitude, boolean me, boolean delivered, boolean read, long ref, @NonNull String messageContent, @NonNull String senderName, int status) {

        String eid = eventId;
        long messageRef = ref;
        // Only an SOS sent by this user is readdressed and renumbered; a received one keeps the
        // caller's eventId and ref.
        if (me) {
            // an SOS sent by this user is addressed to the park and gets a fresh ref
            eid = MessageFormat.getSemParkId(parkId);
            // Taken before createMessage runs, and createMessage queries the same maximum: with a
            // highest id of 7, the ref here becomes 8.
            messageRef = getNextId(realm, Message.class);
        }

        // create the parent as a basic Message object with the right message class
        Message message = MessageHelper.createMessage(realm, messageId, parkId, senderId, eid, sendDate, MessageSos.class.getCanonicalName(), MessageType.SOS, latitude, longitude, status);

        MessageSos sosMessage = realm.createObject(MessageSos.class);
        sosMessage.setMe(me);
        sosMessage.setContent(messageContent);
        sosMessage.setDelivered(delivered);
        sosMessage.setRead(read);
        sosMessage.setRef(messageRef);
        sosMessage.setSenderName(senderName);
        sosMessage.setMessage(message);

        // Returns the parent Message, not the MessageSos, so callers reach the SOS through
        // getSensaMessageByMty or a query.
        return message;
    }

    public static ObservationChat insertObservationChat(@NonNull Realm realm, String messageId, int parkId, @NonNull String senderId, @NonNull String eventId, @Nullable Date sendDate, double latitude, double longitude, boolean me, boolean delivered, boolean read, @NonNull String messageContent,int status) {

        // The sender name falls back to an empty string when no Ranger has this semId.
        Ranger ranger = realm.where(Ranger.class).equalTo("semId", senderId).findFirst();
        String senderName = "";
        if (ranger != null) {
            senderName = ranger.toString();
        }

        // create the parent as a basic Message object with the right message class
        Message message = MessageHelper.createMessage(realm, messageId, parkId, senderId, eventId, sendDate, ObservationChat.class.getCanonicalName(), MessageType.OBSERVATION_CHAT, latitude, longitude, status);

        ObservationChat observationChat = realm.createObject(ObservationChat.class);
        observationChat.setMe(me);
        observationChat.setContent(messageContent);
        observationChat.setDelivered(delivered);
        observationChat.setRead(read);
        // A chat's ref is the sequence number of its own parent message.
        observationChat.setRef(message.getAutoIncrementId());
        observationChat.setSenderName(senderName);
        observationChat.setMessage(message);

        return observationChat;
    }

    /**
     * Only SOS records sent by this user (me true) can be marked; returns false when none has this
     * ref.
     */
    public static boolean setSosDelivered(Realm realm, long sosRef) {

        MessageSos sos = realm.where(MessageSos.class)
                .equalTo("ref", sosRef)
                .equalTo("me", true)
                .findFirst();

        if (sos != null) {

            sos.setDelivered(true);
        } else return false;

        return true;
    }

    /**
     * Same lookup as setSosDelivered, but it sets the read flag.
     */
    public static boolean setSosRead(Realm realm, long sosRef) {

        MessageSos sos = realm.where(MessageSos.class)
                .equalTo("ref", sosRef)
                .equalTo("me", true)
                .findFirst();

        if (sos != null) {

            sos.setRead(true);
        } else return false;

        return true;
    }


    /**
     * MESSAGE OBSERVATION
     */
    public static void insertObservation(Realm realm, String messageId, int parkId, String senderId, double latitude, double longitude, int messageType, String description, int quantity, String categoryName, long itemRef, List<String> picturesPath) {

        // Observations are always addressed to the park and stored with no send date and status 0.
        String eid = MessageFormat.getSemParkId(parkId);

        Message message = MessageHelper.createMessage(realm, messageId, parkId, senderId, eid, null, MessageObservation.class.getCanonicalName(), messageType, latitude, longitude, 0);
        MessageObservation observation = realm.createObject(MessageObservation.class);
        // The message type doubles as the observation's category id.
        observation.setCategoryId(messageType);
        observation.setCategoryName(categoryName);
        observation.setQuantity(quantity);
        observation.setDescription(description);
        observation.setDeleted(false);
        observation.setRef(itemRef);
        // picturesPath must not be null; null entries are skipped, and each picture takes the
        // observation's own coordinates.
        for (String picturePath : picturesPath) {
            if (picturePath != null) {
                UserPicture userPicture = realm.createObject(UserPicture.class);
                userPicture.setAbsolutePath(picturePath);
                userPicture.setLatitude(latitude);
                userPicture.setLongitude(longitude);
                observation.addUserPicture(userPicture);

            }
        }
        observation.setMessage(message);
    }

    public static void insertParkViolation(Realm realm, String messageId, int parkId, String senderId, double latitude, double longitude, long messageRef, int violationType) {
        String eid = MessageFormat.getSemParkId(parkId);

        // The violation type is stored as the parent's message type.
        Message message = MessageHelper.createMessage(realm, messageId, parkId, senderId, eid, null, MessageParkViolation.class.getCanonicalName(), violationType, latitude, longitude, 0);
        MessageParkViolation messageParkViolation = realm.createObject(MessageParkViolation.class);
        messageParkViolation.setRef(messageRef);
        messageParkViolation.setMessage(message);
    }

    public static void insertAcknowledgment(Realm realm, String messageId, int parkId, String senderId, String eid, int acknowledgmentType, double latitude, double longitude, long messageRef) {

        // Unlike the park-addressed inserts, the receiver eid comes from the caller.
        Message message = MessageHelper.createMessage(realm, messageId,parkId, senderId, eid, null, MessageAck.class.getCanonicalName(), acknowledgmentType, latitude, longitude, 0);
        MessageAck messageAck = realm.createObject(MessageAck.class);
        messageAck.setRef(messageRef);
        messageAck.setMessage(message);
    }

    public static Message insertMinimalMessage(@NonNull Realm realm, @NonNull String messageId, int parkId, @NonNull String senderId, @NonNull String eid, @Nullable Date sendDate, int messageType, double latitude, double longitude, int status) {

        // Tagged with Message's own class name, so getSensaMessageByMty returns this object itself
        // with no child lookup.
        return MessageHelper.createMessage(realm, messageId, parkId, senderId, eid, sendDate, Message.class.getCanonicalName(), messageType, latitude, longitude, status);
    }

    /**
     * creationDate is always the current time, and transmissionType takes status. A duplicate
     * messageId makes Realm reject the createObject call.
     */
    public static Message createMessage(@NonNull Realm realm, @NonNull String messageId, int parkId, @NonNull String senderId, @NonNull String eid, @Nullable Date sendDate, @NonNull String className, int messageType, double latitude, double longitude, int status) {

        // create the parent as a basic Message object with the right message class
        Message message = realm.createObject(Message.class, messageId);
        message.setAutoIncrementId(MessageHelper.getNextId(realm, Message.class));
        message.setMessageClass(className);
        message.setMessageType(messageType);
        message.setEventId(eid);
        message.setParkId(parkId);
        message.setSenderId(senderId);
        Date currentDate = new Date();
        message.setCreationDate(currentDate);
        message.setSendDate(sendDate);
        message.setLatitude(latitude);
        message.setLongitude(longitude);
        message.setTransmissionType(status);
        message.setSatId((short) 0);

        return message;
    }

    /**
     * Looks for any conversation with this eid, closed or open, so a closed one also stops a new
     * conversation from being created.
     */
    public static void createSosConversationIfNotExist(Realm realm, String eid) {

        Conversation sosConversation = realm.where(Conversation.class)
                .equalTo("eid", eid).findFirst();

        if (sosConversation == null) {
            // The new conversation is keyed by a random UUID.
            Conversation newSosConversation = realm.createObject(Conversation.class, UUID.randomUUID().toString());
            newSosConversation.setEid(eid);
            newSosConversation.setConversationType(MessageType.SOS);
            newSosConversation.setClosed(false);
        }
    }

    public static boolean referStaffMember(String sid) {

        // Checks for "P" anywhere in the id, whereas getSenderById tests only the first
        // underscore-separated segment.
        return sid.contains("P");
    }

    public static boolean referToTeamMember(String sid) {

        return sid.contains("T");
    }

    /**
     * Joins member semIds with commas and drops the trailing one; members with ids a and b give
     * "a,b". There must be at least one member, or substring is called with an end of -1 and
     * throws.
     */
    public static String getTeamMembersEid(TeamConversation teamConversation) {

        StringBuilder eidList = new StringBuilder();

        for (TeamMember teamMember : teamConversation.getMembers()) {

            eidList.append(teamMember.getSemId()).append(",");
        }

        return eidList.substring(0, eidList.length() - 1);
    }

    public static TeamMember getMemberById(Realm realm, int id) {

        return realm.where(TeamMember.class).equalTo("memberId", id).findFirst();
    }

    public static String getSenderById(Realm realm, String sid) {

        // The first segment before "_" selects the lookup. A "T" id must have a numeric third
        // segment, for example "T_x_12" reads member 12; otherwise Integer.valueOf or the array
        // index throws.
        String senderKind = sid.split("_")[0];

        if (senderKind.equals("T")) {

            int memberId = Integer.valueOf(sid.split("_")[2]);

            TeamMember teamMember = realm.where(TeamMember.class).equalTo("memberId", memberId).findFirst();

            if (teamMember != null) return teamMember.toString();
        }

        if (senderKind.equals("P")) {

            // Ranger ids are matched on the whole sid, not on one segment.
            Ranger ranger = realm.where(Ranger.class).equalTo("semId", sid).findFirst();

            if (ranger != null) return ranger.toString();
        }

        // this case need to be handled
        return "Unknown User";
    }

    /**
     * The class must have an autoIncrementId field. An empty table yields 1; a highest value of 41
     * yields 42.
     */
    public static long getNextId(Realm realm, Class<? extends RealmObject> clazz) {
        Number currentIdNum = realm.where(clazz).max("autoIncrementId");
        long nextId;
        if (currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.longValue() + 1;
        }

        return nextId;
    }


    /**
     * The messageClass is loaded by name and the child is found through its message.id link. The
     * result is null when no child links to this message, and the cast throws when the class does
     * not implement ISensaMessage.
     */
    public static ISensaMessage getSensaMessageByMty(Realm realm, Message message) throws ClassNotFoundException, ClassCastException {

        ISensaMessage sensaMessage = message;

        if (!message.getMessageClass().equals(Message.class.getCanonicalName())) {
            Class<? extends RealmObject> clazz = (Class<? extends RealmObject>) Class.forName(message.getMessageClass());
            RealmObject object = realm.where(clazz).equalTo("message.id", message.getId()).findFirst();
            sensaMessage = (ISensaMessage) object;
        }

        return sensaMessage;
    }

    public static void createTeamConversation(Realm realm, List<Integer> membersId) {

        // An empty list creates nothing.
        if (membersId.size() != 0) {
            TeamConversation teamConversation = realm.createObject(TeamConversation.class, UUID.randomUUID().toString());

            StringBuilder conversationName = new StringBuilder();
            StringBuilder conversationEid = new StringBuilder();

            for (Integer id : membersId) {
                // Each id must match a stored TeamMember; a missing one is null and the following
                // getSemId call throws.
                TeamMember member = realm.where(TeamMember.class).equalTo("memberId", id).findFirst();
                teamConversation.addMember(member);
                conversationEid.append(member.getSemId()).append(",");
                conversationName.append(member.toString()).append(", ");
            }

            // The name separator ", " is two characters and the eid separator "," is one, hence
            // the different trims; members A and B give the name "A, B".
            teamConversation.setName(conversationName.toString().substring(0, conversationName.length() - 2));
            teamConversation.setEid(conversationEid.toString().substring(0, conversationEid.length() - 1));
        }
    }

    public static void insertTrafficMessage(Realm realm, String messageId, int parkId, String senderId, int trafficType, double latitude, double longitude, long messageRef) {

        String eid = MessageFormat.getSemParkId(parkId);
        // Unlike the other park-addressed inserts, a traffic message gets the current time as its
        // send date.
        Message message = MessageHelper.createMessage(realm, messageId, parkId, senderId, eid, new Date(), MessageTraffic.class.getCanonicalName(), trafficType, latitude, longitude, 0);

        // messageRef is matched against ParkMetadata ids; if nothing matches, both the traffic
        // message and the alert link to null.
        ParkMetadata trafficItem = realm.where(ParkMetadata.class).equalTo("id", messageRef).findFirst();

        MessageTraffic messageTraffic = realm.createObject(MessageTraffic.class);
        messageTraffic.setTrafficRef(trafficItem);
        messageTraffic.setBaseMessage(message);

        TrafficAlert trafficAlert = realm.createObject(TrafficAlert.class);
        // The alert gets its own sequence number from the TrafficAlert table, separate from
        // Message numbering.
        trafficAlert.setAutoIncrementId(getNextId(realm, TrafficAlert.class));
        trafficAlert.setTrafficItem(trafficItem);
        trafficAlert.setLatitude(latitude);
        trafficAlert.setLongitude(longitude);
    }
}
