/*
 * Builds the readable status line shown for a message. The constructor maps each MessageStatus
 * transmission-type code to a string resource id. getStatus uses that map to pick a label and,
 * except while waiting or sending, appends the send date. getReceivedStatus formats the send date
 * of an incoming message in the same way.
 */
package com.cc.sensa.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.cc.sensa.R;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.sem_message.MessageStatus;

import java.text.SimpleDateFormat;

public class MessageStatusHelper {

    /**
     * Maps transmission-type code to string resource id. A code with no entry makes get return 0,
     * and Context.getText(0) then throws Resources.NotFoundException.
     */
    private SparseIntArray statusList;

    /**
     * Uses the pattern yyyy-MM-dd HH:mm in the default locale and time zone. SimpleDateFormat is
     * not thread-safe, so one helper instance should not format from several threads at once.
     */
    private SimpleDateFormat simpleDateFormat;

    private Context context;

    public MessageStatusHelper(Context context) {

        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The map must be filled here, because getStatus reads it on every call.
        initStatus();
    }

    public String getStatus(Message baseMessage, boolean isDelivered, boolean isRead) {
        String status = "";
        // 0 = not sent, 1 = sending
        if (baseMessage.getTransmissionType() == MessageStatus.WAITING || baseMessage.getTransmissionType() == MessageStatus.SENDING) {
            // Messages still waiting or sending get only their label, with no date.
            status = context.getText(statusList.get(baseMessage.getTransmissionType())).toString();
        } else {
            // This is the base text for the remaining codes, for example the received_by_sat label
            // plus " on " and the date. The checks below then overwrite it in order, so read
            // status takes precedence over delivered, and delivered over the Wi-Fi, mobile or
            // satellite wording.
            status = context.getText(statusList.get(baseMessage.getTransmissionType())).toString() + " on " + simpleDateFormat.format(baseMessage.getSendDate());

            // 3 = wifi, 4 = 3g
            if (baseMessage.getTransmissionType() == MessageStatus.WIFI || baseMessage.getTransmissionType() == MessageStatus.MOBILE) {
                status = context.getText(R.string.sent_by).toString() + " " + context.getText(statusList.get(baseMessage.getTransmissionType())).toString() + " on " + simpleDateFormat.format(baseMessage.getSendDate());
            }
            // 5 = satellite
            if (baseMessage.getTransmissionType() == MessageStatus.SATELLITE) {
                status = context.getText(R.string.transmitted_to).toString() + " " + context.getText(statusList.get(baseMessage.getTransmissionType())).toString() + " on " + simpleDateFormat.format(baseMessage.getSendDate());
            }
            if (isDelivered) {
                status = context.getText(R.string.delivered_by).toString() + " " + context.getText(statusList.get(baseMessage.getTransmissionType())) + " on " + simpleDateFormat.format(baseMessage.getSendDate());
            }
            if (isRead) {
                // Read status drops the transmission label entirely and keeps only the read_by
                // text and the send date.
                status = context.getText(R.string.read_by).toString() + "  on " + simpleDateFormat.format(baseMessage.getSendDate());
            }
        }
        return status;
    }

    /**
     * @param message message
     * @return formatted string of time
     */
    public String getReceivedStatus(Message message) {
        String status;

        // Even for received messages, the date shown comes from getSendDate.
        status = context.getText(R.string.received_on) + " " + simpleDateFormat.format(message.getSendDate());

        return status;
    }

    private void initStatus() {
        statusList = new SparseIntArray();
        // SparseIntArray.append behaves like put when keys are not increasing, so the order of
        // these lines does not affect the lookups.
        statusList.append(MessageStatus.WAITING, R.string.not_sent);
        statusList.append(MessageStatus.SENDING, R.string.sending);
        statusList.append(MessageStatus.WIFI, R.string.transmission_wifi);
        statusList.append(MessageStatus.MOBILE, R.string.transmission_3g);
        statusList.append(MessageStatus.SATELLITE, R.string.transmission_sat);
        statusList.append(MessageStatus.RECEIVED_BY_TRACKER, R.string.received_by_sat);
        statusList.append(MessageStatus.NOT_ENOUGH_CREDIT, R.string.not_enough_credit);
        statusList.append(MessageStatus.MESSAGE_TOO_LONG, R.string.message_too_long);
        statusList.append(MessageStatus.IS_TRANSMITTING_TO_SAT, R.string.transmitting_to_sat);
        statusList.append(MessageStatus.QUEUED, R.string.queued_for_trans);
    }
}
