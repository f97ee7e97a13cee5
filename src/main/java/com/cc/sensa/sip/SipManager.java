/*
 * Wraps the shared doubango engine and its SIP service behind a lazily created singleton, so the
 * app can start and stop the engine, register a user and send messages. The private constructor
 * caches the engine and publishes its SIP service in the static mSipService field, which is why
 * callers must go through getInstance first. register writes identity and network settings into
 * the engine's configuration service, commits them, starts the engine if needed and only then asks
 * the SIP service to register. sendSMS wraps the payload in a CPIM envelope and sends it through a
 * short-lived outgoing messaging session.
 */
package com.cc.sensa.sip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cc.sensa.constants.CommonConstants;
import com.cc.sensa.events.SIPConnectionEvent;
import com.cc.sensa.subscription.SipSubscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.doubango.ngn.NgnApplication;
import org.doubango.ngn.model.NgnHistoryEvent;
import org.doubango.ngn.model.NgnHistorySMSEvent;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnMessagingSession;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.ngn.utils.NgnUriUtils;
import org.greenrobot.eventbus.EventBus;

public class SipManager {

    private final String TAG = SipManager.class.getName();

    // the engine manager. This is singleton class
    private Engine mEngine;
    /**
     * Static, so any code holding the class can reach the SIP service; it is set by the
     * constructor, which getInstance runs at most once.
     */
    public static INgnSipService mSipService;

    // this class is singleton. So instance has to be used for any operations
    private static SipManager sInstance;

    private SipManager() {
        mEngine = (Engine) Engine.getInstance();
        mSipService = mEngine.getSipService();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SipManager getInstance() {
        if (sInstance == null) {
            sInstance = new SipManager();
        }
        return sInstance;
    }

    /**
     * Concatenates the Wi-Fi MAC address with its colons removed, the telephony device ID and the
     * current time in milliseconds; a null hardware value becomes an empty part, so the result
     * always ends with the timestamp digits.
     */
    @SuppressLint("HardwareIds")
    private static String generateMessageID() {
        WifiManager wifiManager = (WifiManager) NgnApplication.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = "";
        if (wInfo.getMacAddress() != null) {
            macAddress = wInfo.getMacAddress().replace(":", "");
        }
        TelephonyManager telephonyManager = (TelephonyManager) NgnApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (telephonyManager.getDeviceId() != null) {
            imei = telephonyManager.getDeviceId();
        }
        return macAddress + imei + System.currentTimeMillis();
    }

    // Get Engine
    public Engine getEngine() {
        return mEngine;
    }

    // Start Engine
    public void engineResume() {
        // Acts only when the engine is not already running; success or failure is only logged, so
        // callers cannot learn the outcome from this method.
        if (!mEngine.isStarted()) {
            if (mEngine.start()) {
                Log.d(TAG, "Engine started");
            } else {
                Log.d(TAG, "Failed to start the engine");
            }
        }
    }

    // Stop Engine
    public void engineStop() {
        if (mEngine.isStarted()) {
            if (mEngine.stop()) {
                Log.d(TAG, "Engine stopped");
            } else {
                Log.d(TAG, "Failed to stop the engine");
            }
        }
    }

    public boolean unRegister() {
        // Short-circuits: when not registered it returns false without calling unRegister,
        // otherwise it returns the SIP service's own result.
        return mSipService.isRegistered() && mSipService.unRegister();
    }
    // Start the SIP registration
    public boolean register(String sUsername, String sPassword) {
        // Returns true when already registered or when the register request is accepted, and false
        // only when the request is rejected, after posting a disconnected SIPConnectionEvent; the
        // later registration result reaches SipServiceHelper as a broadcast.
        Log.d(TAG, "registerSIP, SIP timeout; " + CommonConstants.SIP_REG_TIMEOUT);
        final String SIP_SERVER_HOST = "iridiumgo.lan";
        final int SIP_SERVER_PORT = 5060;

        final String SIP_DOMAIN = "iridiumgo.lan";

        INgnConfigurationService mConfigurationService = mEngine.getConfigurationService();
        mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_DISPLAY_NAME, sUsername);
        mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, sUsername);
        mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU, String.format("sip:%s@%s", sUsername, SIP_DOMAIN));
        mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, sPassword);
        mConfigurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, SIP_SERVER_HOST);
        mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, SIP_SERVER_PORT);
        mConfigurationService.putString(NgnConfigurationEntry.NETWORK_REALM, SIP_SERVER_HOST);
        // The timeout comes from the shared CommonConstants value that setSipRegTimeout changes,
        // so a new timeout takes effect only on the next register call.
        mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT, CommonConstants.SIP_REG_TIMEOUT);
        // All puts must precede commit so the engine sees the complete identity and server
        // settings when it registers.
        mConfigurationService.commit();

        // check that set value is reflected when the service is fetched from engine
        int regTimeout = mEngine.getConfigurationService().getInt(NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT, -1);
        Log.d(TAG, "Config service reg timeout: " + regTimeout);



        // The SIP service needs a running engine before register is called; the result of start is
        // not checked here.
        if (!mEngine.isStarted()) {
            Log.d(TAG, "Engine not started");
            mEngine.start();
        }


        // Register
        if (mSipService.isRegistered()) {
            Log.d(TAG, "Already Registered");
        } else {
            Log.d(TAG, "Not Registered, Registering new user ");

            if (mSipService.register(NgnApplication.getContext())) {
                Log.d(TAG, " New Registration successful");
                // Event subscriptions are set up only after a fresh successful register request,
                // not when the user was already registered.
                SipSubscribe.subscribeToEvents(sUsername, SIP_DOMAIN);
            } else {
                Log.d(TAG, "New Registration failed");
                EventBus.getDefault().post(new SIPConnectionEvent(false));
                return false;
            }
        }
        return true;
    }

    // Send SIP message with CPIM envelope
    private boolean sendSBDMessage(String content, String sRemoteParty, String messageId) {
        Log.d(TAG, "sRemoteParty: " + sRemoteParty);

        // save the message to history
        NgnHistorySMSEvent ngnHistorySMSEvent = new NgnHistorySMSEvent(sRemoteParty, NgnHistoryEvent.StatusType.Outgoing);

        // The envelope is CRLF-separated header lines, one empty line, then the raw content.
        String cpimMessage = "NS: imdn <urn:ietf:params:imdn>\r\n";
        cpimMessage += "imdn.Message-ID: " + messageId + "\r\n";
        // date format is yyyy-MMM-d
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-d", Locale.US);
        cpimMessage += "DateTime: " + dateFormat.format(Calendar.getInstance().getTime()) + "\r\n";
        cpimMessage += "imdn.Disposition-Notification: processing\r\n";
        cpimMessage += "Content-type: application/octet-stream\r\n";
        // The length is the Java char count of the content, e.g. "hello" gives 5.
        cpimMessage += "Content-length: " + content.length() + "\r\n";
        cpimMessage += "\r\n";
        cpimMessage += content;

        Log.d(TAG, "Message send initiated" + "\r\n" + "\r\n" + cpimMessage);

        // record the content of that message to history
        ngnHistorySMSEvent.setContent(content);

        // Normalizes the recipient into a SIP URI before the outgoing session is created for it.
        sRemoteParty = NgnUriUtils.makeValidSipUri(sRemoteParty);
        NgnMessagingSession imSession = NgnMessagingSession.createOutgoingSession(mSipService.getSipStack(), sRemoteParty);

        // The whole envelope is sent as the body with content type message/CPIM.
        boolean ret = imSession.sendTextMessage(cpimMessage, "message/CPIM");
        if(!ret) {
            ngnHistorySMSEvent.setStatus(NgnHistoryEvent.StatusType.Failed);
        }

        // The session is released after every send, whether it succeeded or not, so each message
        // uses its own session.
        NgnMessagingSession.releaseSession(imSession);
        return ret;
    }

    public void setSipRegTimeout(int timeout) {
        Log.d(TAG, "Setting timeout value to : " + timeout);
        // Overwrites the shared static value that register copies into the configuration service.
        CommonConstants.SIP_REG_TIMEOUT = timeout;
    }

    // Send SBD message
    public boolean sendSMS(@NonNull String message
            , @NonNull String recipientNumber
            , @NonNull String messageId) {

        Log.d(TAG, "Building SBD [" + messageId + "]: " + recipientNumber + ": " + message);

        // Delegates directly to the envelope builder, passing the message as content and the
        // recipient as remote party.
        return sendSBDMessage(message, recipientNumber, messageId);
    }

}
