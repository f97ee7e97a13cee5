/*
 * Runs as the doubango native service and turns the engine's broadcast intents into app actions.
 * Registration outcomes become SIPConnectionEvent posts and, for some failure phrases, toasts;
 * subscription NOTIFY bodies go to SipNotify; incoming messages are either delivery
 * acknowledgements that update stored Message rows in Realm, or new payloads that are saved and
 * announced with SBDEvent. The receiver is built in onCreate, registered for its actions in
 * onStart and unregistered in onDestroy, so events are handled only between onStart and onDestroy.
 */
package com.cc.sensa.sip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.cc.sensa.data.SMSAckResponse;
import com.cc.sensa.data.SMSAckXmlParser;
import com.cc.sensa.events.SBDEvent;
import com.cc.sensa.events.SIPConnectionEvent;
import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.service.SaveMessageReceivedNew;
import com.cc.sensa.subscription.SipNotify;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;

import org.doubango.ngn.NgnNativeService;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnMessagingEventArgs;
import org.doubango.ngn.events.NgnMsrpEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.events.NgnSubscriptionEventArgs;
import org.doubango.ngn.utils.NgnUriUtils;
import org.greenrobot.eventbus.EventBus;

public class SipServiceHelper extends NgnNativeService {

    private static final String TAG = SipServiceHelper.class.getSimpleName();

    /**
     * Matched case-insensitively against the phrase of an unregistration event to show the
     * invalid-credentials toast.
     */
    public static final String AUTHENTICATION = "Authentication failed";
    private final String FORBIDDEN = "Forbidden";
    /**
     * Public status codes; in this file only SBD_ACK_STATUS_SUCCESS is read, as the default status
     * of an acknowledgement.
     */
    public static final int SBD_ACK_STATUS_SUCCESS = 0;
    public static final int SBD_ACK_STATUS_IN_PROGRESS = 1;
    public static final int SBD_ACK_STATUS_FAILED = 2;
    public static final int SBD_ACK_STATUS_ERROR = 3;
    public static final int SBD_ACK_STATUS_FORBIDDEN = 4;

    /**
     * Created in onCreate, registered in onStart and set to null in onDestroy after unregistering.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "SipServiceHelper onCreate()");

        // create my broadcast receiver (to receive "Registration" events, etc.)
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "Event received: " + intent.getAction());
                final String action = intent.getAction();

                if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
                    // A missing embedded payload ends handling without posting any connection
                    // event.
                    NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnRegistrationEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.d(TAG, "Invalid event args");
                        return;
                    }
                    NgnRegistrationEventTypes type = args.getEventType();

                    // Only REGISTRATION_OK posts a connected event; every other type falls through
                    // to the checks below.
                    if (type == NgnRegistrationEventTypes.REGISTRATION_OK) {
                        Log.d(TAG, "REGISTRATION SUCCESSFUL");
                        EventBus.getDefault().post(new SIPConnectionEvent(true));
                    } else if (type == NgnRegistrationEventTypes.UNREGISTRATION_NOK
                            || type == NgnRegistrationEventTypes.UNREGISTRATION_OK
                            || type == NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS) {
                        Log.d("SipServiceHelper", "UNREG_NO/OK/INPROG -> isDeviceConnected set to false");

                    }


                    // All three unregistration outcomes, including the in-progress one, post a
                    // disconnected event; the phrase then picks a toast, e.g. "forbidden" matches
                    // FORBIDDEN and shows the already-logged-in text.
                    if (type == NgnRegistrationEventTypes.UNREGISTRATION_NOK
                            || type == NgnRegistrationEventTypes.UNREGISTRATION_OK
                            || type == NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS) {

                        EventBus.getDefault().post(new SIPConnectionEvent(false));
                        Log.d(TAG, "Args: "+args.getPhrase());
                        if(args.getPhrase().equalsIgnoreCase(AUTHENTICATION)  ){
                            Log.d("SipServiceHelper", "AUTHENTICATION -> isDeviceConnected set to false");
                            Toast.makeText(getApplicationContext(),"Invalid username or password", Toast.LENGTH_SHORT).show();

                        } else if(args.getPhrase().equalsIgnoreCase(FORBIDDEN) ){
                            Toast.makeText(getApplicationContext(),"SBD User already logged in", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d(TAG, "Type " + type);
                } else if (NgnSubscriptionEventArgs.ACTION_SUBSCRIBTION_EVENT.equals(action)) {
                    NgnSubscriptionEventArgs args = intent.getParcelableExtra(NgnSubscriptionEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        return;
                    }

                    Log.d(TAG, String.valueOf(args.getEventType()));
                    switch (args.getEventType()) {
                        case INCOMING_NOTIFY:
                            Log.i(TAG, "Subscription Notify Event");
                            // Empty NOTIFY bodies are skipped; non-empty ones are decoded with the
                            // platform default charset before parsing.
                            if (args.getContent().length > 0) {
                                SipNotify.parseSubscriptionEvent(new String(args.getContent()));
                            }
                            break;
                    }

                } else if (NgnMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(action)) {
                    Log.d(TAG, "ACTION_MESSAGING_EVENT received");
                    // Remote party and date are read from the intent extras, while the content
                    // type and payload come from the embedded args.
                    NgnMessagingEventArgs args = intent.getParcelableExtra(NgnMessagingEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.d(TAG, "Invalid event args");
                        return;
                    }
                    switch (args.getEventType()) {
                        case INCOMING:
                            Log.v(TAG, "INCOMING event ");

                            // Source e164 address and sent Date and Time
                            String remoteParty = intent.getStringExtra(NgnMessagingEventArgs.EXTRA_REMOTE_PARTY);
                            String incomingDate = intent.getStringExtra(NgnMessagingEventArgs.EXTRA_DATE);
                            // Strips the GMT marker from the date text; the result is used only
                            // for logging here.
                            incomingDate = incomingDate.replace("GMT", "");

                            Log.d(TAG, "remote Party: " + remoteParty);
                            Log.d(TAG, "incomingDate: " + incomingDate);

                            // Delivery acknowledgements end the case with the break inside this
                            // block, so they never reach the incoming-payload path below.
                            if (args.getContentType().equals("message/imdn+xml") ) {
                                SMSAckResponse ackResponse = SMSAckXmlParser.parseSMSAck(new String(args.getPayload()));
                                final String messageId = ackResponse.getMessageId();
                                // Maps the parsed status text: "sent" gives
                                // MessageStatus.SATELLITE, "processing" gives
                                // MessageStatus.SENDING, and "failed" or any other text keeps 0.
                                int status = SBD_ACK_STATUS_SUCCESS;
                                if (ackResponse.getStatus().equals("sent")) {
                                    status = MessageStatus.SATELLITE;
                                } else if (ackResponse.getStatus().equals("failed")) {
                                    status = SBD_ACK_STATUS_SUCCESS; // which is 0
                                } else if (ackResponse.getStatus().equals("processing")) {
                                    status = MessageStatus.SENDING;
                                }
                                //Check in the Datastore to perform db ops on the data
                                final int messageStatus = status;
                                // A default Realm instance is opened per acknowledgement and
                                // closed once the transaction has finished.
                                final Realm realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Finds the first stored Message whose iridiumId equals
                                        // the acknowledged ID; with no match the transaction
                                        // changes nothing.
                                        final Message message = realm.where(Message.class).equalTo("iridiumId", messageId).findFirst();
                                        if (message != null) {
                                            message.setTransmissionType(messageStatus);

                                            // Only messages confirmed with the SATELLITE status
                                            // are written to the sent-message log, inside the same
                                            // transaction.
                                            if(messageStatus == MessageStatus.SATELLITE) {
                                                // Saving message to log file
                                                try {
                                                    MessageFormat messageFormatObject = MessageHelper.getSensaMessageByMty(realm, message).toJson();
                                                    MessageLog.saveSentMessageToLog(realm, messageFormatObject, true);
                                                } catch (ClassNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                                realm.close();
                                break;
                            }

                            NgnUriUtils.getUserName(remoteParty);
                            byte[] sbdMessage = args.getPayload();
                            // Null or empty payloads are skipped, but the SBDEvent below is still
                            // posted.
                            if (sbdMessage != null && sbdMessage.length > 0) {
                                String message = null;
                                try {
                                    // The payload is decoded explicitly as UTF-8 and handed to the
                                    // saver as a JSON string.
                                    message = new String(sbdMessage, "UTF-8");
                                    SaveMessageReceivedNew.saveMessageFromJsonString(message, getApplicationContext(), true);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG, "SBD message: " + message );
                            }
                            // Posted for every incoming message that is not a delivery
                            // acknowledgement.
                            EventBus.getDefault().post(new SBDEvent());
                            break;
                    }
                } else if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
                    NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnRegistrationEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.d(TAG, "Invalid event args");
                        return;
                    }

                    Log.d(TAG, "Event args phrase: " + args.getPhrase());
                    Log.d(TAG, "Event args event type: " + args.getEventType());
                }


            }
        };
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Log.d(TAG, "SipServiceHelper: registering broadcast receiver");
        // register my broadcast receiver to get Sip Registration event
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intentFilter.addAction(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
        intentFilter.addAction(NgnMsrpEventArgs.ACTION_MSRP_EVENT);
        intentFilter.addAction(NgnSubscriptionEventArgs.ACTION_SUBSCRIBTION_EVENT);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);

        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The null check and reset mean a repeated onDestroy does not try to unregister the
        // receiver a second time.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        // The base service is destroyed only after the receiver is removed, so no broadcast
        // arrives at a torn-down service.
        super.onDestroy();
    }
}
