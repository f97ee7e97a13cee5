/*
 * Carries a credit balance into a Runnable that passes it to the response delegate held by the
 * comms object.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class CreditBalanceRunnable implements Runnable {
    final ConnectComms comms;
    final int creditBalance;

    CreditBalanceRunnable(ConnectComms connectComms, int credit) {
        comms = connectComms;
        creditBalance = credit;
    }

    /**
     * The delegate reference must yield a non-null object when this runs.
     */
    @Override
    public void run() {
        ((R7DeviceResponseDelegate) comms.responseDelegate.get()).creditBalanceUpdated(creditBalance);
    }
}
