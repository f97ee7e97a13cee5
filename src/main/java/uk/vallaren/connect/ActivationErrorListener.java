/*
 * Receives Volley failures of the activation request, logs them, and posts an ActivationErrorTask
 * so the delegate hears of them on the handler's thread.
 */
package uk.vallaren.connect;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActivationErrorListener implements Response.ErrorListener {
    final ConnectComms comms;

    ActivationErrorListener(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("CONNECT", error.toString());
        // With no delegate set, or its referent gone, nothing is posted and the error is only
        // logged.
        if (!(this.comms.activationDelegate == null || this.comms.activationDelegate.get() == null)) {
            ConnectComms.mainHandler.post(new ActivationErrorTask(this, error));
        }
    }
}
