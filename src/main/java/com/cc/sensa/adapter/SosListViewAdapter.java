/*
 * Applies the same row logic as the observation chat to MessageSos: each row's isMe flag chooses
 * the side, the sender line and which status MessageStatusHelper computes.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.sensa.model.message.MessageSos;

/**
 * The SOS messages: the traveller's own with their sending, delivery and read status, the park's
 * with their sender and reception date.
 */
public class SosListViewAdapter extends ListViewAdapter<MessageSos> {

    public SosListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageSos sos = list.get(position);
        // getStatus takes the SOS row's own delivered and read flags, while getReceivedStatus
        // needs only the message.
        String status = sos.isMe()
                ? statusHelper.getStatus(sos.getMessage(), sos.isDelivered(), sos.isRead())
                : statusHelper.getReceivedStatus(sos.getMessage());
        return messageRow(convertView, parent, sos.isMe(), sos.isMe() ? "" : sos.getSenderName(), sos.getContent(), status);
    }
}
