/*
 * A generic BaseAdapter that holds a List reference, a Context and one shared MessageStatusHelper
 * for its subclasses. Subclasses implement only getView, using inflate to reuse recycled rows and
 * messageRow for the common chat-row layout.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.sensa.R;
import com.cc.sensa.util.MessageStatusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: row i shows element i of the live Realm list or results that the
 * fragment hands over in updateList, so the fragment's change listener only has to call
 * notifyDataSetChanged, and a click position indexes that same list.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final MessageStatusHelper statusHelper;

    /**
     * Starts empty, so getCount is 0 before the first updateList; updateList replaces the
     * reference and does not copy the list.
     */
    protected List<T> list = new ArrayList<>();

    public ListViewAdapter(Context context) {
        this.context = context;
        statusHelper = new MessageStatusHelper(context);
    }

    public void updateList(List<T> list) {
        this.list = list;
        // Needed when a new list object is handed over; changes inside the same live list only
        // need notifyDataSetChanged from the owner.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across changes.
        return position;
    }

    protected View inflate(int layout, View convertView, ViewGroup parent) {
        // A recycled row is returned as it is, still showing an old item, so callers must set
        // every field and listener again.
        if (convertView != null) {
            return convertView;
        }
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * A message row (item_message): the sender (hidden when empty), the text and the status line;
     * the traveller's own messages go to the right.
     */
    protected View messageRow(View convertView, ViewGroup parent, boolean me, String sender, String content, String status) {
        View row = inflate(R.layout.item_message, convertView, parent);
        ((LinearLayout) row).setGravity(me ? Gravity.END : Gravity.START);
        TextView tvSender = (TextView) row.findViewById(R.id.tv_message_sender);
        tvSender.setText(sender);
        // A null or empty sender hides the name line; the subclasses pass "" for the traveller's
        // own messages.
        tvSender.setVisibility(sender == null || sender.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_message_content)).setText(content);
        ((TextView) row.findViewById(R.id.tv_message_status)).setText(status);
        return row;
    }
}
