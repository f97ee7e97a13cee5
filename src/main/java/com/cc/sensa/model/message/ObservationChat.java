/*
 * Holds one chat message about an observation as a Realm record, linked to its base Message.
 * MessageObservation holds these in its observationChats list. toJson is the same
 * createChatMessage call as in MessageSos, so the two share one wire form apart from the base
 * message's type and fields.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

/**
 * A chat message about an observation, sent by this traveller (me) or received from the park.
 */
public class ObservationChat extends RealmObject implements ISensaMessage {

    /**
     * true for a chat this traveller sent, false for one received from the park.
     */
    private boolean me;

    private String senderName;

    private String content;

    private boolean read;

    private Message message;

    private boolean delivered;

    /**
     * Stored for local use; toJson does not send it.
     */
    private long ref;

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    @Override
    public MessageFormat toJson() {
        // Same form as an SOS, with the chat type (33).
        Message message = getMessage();
        // content is the only field of this record that is sent; the rest comes from the base
        // message, and a null message throws NullPointerException.
        return MessageBuilder.createChatMessage(message.getMessageType(), message.getSenderId(), message.getEventId(), message.getParkId(), message.getAutoIncrementId(), message.getSendDate(), message.getLatitude(), message.getLongitude(), getContent());
    }
}
