/*
 * Stores one Realm record per message sent or received, holding the message as JSON, its sender,
 * channel, direction and creation time. Both public methods go through saveToLog and differ only
 * in who owns the transaction. The received path opens the default Realm, writes, commits and
 * closes it. The sent path writes into a Realm the caller already holds in a write transaction.
 */
package com.cc.sensa.model;

import com.cc.sensa.sem_message.sem.MessageFormat;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Log of the messages sent and received, kept for monitoring until sended is set.
 */
public class MessageLog extends RealmObject {

    /**
     * The message as JSON.
     */
    private String message;

    /**
     * Set when the entry is created, not taken from the message's own send date.
     */
    private Date timestamp;

    /**
     * Sender id of the message.
     */
    private String user;

    /**
     * "SAT" or "INTERNET".
     */
    private String mode;

    /**
     * "SENT" or "RECEIVED".
     */
    private String type;

    /**
     * saveToLog always writes false here, whatever the direction or channel.
     */
    private boolean sended;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    /**
     * Opens its own transaction.
     */
    public static void saveReceivedMessageToLog(MessageFormat messageFormat, boolean receivedBySat) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        saveToLog(realm, messageFormat, receivedBySat, "RECEIVED");
        realm.commitTransaction();
        // Closes the instance obtained above, so the returned MessageLog cannot be read after this
        // call.
        realm.close();
    }

    /**
     * Runs inside the caller's transaction.
     */
    public static void saveSentMessageToLog(Realm realm, MessageFormat messageFormat, boolean sentBySat) {
        // createObject needs an open write transaction, so the caller must have called
        // beginTransaction on realm and must commit it; this method never commits.
        saveToLog(realm, messageFormat, sentBySat, "SENT");
    }

    private static void saveToLog(Realm realm, MessageFormat messageFormat, boolean bySat, String type) {
        MessageLog messageLog = realm.createObject(MessageLog.class);
        try {
            // Jackson serializes the MessageFormat. If it throws JsonProcessingException, the
            // entry is still written, holding toString output instead of JSON.
            messageLog.setMessage(new ObjectMapper().writeValueAsString(messageFormat));
        } catch (JsonProcessingException e) {
            messageLog.setMessage(messageFormat.toString());
        }
        messageLog.setTimestamp(new Date());
        messageLog.setUser(messageFormat.getSid());
        messageLog.setMode(bySat ? "SAT" : "INTERNET");
        messageLog.setType(type);
        messageLog.setSended(false);
    }
}
