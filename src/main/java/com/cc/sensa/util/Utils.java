/*
 * Stateless static helpers used across the app. They convert dp to pixels, check the active
 * network and Wi-Fi, and compare the current Wi-Fi SSID with the one stored on the first Trip in
 * Realm. They also compute, range-check, format and parse dates. The ISO 8601 helpers share one
 * pattern and always work in UTC.
 */
package com.cc.sensa.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cc.sensa.model.Trip;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers: sizes, network state and dates.
 */
public class Utils {

    /**
     * The Z is quoted, so it is written and expected as a literal letter; the time zone comes from
     * iso8601() setting UTC, not from the text.
     */
    private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Converts a size in dp to pixels of this screen.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 5 dp gives 7.5, which returns 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as no
        // internet.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * True when the Wi-Fi network in use is the Iridium GO's whose SSID the trip holds.
     */
    public static boolean isConnectedToIridiumWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Opens the default Realm on the calling thread and closes it before the comparison, after
        // the SSID has been read into a local String.
        Realm realm = Realm.getDefaultInstance();
        Trip trip = realm.where(Trip.class).findFirst();
        String iridiumSSID = trip == null ? null : trip.getIridiumSSID();
        realm.close();
        // Android gives the SSID in double quotes.
        return wifiInfo != null && iridiumSSID != null && !iridiumSSID.isEmpty()
                && wifiInfo.getSSID().replace("\"", "").equals(iridiumSSID);
    }

    /**
     * Time from from to to, in hours ("h"...), seconds ("s"...) or else minutes ("min").
     */
    public static int getTimeDiff(String units, Date from, Date to) {
        // The result is negative when to is before from. Integer division truncates, so 5,400,000
        // ms gives 1 for "h", 5400 for "s" and 90 for any other unit, null included.
        long millis = to.getTime() - from.getTime();
        if (units != null && units.startsWith("h")) {
            return (int) (millis / 3600000);
        } else if (units != null && units.startsWith("s")) {
            return (int) (millis / 1000);
        }
        return (int) (millis / 60000);
    }

    /**
     * True when date is between from and to, both included.
     */
    public static boolean isWithinRange(Date date, Date from, Date to) {
        return !date.before(from) && !date.after(to);
    }

    /**
     * The date as UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
     */
    public static String getDateFormatIso8601(Date date) {
        return iso8601().format(date);
    }

    public static Date getDateFromFormatIso8601(String date) throws ParseException {
        return iso8601().parse(date);
    }

    /**
     * Makes a new formatter on every call, because SimpleDateFormat keeps parsing state and is not
     * safe to share between threads.
     */
    private static SimpleDateFormat iso8601() {
        SimpleDateFormat format = new SimpleDateFormat(ISO_8601, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
