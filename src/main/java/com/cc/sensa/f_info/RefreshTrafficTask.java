/*
 * Works in three steps across threads: onPreExecute, on the UI thread, disables the button and
 * reads the position; doInBackground stores the request through its own Realm instance and returns
 * the message id; onPostExecute, back on the UI thread, queues that id with the Router and
 * re-enables the button. Only the id travels to the Router, so the message has to be committed
 * before it is queued, and this order of steps ensures that.
 */
package com.cc.sensa.f_info;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.cc.sensa.MainActivity;
import com.cc.sensa.model.Park;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageHelper;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.sem_message.sem.MessageFormat;

import io.realm.Realm;

import java.util.UUID;

/**
 * Asks the park for the current traffic: stores a TRAFFIC_INFO_REQUEST message to the park and
 * hands it to the Router. The park answers with traffic infos (type 23), which the traffic map
 * shows as they are stored. The refresh button is off while the request is being stored.
 */
public class RefreshTrafficTask extends AsyncTask<Void, Void, String> {

    private final View refreshButton;

    /**
     * Captured on the UI thread in onPreExecute, so the background step reads this array, not the
     * activity.
     */
    private double[] location;

    public RefreshTrafficTask(View refreshButton) {
        this.refreshButton = refreshButton;
    }

    @Override
    protected void onPreExecute() {
        refreshButton.setEnabled(false);
        location = ((MainActivity) refreshButton.getContext()).getLocation();
    }

    @Override
    protected String doInBackground(Void... params) {
        final String messageId = UUID.randomUUID().toString();
        // Realm instances are bound to the thread that opened them, so the worker thread opens its
        // own here and closes it after the transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Addressed to the first stored park, using getParkIdEpp and the address
                // MessageFormat.getSemParkId builds from it.
                int parkId = realm.where(Park.class).findFirst().getParkIdEpp();
                Traveller traveller = realm.where(Traveller.class).findFirst();
                // Stored with status WAITING under the random id, which is what doInBackground
                // hands to onPostExecute.
                MessageHelper.insertMinimalMessage(realm, messageId, parkId, traveller.getSemId(), MessageFormat.getSemParkId(parkId),
                        null, MessageType.TRAFFIC_INFO_REQUEST, location[1], location[0], MessageStatus.WAITING);
            }
        });
        realm.close();
        return messageId;
    }

    @Override
    protected void onPostExecute(String messageId) {
        // Runs only after doInBackground returned, when the transaction has already committed, so
        // the id names a stored message.
        Router.getInstance().withContext(refreshButton.getContext()).addMessage(new RouteMessage(Message.class, MessageType.TRAFFIC_INFO_REQUEST, messageId));
        refreshButton.setEnabled(true);
        Toast.makeText(refreshButton.getContext(), "Traffic refresh asked..", Toast.LENGTH_SHORT).show();
    }
}
