/*
 * Opens outgoing SIP SUBSCRIBE sessions so the client receives device state notifications for one
 * user. subscribeToEvents issues one subscription per event name in a fixed order. Each name goes
 * through the overload chain: the first overload defaults the Accept type to text/plain, and the
 * second builds the sip:user@domain URI, creates a session on the stack held by
 * SipManager.mSipService, sets the Event and Accept headers and calls subscribe().
 * SipManager.mSipService must be set before any call, because it is dereferenced for every
 * subscription.
 */
package com.cc.sensa.subscription;

import android.util.Log;

import com.cc.sensa.sip.SipManager;
import com.cc.sensa.sip.SipServiceHelper;

import org.doubango.ngn.sip.NgnSubscriptionSession;
import org.doubango.ngn.utils.NgnUriUtils;

public class SipSubscribe {

    private static final String TAG = SipServiceHelper.class.getCanonicalName();

    /**
     * Each call creates fresh sessions for all thirteen events, and nothing here tracks or removes
     * sessions from earlier calls. The boolean results are not checked, so one failed subscription
     * does not stop the ones after it.
     */
    public static void subscribeToEvents(String username, String domain) {

        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_REG, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_SIM_STATUS, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_SIGNAL_STRENGTH, username,  domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_NETWORK_REGISTRATION, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_BATTERY, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_SOS_STATE, username,  domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_INTERNET_CONNECTION, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_CONNECTED_USERS, username,  domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_USER_PRIVILEGES, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_CALL_STATUS, username,  domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_CALL_DETAILS, username,  domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_ALERTS, username, domain);
        subscribeToCustomEvent(EventSubscribe.SUBSCRIPTION_EVENT_SBD_REG, username, domain);

    }

    /**
     * Fixes the Accept type to text/plain for every event subscribed through subscribeToEvents.
     */
    private static boolean subscribeToCustomEvent(String strSubscriptionEventName, String SIP_USERNAME, String SIP_DOMAIN) {

        return subscribeToCustomEvent(
                strSubscriptionEventName,
                "text/plain",
                SIP_USERNAME,
                SIP_DOMAIN);
    }

    private static boolean subscribeToCustomEvent(final String eventName,
                                                  final String contentType,
                                                  String SIP_USERNAME,
                                                  String SIP_DOMAIN) {
        // For username u and domain d, the format yields sip:u@d, which is then passed through
        // NgnUriUtils.makeValidSipUri.
        final String uri = NgnUriUtils.makeValidSipUri(String.format("sip:%s@%s", SIP_USERNAME, SIP_DOMAIN));
        final NgnSubscriptionSession mNgnSubscriptionSession = NgnSubscriptionSession.createOutgoingSession(
                SipManager.mSipService.getSipStack(),
                uri,
                NgnSubscriptionSession.EventPackageType.None
        );
        // Any existing Event and Accept headers are removed before adding, so each header ends up
        // with exactly the custom value set here.
        mNgnSubscriptionSession.removeHeader("Event");
        mNgnSubscriptionSession.removeHeader("Accept");
        mNgnSubscriptionSession.addHeader("Event", eventName);
        mNgnSubscriptionSession.addHeader("Accept", contentType);
        Log.d(TAG, "Subscribing to " + eventName + ", with content type: " + contentType + ", Session ID: " + mNgnSubscriptionSession.getId());
        // Returns whether the SUBSCRIBE was started; the session object is not kept after this
        // method returns.
        return mNgnSubscriptionSession.subscribe();
    }

}
