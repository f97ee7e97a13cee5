/*
 * Shows one team conversation's messages from Realm and lets the user send new ones. newInstance
 * stores the conversation id in the arguments; onCreateView reads it, looks up the conversation
 * and subscribes to its message list, while onActivityCreated builds the adapter that onChange
 * later refreshes. Sending writes a Message and a TeamMessage in a background transaction and,
 * once committed, hands the message id to the Router. The toolbar back button is shown in onStart
 * and hidden in onStop.
 */
package com.cc.sensa.f_share;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.TeamMessageAdapter;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.TeamConversation;
import com.cc.sensa.model.message.TeamMessage;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.util.RealmUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.Date;
import java.util.UUID;

public class TeamMessageFragment extends Fragment implements RealmChangeListener<RealmList<TeamMessage>> {

    private static final String TAG = "TeamMessageFragment";

    /**
     * Null until onActivityCreated, so onChange checks it before refreshing.
     */
    TeamMessageAdapter mAdapter;
    TextView tvWriteMessage;
    ListView lvTeamMessage;

    /**
     * Live list of the selected conversation's messages; this fragment is registered as its change
     * listener from onCreateView until onDestroyView.
     */
    RealmList<TeamMessage> teamMessages;
    TeamConversation selectedGroup;
    Realm realm;
    String conversationId;

    /**
     * Android needs a public no-argument constructor to recreate the fragment, so state travels
     * through the arguments bundle instead of constructor parameters.
     */
    public TeamMessageFragment() {
    }

    public static TeamMessageFragment newInstance(String conversationId) {
        TeamMessageFragment myFragment = new TeamMessageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the id is still there when the system recreates the fragment.
        args.putString("conversationId", conversationId);
        myFragment.setArguments(args);
        return myFragment;
    }

    public static TeamMessageFragment newInstance() {
        return new TeamMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_team_message, container, false);
        Log.i(TAG, "ON CREATE VIEW");

        realm = RealmManager.getRealm();

        // Expects the bundle written by newInstance(String) and an existing conversation with this
        // id.
        conversationId = this.getArguments().getString("conversationId");
        selectedGroup = realm.where(TeamConversation.class).equalTo("id", conversationId).findFirst();

        teamMessages = selectedGroup.getMessages();
        // Registering here means a commit that changes this list, such as the one in
        // insertTeamMessage, reaches onChange on this thread.
        teamMessages.addChangeListener(this);

        lvTeamMessage = (ListView) view.findViewById(R.id.lv_team_message);
        tvWriteMessage = (TextView) view.findViewById(R.id.tv_write_message);
        ImageView ivSendMessage = (ImageView) view.findViewById(R.id.iv_send_message);
        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field is cleared right after its text is read; the write itself
                // finishes later on a background thread.
                insertTeamMessage(tvWriteMessage.getText().toString());
                tvWriteMessage.setText("");
            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setToolbarTitle("Group : " + selectedGroup.getName());

        mAdapter = new TeamMessageAdapter(getActivity());
        lvTeamMessage.setAdapter(mAdapter);
        // Loads the messages present now; later additions arrive through onChange.
        mAdapter.updateList(selectedGroup.getMessages());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }
    
    @Override
    public void onDestroyView() {
        // The listener is removed only while the realm is still open, and the reference is dropped
        // along with the view.
        if (realm != null && !realm.isClosed()) {
            teamMessages.removeChangeListener(this);
            teamMessages = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onChange(RealmList<TeamMessage> teamMessages) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void insertTeamMessage(final String messageContent) {
        // Generated up front so the same primary key can be passed to the Router in onSuccess
        // after the commit.
        final String messageId = UUID.randomUUID().toString();
        // Read on the main thread; index 0 is used as longitude and index 1 as latitude below.
        final double[] location = ((MainActivity) getActivity()).getLocation();
        // The success callback may run after the fragment has left its activity.
        final Context context = getContext().getApplicationContext();
        // The transaction runs on a background Realm, so the conversation and traveller are
        // queried again there instead of reusing selectedGroup, which belongs to this thread's
        // Realm.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TeamConversation teamConversation = realm.where(TeamConversation.class).equalTo("id", conversationId).findFirst();

                double longitude = location[0];
                double latitude = location[1];

                Traveller traveller = realm.where(Traveller.class).findFirst();
                TeamMessage teamMessage = realm.createObject(TeamMessage.class);
                teamMessage.setSender(null);
                teamMessage.setContent(messageContent);
                teamMessage.setMe(true);
                teamMessage.setRef(-1L);

                // Created with messageId as its primary key, the id the RouteMessage later refers
                // to.
                Message message = realm.createObject(Message.class, messageId);
                message.setAutoIncrementId(RealmUtils.getNextId(realm, Message.class));
                message.setMessageClass(TeamMessage.class.getCanonicalName());
                // chat member message type
                message.setMessageType(MessageType.USER_MESSAGE);
                message.setEventId(teamConversation.getEid());
                message.setParkId(-1);
                message.setSenderId(traveller.getSemId());
                message.setSendDate(new Date());    // TODO - Sprawdzic czy potrzebne?
                message.setCreationDate(new Date());    // przy localnych zawsze te same
                message.setLatitude(latitude);
                message.setLongitude(longitude);

                message.setTransmissionType(0);
                message.setSatId((short) 0);
                teamMessage.setMessage(message);
                // Appending to the conversation's list is the change that triggers onChange once
                // the transaction commits.
                teamConversation.addMessage(teamMessage);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs only after a successful commit, so the Router is given an id whose Message
                // is already stored.
                RouteMessage routeMessage = new RouteMessage(TeamMessage.class, MessageType.USER_MESSAGE, messageId);
                Router.getInstance().withContext(context).addMessage(routeMessage);
                MessageTrend.logView(RealmManager.getRealm(), MessageTrend.SEND_CHAT_MEMBER);
            }
        });
    }

    public void showGroupDetailsFragment() {
        // selectedGroup stays null until onCreateView has loaded it, so nothing opens before then.
        if (selectedGroup != null) {
            TeamGroupDetailsFragment fragment = TeamGroupDetailsFragment.newInstance(selectedGroup.getId());
            MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
        }
    }

}
