/*
 * Turns the body of an incoming subscription NOTIFY into application events.
 * parseSubscriptionEvent parses the XML and switches on the lower-cased root element name. For
 * signal-strength, network-registration, battery and sbd-registration-state, it reads child
 * element text, stores a new event object in the matching static field of SubscriptionEventData,
 * and posts that same object on the default EventBus. A root name with no case is only logged as
 * unknown.
 */
package com.cc.sensa.subscription;

import android.util.Log;

import com.cc.sensa.events.BatteryStatusSubscriptionEvent;
import com.cc.sensa.events.NetworkRegSubscriptionEvent;
import com.cc.sensa.events.SBDRegStatusSubscriptionEvent;
import com.cc.sensa.events.SignalStrengthSubscriptionEvent;
import com.cc.sensa.util.XMLUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;

public class SipNotify {

    private static final String TAG = SipNotify.class.getSimpleName();

    /**
     * Takes the raw NOTIFY body. An empty string is skipped after logging, and so is a null
     * Document from XMLUtils.parseXML, so neither case posts anything.
     */
    public static void parseSubscriptionEvent(String strMessage) {

        // Logs under the fixed tag INCOMING_NOTIFY rather than TAG, before any check, so empty and
        // unparsable bodies are logged too.
        Log.i("INCOMING_NOTIFY", "Message: " + strMessage);
        if (!strMessage.equals("")) {
            Document doc = XMLUtils.parseXML(strMessage);
            if (doc != null) {
                // Lower-casing lets a root such as <Battery> match the lowercase case labels;
                // Locale.US keeps the result independent of the device locale (for example,
                // Turkish dotted and dotless i).
                String strParentNodeName = doc.getDocumentElement().getNodeName().toLowerCase(Locale.US);

                switch (strParentNodeName) {
                    case "sim-status":
                        break;
                    case "user-privileges":

                        break;
                    case "user-details":


                        break;
                    case "current-gps-location":
                        // The fix flag must equal the exact text "true": String.equals is
                        // case-sensitive, so "TRUE" or " true" skips the block.
                        String strGpsFix = doc.getElementsByTagName("gps-fix").item(0).getTextContent();
                        if (strGpsFix.equals("true")) {
                            String strValidLocation = doc.getElementsByTagName("valid-location-data").item(0).getTextContent();
                            String strSource = doc.getElementsByTagName("source").item(0).getTextContent();
                            String strGpsPowered = doc.getElementsByTagName("gps-powered-on").item(0).getTextContent();
                            String strTime = doc.getElementsByTagName("time").item(0).getTextContent();
                            String strLatitude = doc.getElementsByTagName("latitude").item(0).getTextContent();
                            String strLatitudeAcc = doc.getElementsByTagName("latitude-accuracy").item(0).getTextContent();
                            String strLongitude = doc.getElementsByTagName("longitude").item(0).getTextContent();
                            String strLongitudeAcc = doc.getElementsByTagName("longitude-accuracy").item(0).getTextContent();
                            String strAltitude = doc.getElementsByTagName("altitude").item(0).getTextContent();
                            String strAltitudeAcc = doc.getElementsByTagName("altitude-accuracy").item(0).getTextContent();
                            String strDirection = doc.getElementsByTagName("direction").item(0).getTextContent();
                            String strGroundSpeed = doc.getElementsByTagName("ground-speed").item(0).getTextContent();
                            String strGroundSpeedAcc = doc.getElementsByTagName("ground-speed-accuracy").item(0).getTextContent();
                            String strVertspeed = doc.getElementsByTagName("vertical-speed").item(0).getTextContent();
                            String strSatVisible = doc.getElementsByTagName("satellites-visible").item(0).getTextContent();
                        }
                        break;

                    case "signal-strength":
                        // getElementsByTagName searches the whole document at any depth, and
                        // item(0) takes the first match in document order. If the element is
                        // missing, item(0) is null and getTextContent throws a
                        // NullPointerException out of this method, so nothing is stored or posted.
                        String strSignal = doc.getElementsByTagName("value").item(0).getTextContent();
                        // The static field is assigned before posting, so a subscriber handling
                        // the event already sees the same instance in SubscriptionEventData.
                        SubscriptionEventData.signalStrengthSubscriptionEvent = new SignalStrengthSubscriptionEvent(strSignal);
                        EventBus.getDefault().post(SubscriptionEventData.signalStrengthSubscriptionEvent);
                        break;


                    case "network-registration":
                        // This case and sbd-registration-state both read a <status> element; only
                        // the root name decides which event type is built.
                        String strNetworkReg = doc.getElementsByTagName("status").item(0).getTextContent();
                        SubscriptionEventData.networkRegSubscriptionEvent = new NetworkRegSubscriptionEvent(strNetworkReg);
                        EventBus.getDefault().post(SubscriptionEventData.networkRegSubscriptionEvent);
                        break;
                    case "battery":
                        // All four battery values stay raw strings; for example, a capacity
                        // element containing 85 is passed on as "85".
                        String strBatteryCapacity = doc.getElementsByTagName("capacity").item(0).getTextContent();
                        String strBatteryPresent = doc.getElementsByTagName("present").item(0).getTextContent();
                        String strBatteryCharging = doc.getElementsByTagName("charging").item(0).getTextContent();
                        String strBatteryTemperature = doc.getElementsByTagName("temperature").item(0).getTextContent();
                        Log.i(TAG, "BATTERY: present: " + strBatteryPresent + " capacity: " + strBatteryCapacity + ", charging: " + strBatteryCharging + ", temp: " + strBatteryTemperature);
                        // The constructor order is capacity, present, charging, temperature, which
                        // differs from the order in the log line above, so swapping arguments here
                        // would mislabel the fields.
                        SubscriptionEventData.batteryStatusSubscriptionEvent = new BatteryStatusSubscriptionEvent(strBatteryCapacity, strBatteryPresent, strBatteryCharging, strBatteryTemperature);
                        EventBus.getDefault().post(SubscriptionEventData.batteryStatusSubscriptionEvent);
                        break;

                    case "sbd-registration-state":
                        String strSBDRegistrationState = doc.getElementsByTagName("status").item(0).getTextContent();
                        SubscriptionEventData.sbdRegStatusSubscriptionEvent = new SBDRegStatusSubscriptionEvent(strSBDRegistrationState);
                        EventBus.getDefault().post(SubscriptionEventData.sbdRegStatusSubscriptionEvent);
                        break;

                    case "internet-connection":
                        break;
                    case "call-status":
                        break;
                    default:
                        // Unlisted roots, including the other names defined in EventSubscribe,
                        // reach this branch and produce no event.
                        Log.i(TAG, "Unknown subscription NOTIFY event: " + strParentNodeName);
                        break;

                }
            }

       }
    }
}
