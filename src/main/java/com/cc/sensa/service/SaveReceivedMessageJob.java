/*
 * Saves each received message on the IntentService worker thread by passing the intent's data
 * string, this service and false to SaveMessageReceivedNew.saveMessageFromString.
 */
package com.cc.sensa.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

public class SaveReceivedMessageJob extends IntentService {

    public SaveReceivedMessageJob() {
        super("SaveReceivedMessageJob");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String compressedJson = intent.getDataString();
        Log.i("SaveReceivedMessageJob", "Execute");

        SaveMessageReceivedNew.saveMessageFromString(compressedJson, this, false);
    }
}
