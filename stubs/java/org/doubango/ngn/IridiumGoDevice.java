/*
 * Stand-in for the Iridium GO hotspot (a device that can't be had here): in process, no network.
 */
package org.doubango.ngn;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnMessagingEventArgs;
import org.doubango.ngn.events.NgnMessagingEventTypes;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.events.NgnSubscriptionEventArgs;
import org.doubango.ngn.events.NgnSubscriptionEventTypes;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the Iridium GO! hotspot that the SIP stack talks to over Wi-Fi (the device can't be
 * had): in process, no network. It answers at its host name, holds its settings, and answers as
 * the device, by broadcasts on the app's Context as the real stack's events are:
 * a REGISTER with its user and password gets REGISTRATION_OK, any other an unregistration whose
 * phrase is "Authentication failed"; a SUBSCRIBE to an address at its host gets a NOTIFY whose XML
 * body is built from its settings; a MESSAGE (an SBD message in a CPIM envelope) gets a
 * message/imdn+xml delivery report for its imdn.Message-ID, "sent" while the SBD link is up (SBD
 * registered, some signal), else "failed"; {@link #deliverSbd} hands the registered user an
 * incoming SBD message.
 */
public class IridiumGoDevice {

    private static final IridiumGoDevice sInstance = new IridiumGoDevice();

    public String host = "iridiumgo.lan";
    public String user = "sbd-user";
    // the password that MainActivity's login sends
    public String password = "<SIP_PASSWORD>";
    /** Bars, 0 to 5. */
    public int signalStrength = 5;
    /** 0 unregistered, 1 registered, 2 searching, 3 denied. */
    public int networkRegistration = 1;
    /** 0 unregistered, 1 registering, 2 registered, 3 detaching. */
    public int sbdRegistration = 2;
    public int batteryCapacity = 80;
    public boolean batteryPresent = true;
    public boolean batteryCharging = false;
    public int batteryTemperature = 25;
    /** The SBD messages the device sent to the satellite, in order. */
    public final List<String> sentMessages = new ArrayList<>();

    private volatile boolean mRegistered;

    public static IridiumGoDevice getInstance() {
        return sInstance;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    boolean register(String impi, String secret) {
        mRegistered = user.equals(impi) && password.equals(secret);
        if (mRegistered) {
            broadcastRegistration(NgnRegistrationEventTypes.REGISTRATION_OK, "OK");
        } else {
            broadcastRegistration(NgnRegistrationEventTypes.UNREGISTRATION_OK, "Authentication failed");
        }
        return mRegistered;
    }

    void unregister() {
        mRegistered = false;
        broadcastRegistration(NgnRegistrationEventTypes.UNREGISTRATION_OK, "OK");
    }

    /** A SUBSCRIBE to uri for the event package; false when it doesn't reach this device. */
    public boolean subscribe(String uri, String event) {
        if (!mRegistered || !uri.endsWith("@" + host)) {
            return false;
        }
        String body;
        switch (event) {
            case "signal-strength":
                body = "<signal-strength><value>" + signalStrength + "</value></signal-strength>";
                break;
            case "network-registration":
                body = "<network-registration><status>" + networkRegistration + "</status></network-registration>";
                break;
            case "battery":
                body = "<battery><capacity>" + batteryCapacity + "</capacity><present>" + batteryPresent
                        + "</present><charging>" + batteryCharging + "</charging><temperature>"
                        + batteryTemperature + "</temperature></battery>";
                break;
            case "sbd-registration-state":
                body = "<sbd-registration-state><status>" + sbdRegistration + "</status></sbd-registration-state>";
                break;
            default:
                body = "<" + event + "/>";
        }
        broadcast(new Intent(NgnSubscriptionEventArgs.ACTION_SUBSCRIBTION_EVENT), new NgnSubscriptionEventArgs(
                NgnSubscriptionEventTypes.INCOMING_NOTIFY, body.getBytes(StandardCharsets.UTF_8)));
        return true;
    }

    /** A MESSAGE to uri: an SBD message in a CPIM envelope, answered by a delivery report. */
    public boolean message(String uri, String body, String contentType) {
        if (!mRegistered || !"message/CPIM".equals(contentType)) {
            return false;
        }
        String messageId = body.split("imdn.Message-ID: ", 2)[1].split("\r\n", 2)[0];
        boolean sent = sbdRegistration == 2 && signalStrength > 0;
        if (sent) {
            sentMessages.add(body.split("\r\n\r\n", 2)[1]);
        }
        String report = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><imdn xmlns=\"urn:ietf:params:xml:ns:imdn\">"
                + "<message-id>" + messageId + "</message-id><delivery-notification><status><"
                + (sent ? "sent" : "failed") + "/></status></delivery-notification></imdn>";
        broadcastMessage(uri, "message/imdn+xml", report);
        return true;
    }

    /** The device hands the registered user an incoming SBD message; false when none is registered. */
    public boolean deliverSbd(String json) {
        if (!mRegistered) {
            return false;
        }
        broadcastMessage("sip:sbd@" + host, "application/octet-stream", json);
        return true;
    }

    private void broadcastRegistration(NgnRegistrationEventTypes type, String phrase) {
        broadcast(new Intent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT), new NgnRegistrationEventArgs(type, phrase));
    }

    private void broadcastMessage(String remoteParty, String contentType, String payload) {
        SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        Intent intent = new Intent(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
        intent.putExtra(NgnMessagingEventArgs.EXTRA_REMOTE_PARTY, remoteParty);
        intent.putExtra(NgnMessagingEventArgs.EXTRA_DATE, date.format(new Date()));
        broadcast(intent, new NgnMessagingEventArgs(NgnMessagingEventTypes.INCOMING, contentType,
                payload.getBytes(StandardCharsets.UTF_8)));
    }

    private void broadcast(Intent intent, Parcelable args) {
        Context context = NgnApplication.getContext();
        intent.setPackage(context.getPackageName());
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, args);
        context.sendBroadcast(intent);
    }
}
