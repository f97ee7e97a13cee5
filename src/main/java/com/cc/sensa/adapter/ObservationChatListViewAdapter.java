/*
 * A ListViewAdapter over ObservationChat rows that chooses, per row, between the status of a sent
 * message and that of a received one, and draws both through messageRow.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.sensa.model.message.ObservationChat;

/**
 * The chat about an observation: the traveller's own messages with their sending, delivery and
 * read status, the park's with their sender and reception date.
 */
public class ObservationChatListViewAdapter extends ListViewAdapter<ObservationChat> {

    public ObservationChatListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObservationChat chat = list.get(position);
        // Own messages use the chat row's delivered and read flags; the park's use only the
        // message for the reception status.
        String status = chat.isMe()
                ? statusHelper.getStatus(chat.getMessage(), chat.isDelivered(), chat.isRead())
                : statusHelper.getReceivedStatus(chat.getMessage());
        return messageRow(convertView, parent, chat.isMe(), chat.isMe() ? "" : chat.getSenderName(), chat.getContent(), status);
    }
}
