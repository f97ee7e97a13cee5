/*
 * Shows the chat thread attached to one observation message and lets the user add lines to it. The
 * observation is found in Realm by the message id passed in the arguments. A change listener on
 * its chat list refreshes the adapter until onDestroyView removes that listener. Sending writes a
 * new chat entry in an async transaction and, once the write commits, hands the entry's id to the
 * Router. Tapping an unread received line marks it read, then starts a service that sends a read
 * acknowledgement.
 */
package com.cc.sensa.f_protect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.ObservationChatListViewAdapter;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.model.message.ObservationChat;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.service.SendAckReadMessageService;
import com.cc.sensa.util.Widget;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.UUID;

public class ObservationChatFragment extends Fragment implements RealmChangeListener<RealmList<ObservationChat>> {

    private static final String TAG = "ObservationChatFragment";

    ListView lvObservationChat;
    TextView tvWriteMessage;
    ObservationChatListViewAdapter mAdapter;
    Realm realm;

    MessageObservation messageObservation;

    /**
     * Id of the observation's message, used here and again inside the send transaction to find the
     * observation.
     */
    String observationId;

    public static ObservationChatFragment newInstance(String observationId) {
        Bundle bundle = new Bundle();
        bundle.putString("observationId", observationId);
        ObservationChatFragment fragment = new ObservationChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Reuses the SOS screen layout, so the list and input views keep their SOS ids.
        View view = inflater.inflate(R.layout.fragment_protect_sos, container, false);

        lvObservationChat = (ListView) view.findViewById(R.id.lv_sos);
        tvWriteMessage = (TextView) view.findViewById(R.id.tv_write_message);
        ImageView ivSendMessage = (ImageView) view.findViewById(R.id.iv_send_message);

        Log.i(TAG, "ON CREATE VIEW");

        observationId = getArguments().getString("observationId");

        realm = RealmManager.getRealm();
        // findFirst returns null when no observation has this id; the next line then throws, so
        // the observation must already be stored.
        messageObservation = realm.where(MessageObservation.class).equalTo("message.id", observationId).findFirst();

        // The listener is registered before mAdapter exists; onChange checks mAdapter for null to
        // cover a change that arrives in between.
        messageObservation.getObservationChats().addChangeListener(this);

        mAdapter = new ObservationChatListViewAdapter(getActivity());
        lvObservationChat.setAdapter(mAdapter);
        // The adapter is given the live Realm list, so onChange only needs notifyDataSetChanged
        // rather than a new list.
        mAdapter.updateList(messageObservation.getObservationChats());
        // The write callbacks below may run after the fragment has left its activity.
        final Context context = getContext().getApplicationContext();

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is created on the UI thread and captured, so the transaction stores the
                // entry and the success callback routes it under the same id.
                final String messageId = UUID.randomUUID().toString();
                // The location is read on the UI thread; the transaction takes index 0 as
                // longitude and index 1 as latitude.
                final double[] location = ((MainActivity) getActivity()).getLocation();
                final String messageContent = tvWriteMessage.getText().toString();
                // Empty text shows a toast and writes nothing.
                if (messageContent.length() > 0) {

                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            double longitude = location[0];
                            double latitude = location[1];

                            // The first stored Park and Traveller are used; if either is missing,
                            // the getter call on it throws inside the transaction.
                            Park park = realm.where(Park.class).findFirst();
                            int parkId = park.getParkIdEpp();
                            Traveller traveller = realm.where(Traveller.class).findFirst();

                            // The observation is queried again in the transaction's own Realm
                            // because the UI-thread object cannot be used on this thread.
                            MessageObservation messageObservation = realm.where(MessageObservation.class)
                                    .equalTo("message.id", observationId).findFirst();
                            ObservationChat observationChat = MessageHelper.insertObservationChat(
                                    realm, messageId,
                                    parkId, traveller.getSemId(), messageObservation.getMessage().getEventId(),
                                    null, latitude, longitude, true, false, false, messageContent, 0);

                            // Appending to the observed list fires onChange on the UI thread once
                            // the write commits, which refreshes the visible list.
                            messageObservation.addObservationChat(observationChat);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // The input is cleared only after a successful commit, so text is kept
                            // if the write does not succeed.
                            tvWriteMessage.setText("");

                            // The route message carries the stored class, the message type and the
                            // new id, so the entry can be found again for delivery.
                            RouteMessage routeMessage = new RouteMessage(ObservationChat.class, MessageType.OBSERVATION_CHAT, messageId);
                            Router.getInstance()
                                    .withContext(context)
                                    .addMessage(routeMessage);
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "Empty message not allowed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lvObservationChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same live list that the adapter was given, so the position matches
                // the tapped row.
                ObservationChat observationChat = messageObservation.getObservationChats().get(position);

                final String eid = messageObservation.getMessage().getEventId();
                final long messageRef = observationChat.getRef();

                // Only received, unread lines start a write; the user's own lines and lines
                // already read are ignored.
                if (!observationChat.isMe() && !observationChat.isRead()) {
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The record is found again by ref among the received lines because
                            // managed objects cannot cross from the UI thread to the transaction thread.
                            ObservationChat observationChat = realm.where(ObservationChat.class).equalTo("ref", messageRef).equalTo("me", false).findFirst();
                            observationChat.setRead(true);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // Uses the application context captured earlier, which stays valid if
                            // the fragment is detached before the commit.
                            Intent intent = new Intent(context, SendAckReadMessageService.class);
                            intent.putExtra("ref", messageRef);
                            intent.putExtra("eid", eid);
                            intent.putExtra("mty", MessageType.READ_MESSAGE_ACK);
                            intent.putExtra("shouldBeSaved", true);
                            context.startService(intent);
                        }
                    });
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners can only be removed while the Realm is open, so removal is skipped once it has
        // been closed.
        if (!realm.isClosed()) {
            messageObservation.getObservationChats().removeChangeListener(this);
            messageObservation = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //Show dialog if user not activate the location service
        Widget.showDialogEnableLocation(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onChange(RealmList<ObservationChat> observationChats) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
