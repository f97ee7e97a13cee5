/*
 * Answers each broadcast it receives by posting an IridiumWifiConnectedEvent on the default
 * EventBus, with isConnected from Utils.isConnectedToIridiumWifi; the intent itself is never read,
 * so every delivery triggers a fresh check.
 */
package com.cc.sensa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cc.sensa.event.IridiumWifiConnectedEvent;
import com.cc.sensa.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Wi-Fi state changes: tells the screens whether the phone is now on the Iridium GO's Wi-Fi.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IridiumWifiConnectedEvent event = new IridiumWifiConnectedEvent();
        event.isConnected = Utils.isConnectedToIridiumWifi(context);
        EventBus.getDefault().post(event);
    }
}
