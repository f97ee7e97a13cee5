/*
 * Holds one SOS as a Realm record, with its text, sender name and read and delivered flags, linked
 * to the base Message. toJson uses MessageBuilder.createChatMessage, the same call as
 * ObservationChat. On the wire, the two differ only by the base message's type and fields.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

/**
 * An SOS sent by this traveller (me) or received from the park, linked to its base message.
 */
public class MessageSos extends RealmObject implements ISensaMessage {

    /**
     * Decides how ref is to be read: true for an SOS this traveller sent, false for one received.
     */
    private boolean me;

    private String senderName;

    private String content;

    /**
     * read and delivered are independent flags; nothing here ties either of them to me.
     */
    private boolean read;

    private Message message;

    private boolean delivered;

    /**
     * The base message's sequence number for an SOS sent by this traveller, the sender's mid for
     * one received.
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
        // The SOS text goes as msg, with the base message's sequence number as mid.
        Message message = getMessage();
        // senderName, read, delivered and ref stay local; toJson sends none of them, and a null
        // base message throws NullPointerException.
        return MessageBuilder.createChatMessage(message.getMessageType(), message.getSenderId(), message.getEventId(), message.getParkId(), message.getAutoIncrementId(), message.getSendDate(), message.getLatitude(), message.getLongitude(), getContent());
    }
}
