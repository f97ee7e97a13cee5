/*
 * Describes one outgoing message waiting to be sent: its Realm model class, type code, id and an
 * optional channel. The type code sets a priority once, at construction. compareTo orders
 * instances by that priority alone, so a sorted collection or priority queue yields the message
 * with the greater priority value first.
 */
package com.cc.sensa.network;

import android.support.annotation.NonNull;

import com.cc.sensa.sem_message.MessagePriority;
import com.cc.sensa.sem_message.MessageType;

import io.realm.RealmObject;

public class RouteMessage implements Comparable<RouteMessage> {

    /**
     * Set only by assignPriority from messageType, and the only key compareTo reads.
     */
    private int priority;
    private Class<? extends RealmObject> messageClass;
    private int messageType;
    private String messageId;
    /**
     * The MessageStatus code of the only channel the message may go by (MessageStatus.WIFI: the
     * internet); 0 lets the Router take the first channel available.
     */
    private int channel;

    public RouteMessage(Class<? extends RealmObject> messageClass, int messageType, String messageId) {
        this.messageClass = messageClass;
        this.messageType = messageType;
        this.messageId = messageId;
        // Must run after messageType is assigned, since the switch reads it; a type not listed
        // leaves priority at the int default 0.
        assignPriority();
    }

    public RouteMessage(Class<? extends RealmObject> messageClass, int messageType, String messageId, int channel) {
        // The chained constructor assigns the priority first, then channel is set; the
        // three-argument form leaves channel at 0.
        this(messageClass, messageType, messageId);
        this.channel = channel;
    }

    private void assignPriority() {
        switch (messageType) {
            // SOS gets the top rank.
            case MessageType.SOS:
                priority = MessagePriority.HIGHEST;
                break;
            case MessageType.TYPE_SOS_READ:
            case MessageType.HERITAGE_SIGHTING:
            case MessageType.READ_MESSAGE_ACK:
            case MessageType.RECEIVED_MESSAGE_ACK:
            case MessageType.PARK_VIOLATION_SOLVED:
            case MessageType.PARK_VIOLATION:
            case MessageType.POACHING_OBSERVATION:
                priority = MessagePriority.HIGH;
                break;
            // An alert sits between the HIGH group and the VERY_LOW group.
            case MessageType.TYPE_ALERT:
                priority = MessagePriority.AVERAGE;
                break;
            case MessageType.TYPE_SERVICE_AVAILABILITY:
            case MessageType.TYPE_TRAFFIC_INFO:
            case MessageType.TYPE_ALERT_SOLVED:
                priority = MessagePriority.VERY_LOW;
                break;
        }
    }

    public Class<? extends RealmObject> getMessageClass() {
        return messageClass;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getChannel() {
        return channel;
    }

    // Higher priority sorts first.
    @Override
    public int compareTo(@NonNull RouteMessage another) {
        // The arguments are swapped, so with this at 3 and another at 1, compare(1, 3) is negative
        // and this sorts first; equal priorities give 0.
        return Integer.compare(another.priority, this.priority);
    }
}
