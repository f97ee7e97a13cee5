/*
 * Holds app-wide mutable state as public static fields, which any class can read or write
 * directly. The fields include the ConnectComms instance, the ConnectionManager, connection and
 * activation flags, the ids and texts of the last messages, account and device strings, and a
 * scheduled task handle. The two instance methods read and replace the static comms field, so
 * every instance sees the same value.
 */
package com.cc.sensa;

import java.util.concurrent.ScheduledFuture;

import uk.vallaren.connect.ConnectComms;

public class getComms {
    public static ConnectComms comms = null;
    /**
     * Most flags start false. isconnected, lastGeoFencingMessageSent, lastTimeFencingMessageSent,
     * lastReadMessageSent and the primitive iridiumReturned start true.
     */
    public static Boolean flagComms       = false;
    public static Boolean isconnected     = true;
    public static Boolean isactivated     = false;
    public static Boolean flag            = false;
    public static Boolean flagCommsInit            = false;
    public static Boolean flagConnManCreated            = false;
    public static Boolean satTrackRented            = false;
    public static Boolean satTrackReturned            = false;
    public static Boolean satTrackNo            = false;
    public static Boolean appIdentifierSent = false;
    public static Boolean notifActivationSent = false;
    public static Boolean notifConnectionSent = false;
    public static Boolean appIdentifierGenerated = false;
    public static String lastGeoFencingMessage = "";
    public static String lastReadMessage = "";
    public static Boolean lastGeoFencingMessageSent = true;
    public static String lastTimeFencingMessage = "";
    public static Boolean lastTimeFencingMessageSent = true;
    public static Boolean lastReadMessageSent = true;
    public static String deviceIdentifier = "";
    public static Boolean messageSent = false;
    public static int compteur       = 0;
    public static int idAcMess       = 0;

    /**
     * The transmitted id is a short, so it only holds -32768 to 32767, while the read id below is
     * a long.
     */
    public static short lastMessageIdTransmitted = 0;
    public static long lastMessageIdRead = 0;
    public static long connectionStartTime = 0;
    public static long disconnectionStartTime = 0;
    public static String lastMessageReceived = "";

    public static String satToken = "";
    public static String rock7user = "";
    public static String rock7pwd = "";
    public static String travelerid = "";
    public static String currentsatTrackerName = "";
    public static String newsatTrackerSerialNumber = "";
    public static String newsatTrackerName = "";
    public static String senderId = "";
    public static String iridiumIMEI = "";

    public static boolean iridiumRented = false;
    public static boolean iridiumReturned = true;
    public static int disconnectedCounter = 0;
    public static Boolean activationCompleted = false;
    public static Boolean alertConnected = false;
    public static Boolean alertDisconnected = false;
    public static Boolean connectButtonPressed = false;
    public static Boolean logoutTracker = false;
    public static Boolean wifiRestarted = false;
    public static Boolean rock7Returned = false;
    public static Boolean taskHandleRun = false;
    public static Boolean isRock7activated = false;
    /**
     * Keeps a scheduled task's handle where any class can reach it; it is null until a caller
     * stores one.
     */
    public static ScheduledFuture<?> taskHandle = null;


        public static ConnectionManager connectionManagerObj;

        /**
         * getComm and setComms are instance methods but act on the static field, so a value set
         * through one instance is returned by every other instance.
         */
        public ConnectComms getComm(){

            return comms;
        }

        public void setComms(ConnectComms connectComms ){

            comms = connectComms;

        }
 }
