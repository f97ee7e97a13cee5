/*
 * Reuses TeamLocationFragment whole and only swaps the layout by overriding getLayout, so the
 * inherited onCreateView inflates fragment_team_group_details and binds its extra views. Once the
 * activity exists, the member list gets a plain text adapter and the ask-location text calls the
 * inherited askLocation.
 */
package com.cc.sensa.f_share;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.sensa.R;
import com.cc.sensa.model.message.TeamMember;

/**
 * The details of a team conversation: its members listed and on the map, as in
 * TeamLocationFragment, and "ask location" to all of them. Views are bound by
 * TeamGroupDetailsFragment_ViewBinding.
 */
public class TeamGroupDetailsFragment extends TeamLocationFragment {

    ListView lvTeamMembers;
    TextView tvAskLocation;

    public static TeamGroupDetailsFragment newInstance(String conversationId) {
        // Goes through withConversation, so the conversation id is stored in the arguments just as
        // the parent class expects.
        return withConversation(new TeamGroupDetailsFragment(), conversationId);
    }

    @Override
    int getLayout() {
        return R.layout.fragment_team_group_details;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // simple_list_item_1 shows each member's toString on one text line.
        lvTeamMembers.setAdapter(new ArrayAdapter<TeamMember>(getContext(), android.R.layout.simple_list_item_1, conversation.getMembers()));
        tvAskLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askLocation();
            }
        });
    }
}
