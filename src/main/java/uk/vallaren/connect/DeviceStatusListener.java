/*
 * Handles a JSON status response: a creditBalance field updates the balance on comms, and a desist
 * field triggers the no-activation desist handling.
 */
package uk.vallaren.connect;

import org.json.JSONException;
import org.json.JSONObject;

import uk.vallaren.connect.enums.R7ActivationDesistStatus;

class DeviceStatusListener implements com.android.volley.Response.Listener<JSONObject> {
    final ConnectComms comms;

    DeviceStatusListener(ConnectComms connectComms) {
        comms = connectComms;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The two checks are independent, so one response can do both.
        if (response.has("creditBalance")) {
            try {
                comms.setCreditBalance(response.getInt("creditBalance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the key's presence counts; its value is never read.
        if (response.has("desist")) {
            comms.handleFrameworkDesist(R7ActivationDesistStatus.R7ActivationDesistStatusNoActivation);
        }
    }
}
