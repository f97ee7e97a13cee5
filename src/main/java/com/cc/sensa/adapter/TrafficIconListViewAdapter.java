/*
 * Builds one row per entry of the inherited list from layout item_traffic_icon, filling the icon
 * from the metadata's icon file and the name beside it.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cc.sensa.R;
import com.cc.sensa.model.ParkMetadata;

/**
 * The kinds of traffic a traveller can report (park metadata of type 7): icon and name.
 */
public class TrafficIconListViewAdapter extends ListViewAdapter<ParkMetadata> {

    public TrafficIconListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkMetadata trafficIcon = list.get(position);
        View row = inflate(R.layout.item_traffic_icon, convertView, parent);
        ImageView ivIcon = (ImageView) row.findViewById(R.id.iv_item_icon);
        // Glide loads the file asynchronously, so the row is returned at once and the picture
        // appears when decoded; a new request on a reused ImageView replaces the earlier one.
        Glide.with(context).load(trafficIcon.getIcon().getInternalPath()).into(ivIcon);
        ((TextView) row.findViewById(R.id.tv_item_name)).setText(trafficIcon.getName());
        return row;
    }
}
