package uk.vallaren.connect.protocol;

import uk.vallaren.connect.enums.R7ActivationDesistStatus;
import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.enums.R7ActivationMethod;
import uk.vallaren.connect.enums.R7ActivationState;

/**
 * Callback interface for activation progress; each method reports one event of a single activation
 * attempt.
 */
@SuppressWarnings("UnusedDeclaration")
public interface R7DeviceActivationDelegate {
	void activationStarted(R7ActivationMethod activationMethod);

	void activationStateUpdated(R7ActivationState activationState);

    void activationDesist(R7ActivationDesistStatus desistStatus, String desistMessage);

    /**
     * Reports success with the activation identifier, and the previous device name and contact
     * name from the activation reply.
     */
    void activationCompleted(String activationIdentifier, String previousDeviceName, String contactName);

	void activationFailed(R7ActivationError activationError);
}
