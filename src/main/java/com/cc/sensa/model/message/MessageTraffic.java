/*
 * Holds one traffic report as a Realm record, linking its ParkMetadata kind and its base Message.
 * toJson builds the wire form from both through MessageBuilder.createTrafficMessage.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

/**
 * A traffic report sent by this traveller, linked to its base message; trafficRef is its kind.
 */
public class MessageTraffic extends RealmObject implements ISensaMessage {

    /**
     * Must be set before toJson runs, since its id is read there.
     */
    private ParkMetadata trafficRef;

    private Message message;

    public ParkMetadata getTrafficRef() {
        return trafficRef;
    }

    public void setTrafficRef(ParkMetadata trafficRef) {
        this.trafficRef = trafficRef;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Sets the field message, by which "message.id" finds this report.
     */
    public void setBaseMessage(Message message) {
        this.message = message;
    }

    @Override
    public MessageFormat toJson() {
        // The id of the traffic kind goes as ref.
        Message message = getMessage();
        // Unlike the other message kinds, no park id is passed here. Every argument except the
        // traffic kind's id comes from the base message.
        return MessageBuilder.createTrafficMessage(message.getSenderId(), message.getEventId(), message.getMessageType(), message.getAutoIncrementId(), message.getSendDate(), message.getLatitude(), message.getLongitude(), getTrafficRef().getId());
    }
}
