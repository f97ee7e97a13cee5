/*
 * Persisted base record for a message, stored as a Realm object and keyed by a string id. Typed
 * records such as SOS, chat, observation and acknowledgment each hold a link to one of these.
 * messageClass names the typed class to load back: MessageHelper.createMessage fills every field,
 * and MessageHelper.getSensaMessageByMty uses messageClass to find the typed record again. toJson
 * serialises only the fields a user-locate payload needs.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Message extends RealmObject implements ISensaMessage {

    /**
     * Primary key supplied by the caller of MessageHelper.createMessage; Realm refuses to create a
     * second object with the same value.
     */
    @PrimaryKey
    private String id;

    /**
     * Sequential number from MessageHelper.getNextId, the highest stored value plus one, starting
     * at 1. toJson sends it, and observation chats reuse it as their ref.
     */
    private long autoIncrementId;

    // canonical name of the concrete message class wrapping this message
    private String messageClass;

    /**
     * Besides MessageType values, the helpers store observation, violation, acknowledgment and
     * traffic types here.
     */
    private int messageType;

    private String senderId; // semId of sender

    private String eventId; // semId of receiver (could be conversationId ...).

    private int parkId;

    /**
     * Holds the status argument of createMessage; helpers that have no status pass 0.
     */
    private int transmissionType;

    /**
     * Set to the local time when createMessage runs, whereas sendDate comes from the caller and
     * may be null.
     */
    private Date creationDate;

    private Date sendDate;

    private double latitude;

    private double longitude;

    /**
     * createMessage always initialises this to 0.
     */
    private short satId;

    private String iridiumId;

    public Message() {
    }

    public String getId() {
        return id;
    }

    public long getAutoIncrementId() {
        return autoIncrementId;
    }

    public void setAutoIncrementId(long autoIncrementId) {
        this.autoIncrementId = autoIncrementId;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public int getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public short getSatId() {
        return satId;
    }

    public void setSatId(short satId) {
        this.satId = satId;
    }

    public String getIridiumId() {
        return iridiumId;
    }

    public void setIridiumId(String iridiumId) {
        this.iridiumId = iridiumId;
    }

    /**
     * Builds a user-locate payload from type, sequence number, receiver, sender, send date and
     * position; park id, creation date, transmission type, satellite id and Iridium id are left
     * out.
     */
    @Override
    public MessageFormat toJson() {

        return MessageBuilder.createUserLocateMessage(getMessageType(), getAutoIncrementId(), getEventId(), getSenderId(), getSendDate(), getLatitude(), getLongitude());
    }
}
