/*
 * Defines the full set of configurable settings for one kind of tracking device, and sends reads,
 * writes and incoming value bytes for those settings through the inherited ConnectDevice methods.
 * The constructor builds each DeviceParameter once. Each one gets the ordinal of an
 * R7GenericDeviceParameter constant, a UUID, a title, a description and the labelled value options
 * it accepts, and is then filed both in the inherited parameters() list and, for all but two, in
 * one category list that a getter hands out. After construction nothing here adds or removes
 * entries. The enum-taking wrappers turn a constant into its ordinal before calling the inherited
 * int-based methods, initialConnection asks for the two read-only status entries, and valueUpdated
 * finds an entry by UUID and stores the first byte it receives. Parameters and their options are
 * keyed by enum ordinals, so the declaration order of those enums is part of each parameter's
 * identity.
 */
package uk.vallaren.connect.device;

import java.util.ArrayList;
import java.util.UUID;

import uk.vallaren.connect.ConnectComms;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceParameter;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsBluetoothLossStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsColdTemperature;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsCollisionDuration;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsCollisionStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsCollisionThreshold;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsGeofenceCheckFrequency;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsGeofenceDistance;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsGeofenceStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsHotTemperature;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsPowerLossStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsTemperatureCheckFrequency;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueAlertsTemperatureStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueExternalBaudRate;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueExternalMobWatcher;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueExternalSampleRate;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueExternalStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGPSEarlyWakeup;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGPSFixesbeforeaccept;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGPSHotStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGPSMode;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGpxLoggingPeriod;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueGpxLoggingStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueMailboxCheckFrequency;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueMailboxCheckStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueScreenTimeout;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingActivitySenseHighThreshold;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingActivitySenseLowThreshold;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingActivitySenseStatus;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingBurstFixPeriod;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingBurstTransmitPeriod;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingFrequency;
import uk.vallaren.connect.device.r7generic.R7GenericDeviceValueTrackingStatus;

/**
 * ConnectDevice subclass whose parameter catalogue is fixed entirely in the constructor. The rest
 * of the class consists of accessors for the category lists and thin wrappers that take enum
 * constants in place of raw int identifiers, plus the two ConnectDevice callbacks it overrides.
 */
public class R7GenericDevice extends ConnectDevice {

	/**
	 * The category lists are raw ArrayList types, so their elements come back as Object and
	 * callers must cast to DeviceParameter. Every object in them is the same instance that sits in
	 * parameters(), so a cached value stored through one list is visible through the other. This
	 * one ends up holding the seven tracking entries, in the order they are built below.
	 */
	private ArrayList trackingParameters;
	/**
	 * Holds the twelve alert entries: the Bluetooth loss, collision, geofence, power loss and
	 * temperature settings, in construction order.
	 */
	private ArrayList alertParameters;
	private ArrayList mailboxParameters;
	/**
	 * Holds the four GPS tuning entries: early wakeup, fix mode, fixes before accept and hot
	 * status.
	 */
	private ArrayList gpsParameters;
	private ArrayList otherParameters;
	/**
	 * Holds the two GPX logging entries: the write period and the on/off status.
	 */
	private ArrayList loggingParameters;
	private ArrayList screenParameters;
	/**
	 * Holds the four external device entries: status, MOB Watcher, sample rate and baud rate.
	 */
	private ArrayList externalParameters;

	/**
	 * Constructor
	 * @param connectComms ConnectComms instance
	 * @param name Device name
	 * @param version Device version
	 */
	public R7GenericDevice(ConnectComms connectComms, String name, String version) {
		// The base constructor runs first, as Java requires, and sets up the ConnectDevice state
		// behind parameters(), which every block below appends to.
		super(connectComms, name, version);
		
		// All category lists must exist before the first parameter block runs, because each block
		// adds to one of them. A list left null would throw NullPointerException at its first add,
		// partway through construction.
		trackingParameters = new ArrayList();
		alertParameters = new ArrayList();
		mailboxParameters = new ArrayList();
		gpsParameters = new ArrayList();
		otherParameters = new ArrayList();
		loggingParameters = new ArrayList();
		screenParameters = new ArrayList();
		externalParameters = new ArrayList();
			
		// A single local is reused for every entry. Each block assigns a fresh DeviceParameter
		// before configuring it, so the objects already stored in the lists are never touched
		// again by later blocks.
		DeviceParameter parameter;

		// The first two entries report status and are not settings: the description is empty, no
		// value options are attached and the entry is marked read-only.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGpsStatus.ordinal(), UUID.fromString("9c6edb37-11e7-4055-9fc7-ee27d10d6848"), "GPS", "");
		// Read-only is set before the entry is published to parameters(), so no code that reads
		// the list can see the entry in a writable state.
		parameter.setReadonly(true);
		// The status entries go only into parameters() and into no category list, so they are
		// reached through parameters() or through the UUID lookup in valueUpdated, never through
		// the category getters.
		parameters().add(parameter);
		// Second read-only status entry, built the same way as the first. initialConnection
		// requests these two entries on connect.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterIridiumStatus.ordinal(), UUID.fromString("0063046d-51f7-4c5b-be3a-37fce82a5500"), "Iridium", "");
		parameter.setReadonly(true);
		// Once the two status entries are added, everything that follows is a user setting with a
		// closed list of labelled options.
		parameters().add(parameter);
		
		// Tracking
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingStatus.ordinal(), UUID.fromString("639e1d0d-121d-43cb-94cf-aedba3907919"), "Status", "Whether normal position reporting is active");
		// Each option pairs an integer key with a display label. The key is the ordinal of the
		// matching value enum constant, its zero-based declaration position, so the key for Off or
		// On depends only on where that constant sits in R7GenericDeviceValueTrackingStatus.
		parameter.addValueOption(R7GenericDeviceValueTrackingStatus.R7GenericDeviceValueTrackingStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueTrackingStatus.R7GenericDeviceValueTrackingStatusOn.ordinal(), "On");
		// Every setting is added to parameters() first and then to its category list. Both lists
		// keep the same reference, so the order of these two calls does not change what either
		// list holds.
		parameters().add(parameter);
		trackingParameters.add(parameter);

        // The tracking interval has fifteen options: Continuous, thirteen fixed intervals from 5
        // minutes to 12 hours, and Burst. The key is an ordinal and not the minute count, so
        // choosing "5 min" sends the position of the 5min constant rather than the number 5.
        parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingFrequency.ordinal(), UUID.fromString("42d1b719-d17e-41e4-9023-ef6e502f8be7"), "Frequency", "How often the device is set to transmit a position");
        // Continuous is added first and Burst last, with the timed intervals in between, in
        // ascending order of their labels.
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequencyContinuous.ordinal(), "Continuous");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency5min.ordinal(), "5 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency10min.ordinal(), "10 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency15min.ordinal(), "15 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency20min.ordinal(), "20 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency30min.ordinal(), "30 min");
        // Labels switch from minutes to hours only for display. For example, the 60min constant is
        // shown as "1 hour" and 120min as "2 hours", while the key is still the ordinal of that
        // constant.
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency60min.ordinal(), "1 hour");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency90min.ordinal(), "90 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency120min.ordinal(), "2 hours");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency180min.ordinal(), "3 hours");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency240min.ordinal(), "4 hours");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency360min.ordinal(), "6 hours");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency480min.ordinal(), "8 hours");
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequency720min.ordinal(), "12 hours");
        // The Burst option is the tracking mode that the Burst Fix Period and Burst Transmit
        // Period entries built below describe.
        parameter.addValueOption(R7GenericDeviceValueTrackingFrequency.R7GenericDeviceValueTrackingFrequencyBurst.ordinal(), "Burst");
        parameters().add(parameter);
        trackingParameters.add(parameter);

		// Two-option on/off switch for activity sensing. Its low and high thresholds follow
		// directly as separate entries.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingActivitySenseStatus.ordinal(), UUID.fromString("22d272a2-17e8-4d92-8ce4-fd8ba8265a33"), "Activity Sense Status", "Whether activity sensing is active");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseStatus.R7GenericDeviceValueTrackingActivitySenseStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseStatus.R7GenericDeviceValueTrackingActivitySenseStatusOn.ordinal(), "On");
		parameters().add(parameter);
		trackingParameters.add(parameter);

		// The low threshold offers twenty-six options labelled "0" to "25". The "0" label belongs
		// to the constant named with a trailing Z, not a trailing 0, so that constant must be used
		// when building or updating the zero setting.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingActivitySenseLowThreshold.ordinal(), UUID.fromString("afe410ab-9478-4ef7-b4c9-119421894ec1"), "Activity Sense Low Threshold", "Low Threshold setting for activity sense mode");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThresholdZ.ordinal(), "0");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold1.ordinal(), "1");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold2.ordinal(), "2");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold3.ordinal(), "3");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold4.ordinal(), "4");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold5.ordinal(), "5");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold6.ordinal(), "6");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold7.ordinal(), "7");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold8.ordinal(), "8");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold9.ordinal(), "9");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold10.ordinal(), "10");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold11.ordinal(), "11");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold12.ordinal(), "12");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold13.ordinal(), "13");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold14.ordinal(), "14");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold15.ordinal(), "15");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold16.ordinal(), "16");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold17.ordinal(), "17");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold18.ordinal(), "18");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold19.ordinal(), "19");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold20.ordinal(), "20");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold21.ordinal(), "21");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold22.ordinal(), "22");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold23.ordinal(), "23");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold24.ordinal(), "24");
		parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseLowThreshold.R7GenericDeviceValueTrackingActivitySenseLowThreshold25.ordinal(), "25");
		// Unlike the status switches, the thresholds carry only bare numbers as labels, with no
		// unit attached.
		parameters().add(parameter);
		trackingParameters.add(parameter);

		// The high threshold offers twenty-five options labelled "1" to "25", with no zero entry.
		// Its keys come from its own enum, so the same label may not carry the same key in the low
		// and high lists, and each list must be decoded with its own enum.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingActivitySenseHighThreshold.ordinal(), UUID.fromString("8d1ef3d1-1d99-4145-bf63-06d1a2f9c8d4"), "Activity Sense High Threshold", "High Threshold setting for activity sense mode");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold1.ordinal(), "1");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold2.ordinal(), "2");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold3.ordinal(), "3");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold4.ordinal(), "4");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold5.ordinal(), "5");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold6.ordinal(), "6");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold7.ordinal(), "7");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold8.ordinal(), "8");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold9.ordinal(), "9");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold10.ordinal(), "10");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold11.ordinal(), "11");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold12.ordinal(), "12");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold13.ordinal(), "13");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold14.ordinal(), "14");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold15.ordinal(), "15");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold16.ordinal(), "16");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold17.ordinal(), "17");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold18.ordinal(), "18");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold19.ordinal(), "19");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold20.ordinal(), "20");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold21.ordinal(), "21");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold22.ordinal(), "22");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold23.ordinal(), "23");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold24.ordinal(), "24");
      	parameter.addValueOption(R7GenericDeviceValueTrackingActivitySenseHighThreshold.R7GenericDeviceValueTrackingActivitySenseHighThreshold25.ordinal(), "25");
  		// Same two-step publish as every other setting: the shared parameters() list first, then
  		// the tracking category.
  		parameters().add(parameter);
  		trackingParameters.add(parameter);

        // The burst fix period has ten options, from 5 seconds to 15 minutes, in ascending order.
        // The labels switch from seconds to minutes at the 1min constant.
        parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingBurstFixPeriod.ordinal(), UUID.fromString("0220ca25-888e-42dc-9d31-59c1d648c95c"), "Burst Fix Period", "How often the device takes a GPS fix in Burst Mode");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod5sec.ordinal(), "5 sec");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod10sec.ordinal(), "10 sec");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod15sec.ordinal(), "15 sec");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod20sec.ordinal(), "20 sec");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod30sec.ordinal(), "30 sec");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod1min.ordinal(), "1 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod2min.ordinal(), "2 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod5min.ordinal(), "5 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod10min.ordinal(), "10 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstFixPeriod.R7GenericDeviceValueTrackingBurstFixPeriod15min.ordinal(), "15 min");
        parameters().add(parameter);
        trackingParameters.add(parameter);

        // The burst transmit period has seven options, from 1 minute to 60 minutes. Its shortest
        // option is the 1 min step, while the fix period above reaches down to 5 seconds.
        parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterTrackingBurstTransmitPeriod.ordinal(), UUID.fromString("d4a405a8-8af4-44c1-997d-f04ab29b4faf"), "Burst Transmit Period", "How often the device transmits in Burst Mode");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod1min.ordinal(), "1 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod2min.ordinal(), "2 min");
      	parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod5min.ordinal(), "5 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod10min.ordinal(), "10 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod15min.ordinal(), "15 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod30min.ordinal(), "30 min");
        parameter.addValueOption(R7GenericDeviceValueTrackingBurstTransmitPeriod.R7GenericDeviceValueTrackingBurstTransmitPeriod60min.ordinal(), "60 min");
        parameters().add(parameter);
        trackingParameters.add(parameter);

		// Alerts.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsBluetoothLossStatus.ordinal(), UUID.fromString("77a0c07d-0e16-4f61-8b38-42d19e7aed7d"), "Bluetooth Loss Status", "Alert if a bluetooth connection is lost with a paired device");
		parameter.addValueOption(R7GenericDeviceValueAlertsBluetoothLossStatus.R7GenericDeviceValueAlertsBluetoothLossStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueAlertsBluetoothLossStatus.R7GenericDeviceValueAlertsBluetoothLossStatusOn.ordinal(), "On");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The collision duration has five options in milliseconds: 1, 2, 5, 10 and 20. The key is
		// the ordinal, so "20 ms" is stored as that constant's position and not as 20.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsCollisionDuration.ordinal(), UUID.fromString("c0afcd64-feae-4176-9b76-5e5d74b925be"), "Collision Duration", "Duration setting for the collision alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsCollisionDuration.R7GenericDeviceValueAlertsCollisionDuration1ms.ordinal(), "1 ms");
		parameter.addValueOption(R7GenericDeviceValueAlertsCollisionDuration.R7GenericDeviceValueAlertsCollisionDuration2ms.ordinal(), "2 ms");
		parameter.addValueOption(R7GenericDeviceValueAlertsCollisionDuration.R7GenericDeviceValueAlertsCollisionDuration5ms.ordinal(), "5 ms");
		parameter.addValueOption(R7GenericDeviceValueAlertsCollisionDuration.R7GenericDeviceValueAlertsCollisionDuration10ms.ordinal(), "10 ms");
		parameter.addValueOption(R7GenericDeviceValueAlertsCollisionDuration.R7GenericDeviceValueAlertsCollisionDuration20ms.ordinal(), "20 ms");
		parameters().add(parameter);
		alertParameters.add(parameter);

        // On/off switch for the collision alert. Its duration and threshold are separate entries
        // on either side of it in the list.
        parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsCollisionStatus.ordinal(), UUID.fromString("7be1ee43-9987-4dde-8963-e98d876febb8"), "Collision Status", "Alert if a collision is detected");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionStatus.R7GenericDeviceValueAlertsCollisionStatusOff.ordinal(), "Off");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionStatus.R7GenericDeviceValueAlertsCollisionStatusOn.ordinal(), "On");
        parameters().add(parameter);
        alertParameters.add(parameter);

        // The collision threshold has six options: 1G, 2G, 4G, 8G, 12G and 16G. The steps are
        // uneven, doubling up to 8G and then rising by 4G, so the keys are positions in this list
        // and cannot be turned into a force by arithmetic on them.
        parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsCollisionThreshold.ordinal(), UUID.fromString("61a0023b-ae58-423c-9d23-baf193cd3a7a"), "Collision Threshold", "G-Force threshold for the collision alert");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold1g.ordinal(), "1G");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold2g.ordinal(), "2G");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold4g.ordinal(), "4G");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold8g.ordinal(), "8G");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold12g.ordinal(), "12G");
        parameter.addValueOption(R7GenericDeviceValueAlertsCollisionThreshold.R7GenericDeviceValueAlertsCollisionThreshold16g.ordinal(), "16G");
        parameters().add(parameter);
        alertParameters.add(parameter);

		// The geofence distance has six options, five distances from 500 m to 5 km and a final
		// Unknown. The unit switches from metres to kilometres at 1 km.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsGeofenceDistance.ordinal(), UUID.fromString("8df1fbd9-0fd6-4835-a7e9-5efc4f1db1ff"), "Geofence Distance", "Distance threshold for the geofence alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistance500M.ordinal(), "500 m");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistance1KM.ordinal(), "1 km");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistance2KM.ordinal(), "2 km");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistance3KM.ordinal(), "3 km");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistance5KM.ordinal(), "5 km");
		// Unknown is registered like any other option, with its own ordinal key. Nothing in this
		// class treats it differently from a real distance.
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceDistance.R7GenericDeviceValueAlertsGeofenceDistanceUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The geofence check interval has eight options: seven intervals from 1 to 30 minutes and
		// a trailing Unknown, handled like every other option.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsGeofenceCheckFrequency.ordinal(), UUID.fromString("fd2a51ee-1589-41c3-8694-c35c314b3fc1"), "Geofence Check Frequency", "Frequency to check position for the geofence alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency1min.ordinal(), "1 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency2min.ordinal(), "2 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency3min.ordinal(), "3 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency5min.ordinal(), "5 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency10min.ordinal(), "10 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency15min.ordinal(), "15 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequency30min.ordinal(), "30 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceCheckFrequency.R7GenericDeviceValueAlertsGeofenceCheckFrequencyUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The geofence alert is described by three entries that sit together in the alert list:
		// distance, check frequency and this on/off status.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsGeofenceStatus.ordinal(), UUID.fromString("73f2a956-e57c-4353-b3ae-41cb65f8bdbe"), "Geofence Status", "Alert if the device moves out of a given range");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceStatus.R7GenericDeviceValueAlertsGeofenceStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueAlertsGeofenceStatus.R7GenericDeviceValueAlertsGeofenceStatusOn.ordinal(), "On");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// Two-option switch for the external power loss alert, in the same Off-then-On order as
		// the other switches.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsPowerLossStatus.ordinal(), UUID.fromString("0bc89e74-5feb-4ab6-acbf-4e2e1b506893"), "Power Loss Status", "Alert if the device loses external power");
		parameter.addValueOption(R7GenericDeviceValueAlertsPowerLossStatus.R7GenericDeviceValueAlertsPowerLossStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueAlertsPowerLossStatus.R7GenericDeviceValueAlertsPowerLossStatusOn.ordinal(), "On");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The temperature check interval uses the same eight labels as the geofence check
		// interval, 1 to 30 minutes plus Unknown, but its keys come from a separate enum.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsTemperatureCheckFrequency.ordinal(), UUID.fromString("02206f9d-f501-41dd-b76f-7e85d3b5633c"), "Temperature Check Frequency", "Frequency to check temperature for temperature alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency1min.ordinal(), "1 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency2min.ordinal(), "2 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency3min.ordinal(), "3 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency5min.ordinal(), "5 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency10min.ordinal(), "10 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency15min.ordinal(), "15 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequency30min.ordinal(), "30 min");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureCheckFrequency.R7GenericDeviceValueAlertsTemperatureCheckFrequencyUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The hot threshold has nineteen options from -40 to +50 in steps of 5, since (50 - (-40))
		// / 5 + 1 = 19. Positive values carry an explicit plus sign in the label, and the key is
		// the ordinal, so "0" maps to the Zero constant's position and not to the number 0.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsHotTemperature.ordinal(), UUID.fromString("04d9e48b-80a4-45d4-bfc4-9d2b8f80a257"), "Hot Temperature", "Hot threshold level for temperature alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus40.ordinal(), "-40");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus35.ordinal(), "-35");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus30.ordinal(), "-30");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus25.ordinal(), "-25");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus20.ordinal(), "-20");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus15.ordinal(), "-15");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus10.ordinal(), "-10");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureMinus5.ordinal(), "-5");
		// The zero step is named Zero, in contrast to the Minus and Plus constants on either side
		// of it.
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperatureZero.ordinal(), "0");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus5.ordinal(), "+5");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus10.ordinal(), "+10");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus15.ordinal(), "+15");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus20.ordinal(), "+20");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus25.ordinal(), "+25");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus30.ordinal(), "+30");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus35.ordinal(), "+35");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus40.ordinal(), "+40");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus45.ordinal(), "+45");
		parameter.addValueOption(R7GenericDeviceValueAlertsHotTemperature.R7GenericDeviceValueAlertsHotTemperaturePlus50.ordinal(), "+50");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// The cold threshold offers the same nineteen labels as the hot threshold but has its own
		// enum type, so the hot and cold selections are stored and updated independently of each
		// other.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsColdTemperature.ordinal(), UUID.fromString("ff86be94-0f05-429c-9e95-26c4369637b0"), "Cold Temperature", "Cold threshold level for temperature alert");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus40.ordinal(), "-40");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus35.ordinal(), "-35");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus30.ordinal(), "-30");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus25.ordinal(), "-25");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus20.ordinal(), "-20");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus15.ordinal(), "-15");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus10.ordinal(), "-10");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureMinus5.ordinal(), "-5");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperatureZero.ordinal(), "0");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus5.ordinal(), "+5");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus10.ordinal(), "+10");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus15.ordinal(), "+15");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus20.ordinal(), "+20");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus25.ordinal(), "+25");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus30.ordinal(), "+30");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus35.ordinal(), "+35");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus40.ordinal(), "+40");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus45.ordinal(), "+45");
		parameter.addValueOption(R7GenericDeviceValueAlertsColdTemperature.R7GenericDeviceValueAlertsColdTemperaturePlus50.ordinal(), "+50");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// Master on/off switch for the temperature alert. The check interval and the hot and cold
		// thresholds above are its companion entries.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterAlertsTemperatureStatus.ordinal(), UUID.fromString("629fc918-d6fe-4193-b5c3-cff4a8121dd2"), "Temperature Status", "Alert if the temperature goes above/below a threshold level");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureStatus.R7GenericDeviceValueAlertsTemperatureStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueAlertsTemperatureStatus.R7GenericDeviceValueAlertsTemperatureStatusOn.ordinal(), "On");
		parameters().add(parameter);
		alertParameters.add(parameter);

		// External Device (NMEA/Hydrosphere)
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterExternalStatus.ordinal(), UUID.fromString("694edc49-8e35-48b0-84ad-ef2a20814589"), "Status", "To allow support for external device");
		parameter.addValueOption(R7GenericDeviceValueExternalStatus.R7GenericDeviceValueExternalStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueExternalStatus.R7GenericDeviceValueExternalStatusNMEA.ordinal(), "NMEA");
		parameter.addValueOption(R7GenericDeviceValueExternalStatus.R7GenericDeviceValueExternalStatusHydrosphere.ordinal(), "Hydrosphere");
		parameters().add(parameter);
		externalParameters.add(parameter);

		// Two-option switch for the MOB Watcher, filed with the external device settings.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterExternalMobWatcher.ordinal(), UUID.fromString("2c000f67-6710-4ede-be23-3389b9ea3a8e"), "MOB Watcher", "If the MOB Watcher is enabled");
		parameter.addValueOption(R7GenericDeviceValueExternalMobWatcher.R7GenericDeviceValueExternalMobWatcherOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueExternalMobWatcher.R7GenericDeviceValueExternalMobWatcherOn.ordinal(), "On");
		parameters().add(parameter);
		externalParameters.add(parameter);

		// The external sample rate has five options: 5, 10, 20, 40 and 60 seconds.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterExternalSampleRate.ordinal(), UUID.fromString("671ea868-389f-406f-bae9-5a5f6fd8d858"), "Sample Rate", "Sample rate setting for external device support");
		parameter.addValueOption(R7GenericDeviceValueExternalSampleRate.R7GenericDeviceValueExternalSampleRate5sec.ordinal(), "5 sec");
		parameter.addValueOption(R7GenericDeviceValueExternalSampleRate.R7GenericDeviceValueExternalSampleRate10sec.ordinal(), "10 sec");
		parameter.addValueOption(R7GenericDeviceValueExternalSampleRate.R7GenericDeviceValueExternalSampleRate20sec.ordinal(), "20 sec");
		parameter.addValueOption(R7GenericDeviceValueExternalSampleRate.R7GenericDeviceValueExternalSampleRate40sec.ordinal(), "40 sec");
		parameter.addValueOption(R7GenericDeviceValueExternalSampleRate.R7GenericDeviceValueExternalSampleRate60sec.ordinal(), "60 sec");
		parameters().add(parameter);
		externalParameters.add(parameter);

		// The baud rate has six options, from 4800 to 115200. As everywhere else the stored key is
		// the ordinal, so selecting "115200" records that constant's position and not the rate
		// itself.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterExternalBaudRate.ordinal(), UUID.fromString("c231c3a2-dddf-4cc0-af13-f57d1e7deda4"), "Baud Rate", "Baud rate setting for external device support");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate4800.ordinal(), "4800");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate9600.ordinal(), "9600");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate19200.ordinal(), "19200");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate38400.ordinal(), "38400");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate57600.ordinal(), "57600");
		parameter.addValueOption(R7GenericDeviceValueExternalBaudRate.R7GenericDeviceValueExternalBaudRate115200.ordinal(), "115200");
		parameters().add(parameter);
		externalParameters.add(parameter);

		// GPS Parameters
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGPSEarlyWakeup.ordinal(), UUID.fromString("58d4761a-ebcf-417d-85c9-b2ba5b4fb1d4"), "Early Wakeup", "How early the device wakes up to get a GPS fix");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup20sec.ordinal(), "20 sec");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup40sec.ordinal(), "40 sec");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup60sec.ordinal(), "60 sec");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup120sec.ordinal(), "120 sec");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup180sec.ordinal(), "180 sec");
		parameter.addValueOption(R7GenericDeviceValueGPSEarlyWakeup.R7GenericDeviceValueGPSEarlyWakeup240sec.ordinal(), "240 sec");
		parameters().add(parameter);
		gpsParameters.add(parameter);

		// The GPS fix mode offers 2D, 3D and an Unknown entry, three options in all, with Unknown
		// last.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGPSMode.ordinal(), UUID.fromString("9cd89e19-3108-4cba-8b80-d7cfe100fe47"), "Mode", "The type of GPS fix required, 3D uses more battery but gives better altitude accuracy");
		parameter.addValueOption(R7GenericDeviceValueGPSMode.R7GenericDeviceValueGPSMode2D.ordinal(), "2D");
		parameter.addValueOption(R7GenericDeviceValueGPSMode.R7GenericDeviceValueGPSMode3D.ordinal(), "3D");
		parameter.addValueOption(R7GenericDeviceValueGPSMode.R7GenericDeviceValueGPSModeUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		gpsParameters.add(parameter);

		// The parameter constant is spelt FixesBeforeAccept, while the value enum type uses
		// Fixesbeforeaccept. These are two different identifiers and each must be written exactly
		// as declared.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGPSFixesBeforeAccept.ordinal(), UUID.fromString("2ba1ee0c-1637-46cd-adee-5724eeb39fc2"), "Fixes before accept", "How many GPS fixes before the device will accept as a 'good' fix");
		// Five options: 1, 5, 10 and 30 fixes, then Unknown.
		parameter.addValueOption(R7GenericDeviceValueGPSFixesbeforeaccept.R7GenericDeviceValueGPSFixesbeforeaccept1Fix.ordinal(), "1 fix");
		parameter.addValueOption(R7GenericDeviceValueGPSFixesbeforeaccept.R7GenericDeviceValueGPSFixesbeforeaccept5Fix.ordinal(), "5 fix");
		parameter.addValueOption(R7GenericDeviceValueGPSFixesbeforeaccept.R7GenericDeviceValueGPSFixesbeforeaccept10Fix.ordinal(), "10 fix");
		parameter.addValueOption(R7GenericDeviceValueGPSFixesbeforeaccept.R7GenericDeviceValueGPSFixesbeforeaccept30Fix.ordinal(), "30 fix");
		parameter.addValueOption(R7GenericDeviceValueGPSFixesbeforeaccept.R7GenericDeviceValueGPSFixesbeforeacceptUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		gpsParameters.add(parameter);

		// Two-option switch for keeping the GPS chip powered, filed under the GPS category with
		// the other fix settings.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGPSHotStatus.ordinal(), UUID.fromString("bd7e15c7-4389-4834-9568-bf9997c6ccaa"), "Hot Status", "To turn the GPS chip on permanently (warning, impacts battery life!)");
		parameter.addValueOption(R7GenericDeviceValueGPSHotStatus.R7GenericDeviceValueGPSHotStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueGPSHotStatus.R7GenericDeviceValueGPSHotStatusOn.ordinal(), "On");
		parameters().add(parameter);
		gpsParameters.add(parameter);

		// GPX Logging
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGpxLoggingPeriod.ordinal(), UUID.fromString("9d1ef19c-4e96-4e1a-8e74-691eae8be429"), "Period", "How often the GPS fix is written to a file");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod1Sec.ordinal(), "1 sec");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod5Sec.ordinal(), "5 sec");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod10Sec.ordinal(), "10 sec");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod30Sec.ordinal(), "30 sec");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod1Min.ordinal(), "1 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod5Min.ordinal(), "5 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod10Min.ordinal(), "10 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod15Min.ordinal(), "15 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod20Min.ordinal(), "20 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod30Min.ordinal(), "30 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriod60Min.ordinal(), "60 min");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingPeriod.R7GenericDeviceValueGpxLoggingPeriodUnknown.ordinal(), "Unknown");
		parameters().add(parameter);
		loggingParameters.add(parameter);

		// On/off switch for GPX logging. Together with the period above, it makes up the whole
		// logging category.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGpxLoggingStatus.ordinal(), UUID.fromString("9524c783-5fed-415f-ba7a-bf29cba1aea1"), "Status", "Whether the GPS fix is written to a file");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingStatus.R7GenericDeviceValueGpxLoggingStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueGpxLoggingStatus.R7GenericDeviceValueGpxLoggingStatusOn.ordinal(), "On");
		parameters().add(parameter);
		loggingParameters.add(parameter);

		// Mailbox
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterMailboxCheckFrequency.ordinal(), UUID.fromString("679b8ff1-7c36-49b4-9d16-8b7703eed2bf"), "Check Frequency", "Frequency to check mailbox (outside of normal position reporting)");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency5min.ordinal(), "5 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency10min.ordinal(), "10 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency15min.ordinal(), "15 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency20min.ordinal(), "20 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency30min.ordinal(), "30 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency60min.ordinal(), "60 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency90min.ordinal(), "90 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency120min.ordinal(), "120 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency180min.ordinal(), "180 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency240min.ordinal(), "240 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency360min.ordinal(), "360 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency480min.ordinal(), "480 min");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckFrequency.R7GenericDeviceValueMailboxCheckFrequency720min.ordinal(), "720 min");
		parameters().add(parameter);
		mailboxParameters.add(parameter);

		// On/off switch for the extra mailbox checks, paired with the interval above in the
		// mailbox category.
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterMailboxCheckStatus.ordinal(), UUID.fromString("40a40e43-8ac5-42a4-ae1c-7f822194a671"), "Check Status", "Whether to do extra mailbox checks outside of normal position reporting times");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckStatus.R7GenericDeviceValueMailboxCheckStatusOff.ordinal(), "Off");
		parameter.addValueOption(R7GenericDeviceValueMailboxCheckStatus.R7GenericDeviceValueMailboxCheckStatusOn.ordinal(), "On");
		parameters().add(parameter);
		mailboxParameters.add(parameter);
		
		// Screen
		parameter = new DeviceParameter(R7GenericDeviceParameter.R7GenericDeviceParameterScreenTimeout.ordinal(), UUID.fromString("9c6edb37-11e7-4055-9fc7-ee27d10d6848"), "Timeout", "How many seconds before the screen goes to sleep when idle");
		parameter.addValueOption(R7GenericDeviceValueScreenTimeout.R7GenericDeviceValueScreenTimeout10sec.ordinal(), "10 sec");
		parameter.addValueOption(R7GenericDeviceValueScreenTimeout.R7GenericDeviceValueScreenTimeout20sec.ordinal(), "20 sec");
		parameter.addValueOption(R7GenericDeviceValueScreenTimeout.R7GenericDeviceValueScreenTimeout30sec.ordinal(), "30 sec");
		parameter.addValueOption(R7GenericDeviceValueScreenTimeout.R7GenericDeviceValueScreenTimeout1min.ordinal(), "1 min");
		parameters().add(parameter);
		// Last entry built. parameters() now holds thirty-four entries: the two read-only status
		// entries plus thirty-two settings spread over the category lists.
		screenParameters.add(parameter);
	}

	/**
	 * Returns the field itself and not a copy, so anything a caller adds, removes or reorders
	 * changes what every later caller of getAlerts sees.
	 */
	public ArrayList getAlerts() {
		return alertParameters;
	}

	/**
	 * Returns the live list of four external device entries. Elements are raw Objects that must be
	 * cast to DeviceParameter.
	 */
	public ArrayList getExternal() {
		return externalParameters;
	}

	/**
	 * Returns the live GPS list. Its entries are the same objects that valueUpdated updates, so
	 * cached values read through it are current.
	 */
	public ArrayList getGps() {
		return gpsParameters;
	}

	/**
	 * Returns the live logging list, holding the period entry first and the status entry second.
	 */
	public ArrayList getLogging() {
		return loggingParameters;
	}

	/**
	 * Returns the live mailbox list, holding the check interval first and the check status second.
	 */
	public ArrayList getMailbox() {
		return mailboxParameters;
	}

	public ArrayList getOther() {
		return otherParameters;
	}

	/**
	 * Returns the live screen list, which holds the single timeout entry.
	 */
	public ArrayList getScreen() {
		return screenParameters;
	}

	/**
	 * Returns the live tracking list, in construction order: status, frequency, activity sense
	 * status, low and high thresholds, burst fix period, then burst transmit period.
	 */
	public ArrayList getTracking() {
		return trackingParameters;
	}

	/**
	 * Called as a ConnectDevice callback. On connect it requests only the two read-only status
	 * entries, in order, and requests none of the settings. Settings are fetched only when a
	 * caller uses requestParameter for them.
	 */
	@Override
	public void initialConnection() {
		requestParameter(R7GenericDeviceParameter.R7GenericDeviceParameterGpsStatus);
		requestParameter(R7GenericDeviceParameter.R7GenericDeviceParameterIridiumStatus);
	}

	/**
	 * Turns the enum constant into its ordinal, the same number given to the DeviceParameter in
	 * the constructor, and passes it with the on/off flag to the inherited checkParameterFlag.
	 */
	public void notifyParameter(R7GenericDeviceParameter parameter, boolean shouldSwitchOn) {
		checkParameterFlag(parameter.ordinal(), shouldSwitchOn);
	}

	/**
	 * The enum overload hands the ordinal to the inherited int overload. Because ordinal() returns
	 * an int, Java resolves this call to requestParameter(int) and not back to this method, so
	 * there is no recursion.
	 */
	public void requestParameter(R7GenericDeviceParameter parameter) {
		requestParameter(parameter.ordinal());
	}

	/**
	 * The value argument should be a key as registered by addValueOption, that is the ordinal of a
	 * value enum constant, not the number shown in the label. For example, to switch tracking on,
	 * pass R7GenericDeviceValueTrackingStatusOn.ordinal() rather than 1.
	 */
	public void updateParameter(R7GenericDeviceParameter parameter, int value) {
		updateParameterValue(parameter.ordinal(), value);
	}

	/**
	 * Inherited callback that receives an incoming value for a parameter, identified by the UUID
	 * each DeviceParameter was built with.
	 */
	@Override
	public void valueUpdated(UUID parameterId, byte[] updatedValue) {
		// Looks up the entry by UUID among the registered parameters. A UUID that matches none of
		// them returns null and the update is dropped without error.
		DeviceParameter parameter = parameterForCharacteristic(parameterId);
		if (parameter != null) {
			// Only the first byte is used, and any further bytes are ignored. An empty array would
			// throw ArrayIndexOutOfBoundsException here. Java bytes are signed, so raw values from
			// 0x80 to 0xFF arrive as -128 to -1.
			parameter.updateCachedValue(updatedValue[0]);
		}
	}

}
