/*
 * addMessage counts a RouteMessage in pending, queues it, and has the main looper hand sendQueued
 * to the single sender thread, which drains the queue. For each entry, send loads the stored
 * Message by id, stamps a missing send date, turns it into a MessageFormat through MessageHelper
 * and offers it to the channel methods in turn. Each channel method returns whether it took the
 * message and writes its outcome (transmissionType, iridiumId or satId) back to the Message inside
 * a Realm transaction. pending drops only after a send returns or throws, which is what
 * isQueueEmpty reports.
 */
package com.cc.sensa.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cc.sensa.constants.CommonConstants;
import com.cc.sensa.getComms;
import com.cc.sensa.model.MessageLog;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.sem.MessageFormat;
import com.cc.sensa.sem_message.sem.MsgPackUtil;
import com.cc.sensa.sip.SipManager;
import com.cc.sensa.util.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the outgoing messages one at a time on a background thread, in RouteMessage's order (highest
 * priority first), each over the first channel available: the internet (the SEM server), then the
 * Iridium GO (SBD over SIP), then the RockSTAR tracker. A message that no channel takes keeps its
 * transmissionType (WAITING) for MainActivity's retry loop.
 */
public class Router {

    private static final String TAG = "Router";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Router instance;

    private final PriorityBlockingQueue<RouteMessage> queue = new PriorityBlockingQueue<>();
    /** Messages added and not yet through the sender. */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * One thread: messages are never sent in parallel, and each send opens and closes its own
     * Realm on that thread, as Realm instances can't cross threads.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ObjectMapper jsonMapper = new ObjectMapper();
    /**
     * Application context from withContext; sendByInternet reads it, so withContext must be called
     * before the first message is sent.
     */
    private Context context;

    private final Runnable sendQueued = new Runnable() {
        @Override
        public void run() {
            RouteMessage routeMessage;
            // Runs until poll finds the queue empty; since every addMessage schedules another run,
            // later runs often find nothing left and end at once.
            while ((routeMessage = queue.poll()) != null) {
                try {
                    send(routeMessage);
                } catch (Exception e) {
                    Log.e(TAG, "message " + routeMessage.getMessageId() + " not sent", e);
                } finally {
                    // In finally so that a throwing send still leaves the counter balanced;
                    // isQueueEmpty turns true only once the last send has returned.
                    pending.decrementAndGet();
                }
            }
        }
    };

    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    public Router withContext(Context context) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public void addMessage(RouteMessage routeMessage) {
        // Counted before it is queued, so there is no moment when the message sits in the queue
        // while isQueueEmpty says true.
        pending.incrementAndGet();
        queue.add(routeMessage);
        // The sender starts from the main looper, so what one pass of it adds goes out by priority.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sender.execute(sendQueued);
            }
        });
    }

    public boolean isQueueEmpty() {
        return pending.get() == 0;
    }

    // The stored Message names its own class: the class given in the RouteMessage is not used.
    private void send(RouteMessage routeMessage) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        try {
            final Message message = realm.where(Message.class).equalTo("id", routeMessage.getMessageId()).findFirst();
            // A message deleted since it was queued is dropped silently.
            if (message == null) {
                return;
            }
            // Stamped before toJson so the outgoing JSON carries a date; a message retried later
            // keeps the date of its first attempt.
            if (message.getSendDate() == null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        message.setSendDate(new Date());
                    }
                });
            }
            MessageFormat messageFormat = MessageHelper.getSensaMessageByMty(realm, message).toJson();
            int channel = routeMessage.getChannel();
            // The || chain stops at the first channel that takes the message. With WAITING, no
            // internet, SIP registered and sendSMS true ends at Iridium and RockSTAR is never
            // tried. With WIFI only the internet is tried; any other channel value tries nothing
            // and just logs waiting.
            boolean sent = (channel == MessageStatus.WAITING || channel == MessageStatus.WIFI) && sendByInternet(realm, message, messageFormat)
                    || channel == MessageStatus.WAITING && sendByIridium(realm, message, messageFormat)
                    || channel == MessageStatus.WAITING && sendByRockstar(realm, message, messageFormat);
            Log.i(TAG, "message " + message.getId() + (sent ? " sent" : " waiting"));
        } finally {
            realm.close();
        }
    }

    /**
     * Posts the message as JSON to the SEM server; then its transmissionType tells the network used.
     */
    private boolean sendByInternet(Realm realm, final Message message, final MessageFormat messageFormat) throws Exception {
        if (!Utils.isInternetAvailable(context)) {
            return false;
        }
        // Serialised outside the try, so a Jackson failure is not turned into false but propagates
        // to sendQueued.
        RequestBody body = RequestBody.create(JSON, jsonMapper.writeValueAsBytes(messageFormat));
        try {
            // A non-2xx answer counts as not taken, so a WAITING message falls through to the
            // Iridium channel.
            if (!SensaAPI.getInstance().getApiService().uploadMessage(body).execute().isSuccessful()) {
                return false;
            }
        } catch (IOException e) {
            Log.w(TAG, "internet channel: " + e.getMessage());
            return false;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any active network but Wi-Fi, or none at all, is recorded as MOBILE.
        final int transmissionType = network != null && network.getType() == ConnectivityManager.TYPE_WIFI
                ? MessageStatus.WIFI : MessageStatus.MOBILE;
        // The new type and the log entry are written in one transaction, so both persist together
        // or not at all.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                message.setTransmissionType(transmissionType);
                MessageLog.saveSentMessageToLog(realm, messageFormat, false);
            }
        });
        return true;
    }

    /**
     * The Iridium GO channel, while SIP is registered: SipManager.sendSMS with the message as JSON,
     * from the SBD user, under the message's id, stored first in Message.iridiumId with SENDING; the
     * device's delivery report is matched on it and moves the transmissionType (SipServiceHelper).
     */
    private boolean sendByIridium(Realm realm, final Message message, MessageFormat messageFormat) throws Exception {
        SipManager sipManager = SipManager.getInstance();
        if (!sipManager.getEngine().getSipService().isRegistered()) {
            return false;
        }
        setIridiumTransmission(realm, message, MessageStatus.SENDING);
        if (sipManager.sendSMS(jsonMapper.writeValueAsString(messageFormat), CommonConstants.SIP_USERNAME, message.getId())) {
            return true;
        }
        // sendSMS refused: back to WAITING for the retry loop, while iridiumId keeps the message's
        // id.
        setIridiumTransmission(realm, message, MessageStatus.WAITING);
        return false;
    }

    private void setIridiumTransmission(Realm realm, final Message message, final int transmissionType) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                message.setIridiumId(message.getId());
                message.setTransmissionType(transmissionType);
            }
        });
    }

    /**
     * The RockSTAR channel: getComms.connectionManagerObj.sendMessage with the msgpack bytes,
     * storing the id it returns in Message.satId (the tracker's status updates are matched on it).
     */
    private boolean sendByRockstar(Realm realm, final Message message, MessageFormat messageFormat) throws Exception {
        if (getComms.connectionManagerObj == null) {
            return false;
        }
        final short satId = getComms.connectionManagerObj.sendMessage(MsgPackUtil.toBytes(messageFormat));
        // A returned id of 0 is treated as not taken: nothing is stored and, RockSTAR being the
        // last channel, the message stays waiting.
        if (satId == 0) {
            return false;
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                message.setSatId(satId);
            }
        });
        return true;
    }
}
