/*
 * Wraps the default SharedPreferences of the given Context in typed getters and setters, so every
 * caller reads and writes the same store. Each setter writes through apply(), which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write
 * already sees the new value. When a key is unset, a read returns a fixed default: false, 0, null,
 * or the server_url string resource. Doubles are kept as their raw long bits because
 * SharedPreferences has no double type.
 */
package com.cc.sensa;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and small saved values, kept in the default shared preferences: the traveller
 * ids, whether the push token reached the server, the fake location, the fencing timestamps and the
 * backend address.
 */
public class ApplicationPreferences {

    private static final String TOKEN_SEND = "token_send";
    private static final String FAKE_LOCATION_ACTIVATED = "fake_location_activated";
    private static final String FAKE_LONGITUDE = "fake_longitude";
    private static final String FAKE_LATITUDE = "fake_latitude";
    /** Key of the backend address; unset, the string resource server_url is used. */
    public static final String SERVER_URL = "server_url";

    /**
     * Kept to resolve the string-resource keys of the traveller ids and the default server
     * address.
     */
    private final Context context;
    private final SharedPreferences preferences;

    public ApplicationPreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isTokenSend() {
        return preferences.getBoolean(TOKEN_SEND, false);
    }

    public void setTokenSend(boolean tokenSend) {
        preferences.edit().putBoolean(TOKEN_SEND, tokenSend).apply();
    }

    public boolean isFakeLocationActivated() {
        return preferences.getBoolean(FAKE_LOCATION_ACTIVATED, false);
    }

    public void setFakeLocation(boolean activated) {
        preferences.edit().putBoolean(FAKE_LOCATION_ACTIVATED, activated).apply();
    }

    /**
     * @return {longitude, latitude}
     */
    public double[] getFakeLocation() {
        // An unset key reads 0L, whose bits are 0.0, so a fake location never saved comes back as
        // {0.0, 0.0}.
        return new double[]{
                Double.longBitsToDouble(preferences.getLong(FAKE_LONGITUDE, 0)),
                Double.longBitsToDouble(preferences.getLong(FAKE_LATITUDE, 0))};
    }

    /**
     * doubleToLongBits keeps the exact value, so getFakeLocation returns the same doubles. Both
     * coordinates go in one edit, so they are saved together. This overload leaves the activated
     * flag as it is.
     */
    public void setFakeLocation(double longitude, double latitude) {
        preferences.edit()
                .putLong(FAKE_LONGITUDE, Double.doubleToLongBits(longitude))
                .putLong(FAKE_LATITUDE, Double.doubleToLongBits(latitude))
                .apply();
    }

    /**
     * Generic writers for keys the callers choose; TripListActivity saves the SEM id through this
     * one under the saved_traveller_semId resource string.
     */
    public void saveStringPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return the saved value, 0 when unset
     */
    public long getLongPreference(String key) {
        return preferences.getLong(key, 0);
    }

    public void saveLongPreference(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getTravellerId() {
        // null when no traveller id has been saved; TripListActivity passes the value on as is to
        // the trip download.
        return preferences.getString(context.getString(R.string.saved_traveller_id), null);
    }

    /**
     * The traveller's id on the message server, saved by the trip choice.
     */
    public String getTravellerSemId() {
        return preferences.getString(context.getString(R.string.saved_traveller_semId), null);
    }

    /**
     * Base URL of the backend, ending with "/".
     */
    public String getServerUrl() {
        // A value saved under SERVER_URL takes precedence over the resource. DownloadIconTask
        // resolves relative image urls against this address, which is why the trailing "/"
        // matters: without it, the last path segment is replaced rather than extended.
        return preferences.getString(SERVER_URL, context.getString(R.string.server_url));
    }
}
