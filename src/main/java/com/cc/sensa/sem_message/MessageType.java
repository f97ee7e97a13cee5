/*
 * Integer message type codes as public constants; MessageBuilder.createTeamMessage stamps
 * USER_MESSAGE (9) into the mty field of the MessageFormat it builds.
 */
package com.cc.sensa.sem_message;

public class MessageType {
    public static final int SOS = 1;
    public static final int POACHING_OBSERVATION = 2;
    public static final int PARK_VIOLATION = 3;
    public static final int PARK_VIOLATION_SOLVED = 4;
    public static final int RECEIVED_MESSAGE_ACK = 5;
    public static final int READ_MESSAGE_ACK = 6;
    public static final int TRAFFIC_INFO = 7;
    public static final int CURRENT_GEOLOC = 8;
    public static final int USER_MESSAGE = 9;
    /**
     * No constant takes 10; the numbering resumes at 11.
     */
    public static final int DIARY_MESSAGE = 11;
    public static final int ALERT_ACK = 12;
    public static final int TRAFFIC_INFO_REQUEST = 13;
    public static final int UNSAFE_SITUATION = 14;
    public static final int REQUEST_RESPONSE = 15;
    public static final int FAUNA_SIGHTING = 16;
    public static final int FLORA_SIGHTING = 17;
    public static final int HERITAGE_SIGHTING = 18;
    public static final int SOS_FROM_EPP = 19;
    public static final int TYPE_SOS_READ = 20;
    public static final int TYPE_ALERT = 21;
    public static final int TYPE_ALERT_SOLVED = 22;
    public static final int TYPE_TRAFFIC_INFO = 23;
    public static final int TYPE_SERVICE_AVAILABILITY = 24;
    public static final int TYPE_OPEN_REQUEST = 25;
    /**
     * Codes 26 to 31 have no constant here; the sequence jumps from TYPE_OPEN_REQUEST at 25 to
     * TYPE_TRACKER at 32.
     */
    public static final int TYPE_TRACKER = 32;
    public static final int OBSERVATION_CHAT = 33;
    public static final int USER_LOCATE = 34;
    public static final int RENTAL_IRIDIUM = 35;
}
