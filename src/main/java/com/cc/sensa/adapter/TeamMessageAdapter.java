/*
 * Maps each TeamMessage in the inherited list to a row built by messageRow, with isMe as the only
 * thing that tells the two kinds of message apart.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.sensa.model.message.TeamMessage;

/**
 * The messages of a team conversation: the traveller's own (no sender) with their sending status,
 * the members' with their name and reception date.
 */
public class TeamMessageAdapter extends ListViewAdapter<TeamMessage> {

    public TeamMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamMessage teamMessage = list.get(position);
        // Own messages carry no sender, so a null sender becomes an empty string instead of
        // reaching toString.
        String sender = teamMessage.getSender() == null ? "" : teamMessage.getSender().toString();
        // Own messages show their sending status from getStatus with both flags false; members'
        // messages show the received status instead.
        String status = teamMessage.isMe()
                ? statusHelper.getStatus(teamMessage.getMessage(), false, false)
                : statusHelper.getReceivedStatus(teamMessage.getMessage());
        return messageRow(convertView, parent, teamMessage.isMe(), sender, teamMessage.getContent(), status);
    }
}
