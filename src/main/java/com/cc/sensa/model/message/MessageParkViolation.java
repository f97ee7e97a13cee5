/*
 * Holds one park violation message as a Realm record, keeping only ref beside its link to the base
 * Message. toJson merges the two through MessageBuilder.createParkViolationMessage.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

/**
 * A park violation (or its end), told to the park manager, linked to its base message; ref is the
 * kind of violation.
 */
public class MessageParkViolation extends RealmObject implements ISensaMessage {

    private long ref;

    private Message message;

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public MessageFormat toJson() {
        // The kind of violation goes as ref.
        Message message = getMessage();
        // Every argument except ref comes from the base message, so a null message throws
        // NullPointerException.
        return MessageBuilder.createParkViolationMessage(message.getSenderId(), message.getEventId(), message.getParkId(), message.getMessageType(), message.getAutoIncrementId(), message.getSendDate(), message.getLatitude(), message.getLongitude(), getRef());
    }
}
