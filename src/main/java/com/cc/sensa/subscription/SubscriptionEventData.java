/*
 * Holds the latest event object of each of four kinds that SipNotify builds from NOTIFY bodies.
 * Each field is overwritten before the same instance is posted on EventBus, so code can read the
 * last value later. Each field stays null until the first matching NOTIFY arrives.
 */
package com.cc.sensa.subscription;

import com.cc.sensa.events.BatteryStatusSubscriptionEvent;
import com.cc.sensa.events.NetworkRegSubscriptionEvent;
import com.cc.sensa.events.SBDRegStatusSubscriptionEvent;
import com.cc.sensa.events.SignalStrengthSubscriptionEvent;

public class SubscriptionEventData {

    public static NetworkRegSubscriptionEvent networkRegSubscriptionEvent;
    public static SignalStrengthSubscriptionEvent signalStrengthSubscriptionEvent;
    public static BatteryStatusSubscriptionEvent batteryStatusSubscriptionEvent;
    public static SBDRegStatusSubscriptionEvent sbdRegStatusSubscriptionEvent;

}
