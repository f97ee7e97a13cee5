/*
 * Collects every MessageLog with sended false, posts them in one JSON array through the
 * synchronous uploadLog call, and sets sended to true on those same rows only when the server
 * answers 2xx, so failed or unanswered uploads are picked up again on a later run.
 */
package com.cc.sensa.network;

import android.util.Log;

import com.cc.sensa.model.MessageLog;
import com.cc.sensa.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the message log rows not yet sent to the SEM server, and marks them sent.
 */
public class SendMonitoringLog implements Runnable {

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // A fixed list of the rows found now: exactly these, and no row logged during the
            // upload, are the ones marked sent below.
            final List<MessageLog> logs = new ArrayList<>(realm.where(MessageLog.class).equalTo("sended", false).findAll());
            // Nothing to send: no request is made.
            if (logs.isEmpty()) {
                return;
            }
            JsonArray rows = new JsonArray();
            for (MessageLog log : logs) {
                JsonObject row = new JsonObject();
                row.addProperty("message", log.getMessage());
                row.addProperty("timestamp", Utils.getDateFormatIso8601(log.getTimestamp()));
                row.addProperty("user", log.getUser());
                row.addProperty("mode", log.getMode());
                row.addProperty("type", log.getType());
                rows.add(row);
            }
            if (SensaAPI.getInstance().getApiService().uploadLog(rows).execute().isSuccessful()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (MessageLog log : logs) {
                            log.setSended(true);
                        }
                    }
                });
            }
        } catch (IOException e) {
            // Network failure: the rows stay unsent, and Realm is still closed by finally.
            Log.w("SendMonitoringLog", "log not sent: " + e.getMessage());
        } finally {
            realm.close();
        }
    }
}
