/*
 * Lists every stored SOS message and lets the user send a new one. The list is a live Realm query
 * whose change listener refreshes the adapter until onDestroyView removes it. Sending stores a new
 * SOS in an async transaction; once the write commits, the input is cleared, the message is queued
 * with the Router and a send event is logged. Tapping an unread received message marks it read,
 * then starts the read-acknowledgement service. The parent must be a ProtectRootFragment, whose
 * bottom bar this fragment marks when it is created.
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

import butterknife.ButterKnife;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.SosListViewAdapter;
import com.cc.sensa.model.MessageTrend;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.service.SendAckReadMessageService;
import com.cc.sensa.util.Widget;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.UUID;

public class SosFragment extends Fragment implements RealmChangeListener<RealmResults<MessageSos>> {

    private static final String TAG = "SosFragment";

    ListView lvSosMessage;
    TextView tvWriteMessage;
    SosListViewAdapter mAdapter;
    RealmResults<MessageSos> mSosMessages;
    Realm realm;

    public static SosFragment newInstance() {
        return new SosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protect_sos, container, false);

        lvSosMessage = ButterKnife.findById(view, R.id.lv_sos);
        tvWriteMessage = ButterKnife.findById(view, R.id.tv_write_message);
        ImageView ivSendMessage = ButterKnife.findById(view, R.id.iv_send_message);

        Log.i(TAG, "ON CREATE VIEW");

        realm = RealmManager.getRealm();
        // Unfiltered and unsorted live results; new or changed SOS rows appear without querying
        // again.
        mSosMessages = realm.where(MessageSos.class).findAll();
        // Registered before mAdapter is set; onChange checks for null to cover that gap.
        mSosMessages.addChangeListener(this);

        mAdapter = new SosListViewAdapter(getActivity());
        lvSosMessage.setAdapter(mAdapter);
        mAdapter.updateList(mSosMessages);
        // The write callbacks below may run after the fragment has left its activity.
        final Context context = getContext().getApplicationContext();

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on the UI thread and captured, so the stored SOS and the routed message
                // share one id.
                final String messageId = UUID.randomUUID().toString();
                final double[] location = ((MainActivity) getActivity()).getLocation();
                final String messageContent = tvWriteMessage.getText().toString();
                // Empty text shows a toast and stores nothing.
                if (messageContent.length() > 0) {
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // The location array holds longitude at index 0 and latitude at index
                            // 1.
                            double longitude = location[0];
                            double latitude = location[1];

                            // The first stored Park supplies the id twice: once as an int and once
                            // as text in the next argument, so park 12 gives "12".
                            Park park = realm.where(Park.class).findFirst();
                            int parkId = park.getParkIdEpp();
                            Traveller traveller = realm.where(Traveller.class).findFirst();

                            MessageHelper.insertSos(
                                    realm,
                                    messageId, parkId, traveller.getSemId(), "" + parkId,
                                    null, latitude, longitude,
                                    true, false, false,
                                    -1L, messageContent, "", 0);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            tvWriteMessage.setText("");

                            // Routing waits for the commit, so the id passed here always names a
                            // stored row.
                            RouteMessage routeMessage = new RouteMessage(MessageSos.class, MessageType.SOS, messageId);
                            Router.getInstance()
                                    .withContext(context)
                                    .addMessage(routeMessage);

                            // Logs one SEND_SOS event only after the SOS has been committed, using
                            // a Realm fetched on the callback thread.
                            MessageTrend.logView(RealmManager.getRealm(), MessageTrend.SEND_SOS);
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "Please type in your sos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lvSosMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same live results the adapter shows, so the position matches the
                // tapped row.
                MessageSos messageSos = mSosMessages.get(position);

                // The acknowledgement id joins event id and sender id with a comma; event "7" from
                // sender "42" gives "7,42".
                final String eid = messageSos.getMessage().getEventId() + "," + messageSos.getMessage().getSenderId();
                final long messageRef = messageSos.getRef();
                // Sender and event are copied as plain strings because the managed message cannot
                // be read on the transaction thread.
                final String senderId = messageSos.getMessage().getSenderId();
                final String eventId = messageSos.getMessage().getEventId();

                // Only received, unread messages start a write; the user's own messages and
                // messages already read are ignored.
                if (!messageSos.isMe() && !messageSos.isRead()) {
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The message is found again because managed objects cannot be shared
                            // with the transaction thread; a ref alone may repeat across senders.
                            MessageSos messageSos = MessageHelper.findSos(realm, messageRef, senderId, eventId);
                            messageSos.setRead(true);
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
            mSosMessages.removeChangeListener(this);
            mSosMessages = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ProtectRootFragment) getParentFragment()).refreshBottomNavigationView(ProtectRootFragment.SOS_FRAGMENT);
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
    public void onChange(RealmResults<MessageSos> sosMessages) {
        // mAdapter can still be null if a change arrives before it is set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
