/*
 * Maps a Volley error to an activation failure code for the activation delegate; only
 * ActivationErrorListener posts it, after checking that the delegate and its referent exist.
 */
package uk.vallaren.connect;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationErrorTask implements Runnable {
    final VolleyError error;
    final ActivationErrorListener listener;

    ActivationErrorTask(ActivationErrorListener activationErrorListener, VolleyError volleyError) {
        this.listener = activationErrorListener;
        this.error = volleyError;
    }

    @Override
    public void run() {
        // AuthFailureError and its subclasses give the authentication code; any other VolleyError
        // gives the communication code.
        if (this.error instanceof AuthFailureError) {
            ((R7DeviceActivationDelegate) this.listener.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorAuthentication);
        } else {
            ((R7DeviceActivationDelegate) this.listener.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorCommunication);
        }
    }
}
