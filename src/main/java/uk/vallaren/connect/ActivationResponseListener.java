/*
 * Handles a parsed activation response. A publicKey marks success: the key and contact name are
 * saved as the activated state, any credit balance is stored, and completion is posted to the
 * delegate. A body without publicKey is reported as an authentication failure, and a JSON error as
 * a communication failure, each only when a delegate is set.
 */
package uk.vallaren.connect;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import uk.vallaren.connect.enums.R7ActivationState;

class ActivationResponseListener implements Response.Listener<JSONObject> {
    final ConnectComms comms;

    ActivationResponseListener(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void onResponse(JSONObject response) {
        String deviceName = null;
        Log.i("CONNECT", response.toString());
        try {
            // Only the presence of publicKey decides success; a body with contactName but no key
            // still fails.
            if (response.has("publicKey")) {
                String previousDeviceName = null;
                if (response.has("previousDeviceName")) {
                    previousDeviceName = response.getString("previousDeviceName");
                }
                if (response.has("contactName")) {
                    deviceName = response.getString("contactName");
                }
                // Saved before anything is posted, so the activated state is stored even when no
                // delegate is set.
                this.comms.saveActivationState(R7ActivationState.R7ActivationStateActivated, response.getString("publicKey"), deviceName);
                if (response.has("creditBalance")) {
                    // If creditBalance cannot be read as an int, the JSONException reaches the
                    // catch after the state was saved, and the delegate gets a communication
                    // failure.
                    this.comms.setCreditBalance(response.getInt("creditBalance"));
                }
                if (!(this.comms.activationDelegate == null || this.comms.activationDelegate.get() == null)) {
                    ConnectComms.mainHandler.post(new ActivationCompletedTask(this, previousDeviceName, deviceName));
                }
            } else if (this.comms.activationDelegate != null && this.comms.activationDelegate.get() != null) {
                ConnectComms.mainHandler.post(new ActivationAuthFailedTask(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.comms.activationDelegate != null && this.comms.activationDelegate.get() != null) {
                ConnectComms.mainHandler.post(new ActivationCommFailedTask(this));
            }
        }
    }
}
