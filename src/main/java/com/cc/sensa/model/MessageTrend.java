/*
 * Counts app usage by writing one Realm record per viewed screen or sent message kind, keyed by
 * the int constants below. logView and logSpecieView both go through log, which wraps the insert
 * in its own write transaction on the caller's Realm. The caller keeps that Realm and must close
 * it.
 */
package com.cc.sensa.model;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Counts what the traveller views and sends: one record per event, of the trend types below.
 */
public class MessageTrend extends RealmObject {

    /**
     * Saved records hold these numbers, so changing a value changes the meaning of trends already
     * stored.
     */
    public static final int VIEW_MYTRIP_SUMMARY = 1;
    public static final int VIEW_MYTRIP_ITINERARY = 2;
    public static final int VIEW_MYTRIP_DETAIL = 3;
    public static final int VIEW_MYTRIP_ROUTING = 4;
    public static final int VIEW_TRAFFIC = 5;
    public static final int VIEW_MEMBER_LOCATE = 6;
    public static final int VIEW_SPECIE = 7;
    public static final int SEND_TRAFFIC = 8;
    public static final int SEND_SOS = 9;
    public static final int SEND_OBSERVATION = 10;
    public static final int SEND_CHAT_MEMBER = 11;

    /**
     * The species kind ("FAUNA", "FLORA" or "HERITAGE") of a species view.
     */
    private String value;

    /**
     * One of the constants above; value is filled only for VIEW_SPECIE.
     */
    private int trendType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    /**
     * Each log opens its own transaction.
     */
    public static void logView(Realm realm, int trendType) {
        // value stays null for every trend type except VIEW_SPECIE.
        log(realm, trendType, null);
    }

    public static void logSpecieView(Realm realm, String specieType) {
        log(realm, VIEW_SPECIE, specieType);
    }

    private static void log(Realm realm, int trendType, String value) {
        // Realm does not allow a nested beginTransaction, so the caller must not already be inside
        // a write transaction on this Realm.
        realm.beginTransaction();
        MessageTrend messageTrend = realm.createObject(MessageTrend.class);
        messageTrend.setTrendType(trendType);
        messageTrend.setValue(value);
        realm.commitTransaction();
    }
}
