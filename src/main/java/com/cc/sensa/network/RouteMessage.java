package com.cc.sensa.network;

import android.support.annotation.NonNull;

import io.realm.RealmObject;

public class RouteMessage implements Comparable<RouteMessage> {

    private int priority;
    private Class<? extends RealmObject> messageClass;
    private int messageType;
    private String messageId;
    /**
     * The MessageStatus code of the only channel the message may go by (MessageStatus.WIFI: the
     * internet); 0 lets the Router take the first channel available.
     */
    private int channel;

    public RouteMessage(Class<? extends RealmObject> messageClass, int messageTyoe, String messageId) {
        this.messageClass = messageClass;
        this.messageType = messageTyoe;
        this.messageId = messageId;
        assignPriority();
    }

    public RouteMessage(Class<? extends RealmObject> messageClass, int messageType, String messageId, int channel) {
        this(messageClass, messageType, messageId);
        this.channel = channel;
    }

    /**
     * Types not listed keep priority 0 and sort after all listed types.
     */
    private void assignPriority() {
        switch (messageType) {
            // Type 1 gets priority 5, the top rank.
            case 1:
                priority = 5;
                break;
            case 20:
            case 18:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
                priority = 4;
                break;
            // Type 21 sits between the group at 4 and the group at 1.
            case 21:
                priority = 3;
                break;
            case 24:
            case 23:
            case 22:
                priority = 1;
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
        return Integer.compare(another.priority, this.priority);
    }
}
