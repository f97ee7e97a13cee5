/*
 * A ListViewAdapter over TeamConversation rows that shows each conversation's name and forwards
 * clicks, with the row position, to the OnItemListClick given at construction.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.sensa.R;
import com.cc.sensa.model.message.TeamConversation;

/**
 * The team conversations: a tap on a row opens the conversation, a tap on its map button the
 * members' locations.
 */
public class TeamListAdapter extends ListViewAdapter<TeamConversation> {

    public interface OnItemListClick {
        void onConversationClick(int position);

        void onConversationLocationClick(int position);
    }

    /**
     * Must be non-null, since the click listeners call it without a check.
     */
    private final OnItemListClick onItemListClick;

    public TeamListAdapter(Context context, OnItemListClick onItemListClick) {
        super(context);
        this.onItemListClick = onItemListClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = inflate(R.layout.item_team_conversation, convertView, parent);
        ((TextView) row.findViewById(R.id.tv_conversation_name)).setText(list.get(position).getName());
        // Listeners are set again on each bind, replacing those of the row's previous position, so
        // a recycled row reports its current position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemListClick.onConversationClick(position);
            }
        });
        // The button handles its own click, so a tap on it does not also fire the row click.
        row.findViewById(R.id.bt_conversation_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemListClick.onConversationLocationClick(position);
            }
        });
        return row;
    }
}
