/*
 * Acknowledgment record that links a base Message to a numeric ref;
 * MessageHelper.insertAcknowledgment creates both and links them.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

public class MessageAck extends RealmObject implements ISensaMessage {

    private Message message;

    private long ref;

    public MessageAck() {
    }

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

    /**
     * Every field except ref is read through the linked Message, so message must be set before
     * this is called, or it throws NullPointerException.
     */
    @Override
    public MessageFormat toJson() {

        return MessageBuilder.createReceivedReadMessageAck(getMessage().getSenderId(), getMessage().getEventId(), getMessage().getParkId(), getMessage().getMessageType(), getMessage().getAutoIncrementId(), getMessage().getSendDate(), getMessage().getLatitude(), getMessage().getLongitude(), getRef());
    }
}
