/*
 * Holds one received message, built only through the static factory, which copies each argument
 * into a field, wraps the coordinates in a Geo and keeps ref in a map.
 */
package com.cc.sensa.sem_message;

import java.util.HashMap;
import java.util.Map;

public class ReceivedMessage {
    private String sid;
    private int mty;
    private int mid;
    private String eid;
    private String tsp;
    private int pid;
    private Geo geo;
    private String msg;
    /**
     * Raw Map type, so keys and values are unchecked Objects.
     */
    private Map dta;

    public static ReceivedMessage create(String senderId, int messageType, int mid, String eventId, String timestamp, int pid, double lat, double lon, String msg, int ref) {
        ReceivedMessage receivedMessage = new ReceivedMessage();
        receivedMessage.sid = senderId;
        receivedMessage.mty = messageType;
        receivedMessage.mid = mid;
        receivedMessage.eid = eventId;
        receivedMessage.tsp = timestamp;
        receivedMessage.pid = pid;
        receivedMessage.geo = Geo.create(lat,lon);
        receivedMessage.msg = msg;
        receivedMessage.dta = new HashMap();
        // ref is autoboxed to an Integer and stored under the key "ref".
        receivedMessage.dta.put("ref",ref);
        return receivedMessage;
    }

}
