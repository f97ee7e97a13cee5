/*
 * Builds the body of an outgoing message. create fills in the sender and park ids, the type, the
 * message id, a point location and a timestamp. The other factories call create and then add text
 * (SOS) or a data payload. msg and dta stay null unless a factory sets them.
 */
package com.cc.sensa.sem_message;

import com.cc.sensa.util.Utils;

import java.util.Date;

public class MinimalMessage {
    protected String sid;
    protected String eid;
    protected int pid;
    protected int mty;
    protected long mid;
    protected Geolocation geo;
    protected String tsp;
    protected String msg;
    protected Data dta;

    public static MinimalMessage create(String userId, int parkId, int messageType, long messageId, Date date, double latitude, double longitude) {
        // The sender id is the user id after a fixed prefix, so user "42" gives "T_01_42".
        String sid = "T_01_" + userId;
        // Park id is zero-padded to two digits, so park 7 gives "P_07_0" and park 123 gives
        // "P_123_0".
        String eid = "P_" + String.format("%02d", parkId) + "_0";

        MinimalMessage minimalMessage = new MinimalMessage();
        minimalMessage.sid = sid;
        minimalMessage.eid = eid;
        minimalMessage.pid = parkId;
        minimalMessage.mty = messageType;
        minimalMessage.mid = messageId;
        minimalMessage.geo = Geolocation.createPoint(latitude, longitude);
        // The date is stored as a string formatted by Utils.getDateFormatIso8601.
        minimalMessage.tsp = Utils.getDateFormatIso8601(date);
        return minimalMessage;
    }

    public static MinimalMessage createSosMessage(String userId, int parkId, long id, Date date, double latitude, double longitude, String messageText) {
        // The type is always SOS here rather than taken from the caller.
        MinimalMessage minimalMessage = create(userId, parkId, MessageType.SOS, id, date, latitude, longitude);
        minimalMessage.msg = messageText;
        return minimalMessage;
    }

    public static MinimalMessage createObservation(String userId, int parkId, int messageType, long id, Date date, double latitude, double longitude, Data data) {
        MinimalMessage minimalMessage = create(userId, parkId, messageType, id, date, latitude, longitude);
        minimalMessage.dta = data;
        return minimalMessage;
    }

    /**
     * Same steps as createObservation; only the type the caller passes tells an acknowledgement
     * apart from an observation.
     */
    public static MinimalMessage createReceivedReadMessageAck(String userId, int parkId, int messageType, long id, Date date, double latitude, double longitude, Data data) {
        MinimalMessage minimalMessage = create(userId, parkId, messageType, id, date, latitude, longitude);
        minimalMessage.dta = data;
        return minimalMessage;
    }

}
