/*
 * Queries every MessageAlert through the Realm from RealmManager, registers itself as the change
 * listener and feeds the results to an anonymous ListViewAdapter. Each change in the store calls
 * notifyDataSetChanged, so rows redraw from the same results without a new query. The listener is
 * removed in onDestroyView.
 */
package com.cc.sensa.f_protect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.ListViewAdapter;
import com.cc.sensa.model.message.MessageAlert;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * The alerts received from the park (message type 21): title, text, reception date, and whether
 * the park has marked the alert solved (type 22). The list follows the store.
 */
public class AlertFragment extends Fragment implements RealmChangeListener<RealmResults<MessageAlert>> {

    Realm realm;
    RealmResults<MessageAlert> mAlerts;
    ListViewAdapter<MessageAlert> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = RealmManager.getRealm();
        // findAll gives live results that Realm updates in place, so the adapter is handed them
        // once and onChange only asks for a redraw.
        mAlerts = realm.where(MessageAlert.class).findAll();
        mAlerts.addChangeListener(this);

        mAdapter = new ListViewAdapter<MessageAlert>(getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MessageAlert alert = list.get(position);
                String status = statusHelper.getReceivedStatus(alert.getMessage());
                // A solved alert keeps its reception status, with " - " and the alert_solved text
                // appended after it.
                if (alert.isSolved()) {
                    status = status + " - " + getString(R.string.alert_solved);
                }
                // isMe is false because alerts never come from the traveller; the title fills the
                // sender slot.
                return messageRow(convertView, parent, false, alert.getTitle(), alert.getContent(), status);
            }
        };
        // The view is a bare ListView built in code, with no layout file.
        ListView lvAlert = new ListView(getContext());
        lvAlert.setAdapter(mAdapter);
        mAdapter.updateList(mAlerts);
        return lvAlert;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent has to be a ProtectRootFragment; it is told which tab is showing.
        super.onActivityCreated(savedInstanceState);
        ((ProtectRootFragment) getParentFragment()).refreshBottomNavigationView(ProtectRootFragment.ALERT_FRAGMENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed only while the Realm is still open; the Realm itself is not
        // closed here.
        if (!realm.isClosed()) {
            mAlerts.removeChangeListener(this);
        }
    }

    @Override
    public void onChange(RealmResults<MessageAlert> alerts) {
        // Guards against a change arriving before the adapter exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
