/*
 * Realm object for one team conversation message, wrapping the base Message that carries the
 * routing fields; toJson implements ISensaMessage by combining that Message's sender, event, park,
 * counter, send date and position with this object's content into a team MessageFormat built by
 * MessageBuilder.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageBuilder;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.RealmObject;

/**
 * A message of a team conversation, sent by this traveller (me, no sender) or received from a
 * member, linked to its base message.
 */
public class TeamMessage extends RealmObject implements ISensaMessage {

    /**
     * Must be set before toJson, which reads every field but the text from it.
     */
    private Message message;

    private boolean me;

    private long ref;

    private String content;

    private TeamMember sender;

    /**
     * Id of the TeamConversation holding it, set by TeamConversation.addMessage.
     */
    private String conversationId;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TeamMember getSender() {
        return sender;
    }

    public void setSender(TeamMember sender) {
        this.sender = sender;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public MessageFormat toJson() {
        // The text goes as msg.
        Message message = getMessage();
        // The send date is read from the base Message at call time, so a date set on it just
        // before toJson, as Router does, is included.
        return MessageBuilder.createTeamMessage(message.getSenderId(), message.getEventId(), message.getParkId(), message.getAutoIncrementId(), message.getSendDate(), message.getLatitude(), message.getLongitude(), getContent());
    }
}
