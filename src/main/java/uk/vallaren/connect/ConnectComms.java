/*
 * Drives the link to one tracker through a single instance made by init. connect starts a timer,
 * and the read of the firmware characteristic completes the connection, builds the ConnectDevice
 * and starts an idle timer that each outgoing packet restarts. Commands are posted to mainHandler
 * inside SendQueueTask, and queued packets leave one at a time through processNextOutgoing. Values
 * from the device arrive in handleCharacteristicUpdate, which routes them by characteristic.
 * Delegates are held weakly and are mostly told of events through posted runnables; disconnect
 * drops the link state and returns to idle.
 */
package uk.vallaren.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import uk.vallaren.connect.device.ConnectDevice;
import uk.vallaren.connect.device.DeviceParameter;
import uk.vallaren.connect.enums.R7ActivationDesistStatus;
import uk.vallaren.connect.enums.R7ActivationState;
import uk.vallaren.connect.enums.R7CommandActionRequestType;
import uk.vallaren.connect.enums.R7CommandType;
import uk.vallaren.connect.enums.R7ConnectionState;
import uk.vallaren.connect.enums.R7LockState;
import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

/**
 * The link to one tracker over Bluetooth LE: connection, characteristics, outgoing commands and
 * incoming frames, and activation over the internet. All state is changed on the main thread;
 * delegates hear back through runnables posted on mainHandler.
 */
public class ConnectComms {
    /**
     * Ids of the tracker's characteristics; characteristic() finds a discovered characteristic by
     * comparing its UUID with these.
     */
    public static final UUID rxCharacteristicUuid = UUID.fromString("cb8caa13-9410-4f00-bef3-00a365b8799f");
    public static final UUID outboxCharacteristicUuid = UUID.fromString("2ebd3a96-7f45-4f7a-9fa4-cafb002a270e");
    public static final UUID commandCharacteristicUuid = UUID.fromString("8f91acbc-1bcd-45c5-926a-86f6a988190f");
    public static final UUID inboxCharacteristicUuid = UUID.fromString("2a9c6d8c-db0b-4062-af96-ac70a5ded136");
    public static final UUID lockCharacteristicUuid = UUID.fromString("5a794218-1fa1-4201-a0d3-0909cec2f656");
    public static final UUID locationCharacteristicUuid = UUID.fromString("ffc58fe1-ba34-4caf-806f-8bdce754a91c");
    public static final UUID writeCharacteristicUuid = UUID.fromString("65ce41c1-a8b8-488a-a24c-2e3eaf12a52f");
    public static final UUID imeiCharacteristicUuid = UUID.fromString("71e421f9-2904-4f95-a8df-4c7d07da085f");
    // The standard Software Revision String and Battery Level characteristics.
    public static final UUID softwareRevisionUuid = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID batteryCharacteristicUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Shared preferences file. It holds the per-address activation keys under R7_KEY_ plus the
     * address, the R7_MESSAGE_ID counter and the activation URL override.
     */
    static final String PREFERENCES = "uk.vallaren.connect";
    // Overrides the connect_activation_url string in the preferences above.
    public static final String ACTIVATION_URL_KEY = "activationUrl";
    /**
     * Both in milliseconds. The first runs from connect to the firmware read; the second is the
     * idle time between outgoing packets before usageTimeout runs.
     */
    static final long CONNECTION_TIMEOUT = 30000;
    static final long USAGE_TIMEOUT = 60000;

    /**
     * Application context and main-thread handler, both set by init; every method that touches
     * preferences or posts work needs init to have run first.
     */
    static Context context;
    static Handler mainHandler;
    static int maxFileTransferSize = 65536;
    /**
     * Null until init runs, so getConnectComms returns null before then.
     */
    private static ConnectComms connectComms;

    /**
     * Held weakly. held() checks both the reference and its referent, so once the app drops its
     * own reference to a delegate, callbacks to that delegate silently stop.
     */
    public WeakReference discoveryDelegate;
    public WeakReference responseDelegate;
    public WeakReference activationDelegate;
    public WeakReference messagingDelegate;
    public WeakReference fileTransferDelegate;

    /**
     * Compared with equals in handleCharacteristicUpdate to decide what a value means; a value
     * from firmwareCharacteristic is what completes a connection.
     */
    BluetoothGattCharacteristic rxCharacteristic;
    BluetoothGattCharacteristic outboxCharacteristic;
    BluetoothGattCharacteristic commandCharacteristic;
    BluetoothGattCharacteristic inboxCharacteristic;
    BluetoothGattCharacteristic lockCharacteristic;
    BluetoothGattCharacteristic locationCharacteristic;
    BluetoothGattCharacteristic firmwareCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic imeiCharacteristic;
    BluetoothGattCharacteristic batteryCharacteristic;
    /**
     * Searched by characteristic() and cleared on disconnect, so later read, write and notify
     * requests find nothing and only log a warning.
     */
    List<BluetoothGattCharacteristic> gattCharacteristics = new ArrayList<>();
    List<BluetoothDevice> discoveredDevices = new ArrayList<>();

    /**
     * Set to null on disconnect. processNextOutgoing checks it, while the read, write and notify
     * helpers rely on characteristic() finding nothing after the list is cleared.
     */
    BluetoothTaskOrchestrator commandSender;
    /**
     * Replaced by an empty queue on disconnect, which drops any unsent packets along with the
     * pending flag.
     */
    CommandQueue fileTransferQueue = new CommandQueue();
    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    BluetoothGatt bluetoothGatt;
    GattCallbackHandler scanCallback;
    /**
     * Put into every command built here.
     */
    long deviceMac;
    // Sent as the sequence byte of each command.
    short applicationId;
    String activationIdentifier;
    R7LockState lockState = R7LockState.R7LockStateUnknown;

    private String applicationIdentifier;
    private R7ConnectionState connectionState = R7ConnectionState.R7ConnectionStateIdle;
    private ConnectDevice device;
    /**
     * Collects rx chunks until extractMessage can return a whole frame.
     */
    private MessageChunkCombiner combiner = new MessageChunkCombiner();
    // Ids of inbox messages handed to the app: their delivery deletes them from the device.
    private Set<Short> receivedIds = new HashSet<>();
    /**
     * The same Runnable objects are posted and later removed, which is what lets removeCallbacks
     * cancel the timers.
     */
    private Runnable connectionTimeout = new ConnectionTimeoutTask(this);
    private Runnable usageTimeout = new UsageTimeoutTask(this);

    private ConnectComms() {
        // Null on hardware without Bluetooth; enableWithApplicationIdentifier reports that case.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanCallback = new GattCallbackHandler(this);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // Each call makes a new instance, so no state from an earlier instance is carried over.
        connectComms = new ConnectComms();
    }

    public static ConnectComms getConnectComms() {
        return connectComms;
    }

    private static boolean held(WeakReference delegate) {
        return delegate != null && delegate.get() != null;
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Registers the application and reports the adapter ready (or off) to the response delegate,
     * which then asks for a connection.
     */
    public void enableWithApplicationIdentifier(String identifier) {
        applicationIdentifier = identifier;
        // Without an adapter, the connection state is left unchanged and only noDeviceTask is
        // posted.
        if (bluetoothAdapter == null) {
            if (held(responseDelegate)) mainHandler.post(new noDeviceTask(this));
            return;
        }
        setConnectionState(bluetoothAdapter.isEnabled() ? R7ConnectionState.R7ConnectionStateReady : R7ConnectionState.R7ConnectionStateOff);
        if (held(responseDelegate)) mainHandler.post(new DeviceReadyRunnable(this));
    }

    public void connect(String address) {
        // A connection still pending from an earlier attempt is dropped.
        if (bluetoothGatt != null) bluetoothGatt.close();
        // Loads the key saved for this address, so the isActivated value passed to deviceConnected
        // is about this device; a null key means not activated.
        activationIdentifier = preferences().getString("R7_KEY_" + address, null);
        // Posted before connectTask. If the firmware read has not removed it in time,
        // connectionTimeout runs.
        mainHandler.postDelayed(connectionTimeout, CONNECTION_TIMEOUT);
        mainHandler.post(new connectTask(this, address));
    }

    void disconnect() {
        // Already idle: there is nothing to release and no second disconnect event is sent.
        if (connectionState == R7ConnectionState.R7ConnectionStateIdle) return;
        if (bluetoothGatt != null) bluetoothGatt.close();
        bluetoothGatt = null;
        commandSender = null;
        device = null;
        gattCharacteristics.clear();
        fileTransferQueue = new CommandQueue();
        mainHandler.removeCallbacks(connectionTimeout);
        scheduleResponseTimeout(false);
        // When a response delegate is held, the state change is posted before
        // DeviceDisconnectedTask, so the two arrive in that order.
        setConnectionState(R7ConnectionState.R7ConnectionStateIdle);
        mainHandler.post(new DeviceDisconnectedTask(this));
    }

    void setConnectionState(R7ConnectionState state) {
        R7ConnectionState old = connectionState;
        connectionState = state;
        // Only a real change is reported: setting Ready while already Ready posts nothing.
        if (old != state && held(responseDelegate)) mainHandler.post(new DeviceStateChangedTask(this, old, state));
    }

    public boolean isConnected() {
        return connectionState == R7ConnectionState.R7ConnectionStateConnected;
    }

    /**
     * Returns a value from 1 to 2147483647: nextInt gives 0 to Integer.MAX_VALUE - 1, and adding 1
     * shifts that range up.
     */
    long generateRandomLong() {
        // A positive id that fits the 5 bytes a command carries.
        return 1 + new Random().nextInt(Integer.MAX_VALUE);
    }

    boolean isLocked() {
        return lockState == R7LockState.R7LockStateLocked;
    }

    public boolean isActivated() {
        return activationIdentifier != null;
    }

    public String getActivationIdentifier() {
        return activationIdentifier;
    }

    void saveActivationState(R7ActivationState state, String publicKey, String name) {
        // Any state other than activated clears the key. The value is committed synchronously
        // under the current device's address, so the next connect to that address reads it back.
        activationIdentifier = state == R7ActivationState.R7ActivationStateActivated ? publicKey : null;
        preferences().edit().putString("R7_KEY_" + bluetoothDevice.getAddress(), activationIdentifier).commit();
    }

    void setCreditBalance(int creditBalance) {
        if (held(responseDelegate)) mainHandler.post(new CreditBalanceRunnable(this, creditBalance));
    }

    void handleFrameworkDesist(R7ActivationDesistStatus status) {
        // The key is cleared first, so isActivated is already false by the time the delegate hears
        // of the desist.
        saveActivationState(R7ActivationState.R7ActivationStateUnknown, null, null);
        if (held(activationDelegate)) mainHandler.post(new desistActivationTask(this, status));
    }

    /**
     * Asks the vendor's activation service, whose address is the connect_activation_url setting,
     * to activate the connected device for this account.
     */
    public void activateIp(String user, String password) {
        // The device name goes into the request, so a connection is required; without one, only
        // ActivationNotReadyTask is posted.
        if (!isConnected()) {
            if (held(activationDelegate)) mainHandler.post(new ActivationNotReadyTask(this));
            return;
        }
        if (held(activationDelegate)) mainHandler.post(new ActivationStartedInternetTask(this));
        // A URL stored under activationUrl takes precedence over the connect_activation_url
        // resource. Uri.Builder encodes the four query parameters and appends them in this order.
        String url = Uri.parse(preferences().getString(ACTIVATION_URL_KEY, context.getString(R.string.connect_activation_url)))
                .buildUpon()
                .appendQueryParameter("username", user)
                .appendQueryParameter("password", password)
                .appendQueryParameter("device", bluetoothDevice.getName())
                .appendQueryParameter("application", applicationIdentifier)
                .build().toString();
        // The outcome arrives later, in ActivationResponseListener or ActivationErrorListener.
        VolleyRequestManager.getInstance(context).enqueueConnectRequest(url, new ActivationResponseListener(this), new ActivationErrorListener(this));
    }

    /**
     * Queues the data as one message and returns its id, which the message status reports carry.
     */
    public short sendMessageWithData(byte[] data) {
        // Ids go on across connections and restarts, so a stored id is not reused soon.
        short messageId = (short) (preferences().getInt("R7_MESSAGE_ID", 0) + 1);
        // The counter is committed before the message is sent. It starts at 1 and, because it is
        // stored as a short, goes from 32767 to -32768 and counts on from there.
        preferences().edit().putInt("R7_MESSAGE_ID", messageId).commit();
        // applicationId++ passes the current sequence value and then advances it, wrapping like
        // any short.
        postDeviceEvent(new SendBinaryMessageCommand(deviceMac, applicationId++, messageId, data));
        return messageId;
    }

    public void requestNextMessage() {
        // The reply comes back on rx as a frame, which processFrame turns into a received message
        // or a noMessageTask.
        postDeviceEvent(new GetNextMessageCommand(deviceMac, applicationId++));
    }

    void postDeviceEvent(R7Command command) {
        // Always posted, even from the main thread, so the command is queued behind the work
        // already waiting there.
        mainHandler.post(new SendQueueTask(this, command));
    }

    void notifyNotConnected() {
        if (held(responseDelegate)) mainHandler.post(new DeviceStateErrorTask(this));
    }

    /**
     * A received message goes from the device's inbox once the app has it; a transmitted one has
     * its status acknowledged.
     */
    void handleDeliveryMessage(short messageId) {
        // remove returns true only for ids that processFrame recorded, and only once. A second
        // delivery for the same id is therefore acknowledged instead of deleted.
        if (receivedIds.remove(messageId)) {
            postDeviceEvent(new DeleteMessageCommand(deviceMac, applicationId++, messageId));
        } else {
            postDeviceEvent(new AcknowledgeMessageStatusCommand(deviceMac, applicationId++, messageId));
        }
    }

    // Starts sending when packets were queued and none is on its way.
    void onFileSegmentSent() {
        // The pending flag keeps a second call from starting another send while one is under way.
        if (!fileTransferQueue.pending) {
            fileTransferQueue.pending = true;
            processNextOutgoing();
        }
    }

    void processNextOutgoing() {
        CommandPacket packet = fileTransferQueue.pollNext();
        // Either nothing is queued or the link is gone.
        if (packet == null || commandSender == null) return;
        commandSender.write(writeCharacteristic, packet.getData());
        // Each packet written restarts the idle timer.
        scheduleResponseTimeout(true);
        // The packet whose index equals its total counts as last; with a total of 3, that is index
        // 3.
        boolean last = packet.getIndex() == packet.getTotal();
        // Message packets report progress every time and completion after the last one. File
        // segments report progress, except that the last one reports completion instead.
        if (packet.getCommandType() == R7CommandType.R7CommandTypeSendMessage && held(messagingDelegate)) {
            mainHandler.post(new MessageProgressTask(this, packet));
            if (last) mainHandler.post(new MessageCompletedTask(this, packet));
        }
        if (packet.getCommandType() == R7CommandType.R7CommandTypeSendFileSegment && held(fileTransferDelegate)) {
            mainHandler.post(last ? new FileTransferCompletedTask(this) : new FileTransferProgressTask(this, packet));
        }
    }

    // The link is dropped once it has been idle for USAGE_TIMEOUT.
    void scheduleResponseTimeout(boolean restart) {
        // Removing the timer first keeps at most one idle timer pending; passing false only
        // cancels it.
        mainHandler.removeCallbacks(usageTimeout);
        if (restart) mainHandler.postDelayed(usageTimeout, USAGE_TIMEOUT);
    }

    public void requestCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        // The value that is read arrives later, through handleCharacteristicUpdate.
        if (characteristic != null) commandSender.read(characteristic);
    }

    public void updateCharacteristic(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        if (characteristic != null) commandSender.write(characteristic, value);
    }

    public void notifyCharacteristic(UUID uuid, Boolean notify) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        if (characteristic != null) commandSender.setNotify(characteristic, notify);
    }

    /**
     * Searches the discovered characteristics one by one. No match logs a warning and returns
     * null, which makes the three callers above do nothing.
     */
    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
            if (characteristic.getUuid().equals(uuid)) return characteristic;
        }
        Log.w("CONNECT", "No characteristic " + uuid);
        return null;
    }

    /**
     * A value read or pushed by the device: the firmware read completes the connection, rx carries
     * framed replies in 20-byte chunks, outbox a message status ([id][status]), inbox the count of
     * waiting messages; any other characteristic is a device parameter.
     */
    void handleCharacteristicUpdate(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.equals(firmwareCharacteristic)) {
            // The firmware value is read as UTF-8 text and passed, with the device name, to
            // DeviceFactory.
            device = DeviceFactory.createDevice(bluetoothDevice.getName(), new String(value, StandardCharsets.UTF_8), this);
            device.initialConnection();
            // Reading the inbox makes its value come back through the inbox branch below, which
            // reports the waiting-message count.
            if (inboxCharacteristic != null) commandSender.read(inboxCharacteristic);
            // The connection is complete, so the connection timer is cancelled and the idle timer
            // takes over.
            mainHandler.removeCallbacks(connectionTimeout);
            setConnectionState(R7ConnectionState.R7ConnectionStateConnected);
            scheduleResponseTimeout(true);
            // Called directly rather than posted, so the delegate runs on whichever thread
            // delivered the value.
            if (held(responseDelegate)) {
                ((R7DeviceResponseDelegate) responseDelegate.get()).deviceConnected(device, isActivated(), isLocked());
            }
        } else if (characteristic.equals(rxCharacteristic)) {
            combiner.addChunk(value);
            // Stays null until enough chunks have arrived to make a whole frame.
            byte[] frame = combiner.extractMessage();
            if (frame != null) processFrame(frame);
        } else if (characteristic.equals(outboxCharacteristic)) {
            // Bytes 0-1 are the big-endian message id and byte 2 is the status ordinal: 0x01 0x2C
            // 0x02 gives id 300 and R7MessageStatus.values()[2].
            messageStatus(ByteBuffer.wrap(value).getShort(), R7MessageStatus.values()[value[2]]);
        } else if (characteristic.equals(inboxCharacteristic)) {
            // The count is the first two bytes, read big-endian.
            if (held(messagingDelegate)) mainHandler.post(new InboxUpdatedRunnable(this, ByteBuffer.wrap(value).getShort()));
        } else if (device != null && device.parameterForCharacteristic(characteristic.getUuid()) != null) {
            // The device stores the new value before the delegate is told which parameter changed.
            device.valueUpdated(characteristic.getUuid(), value);
            DeviceParameter parameter = device.parameterForCharacteristic(characteristic.getUuid());
            if (held(responseDelegate)) mainHandler.post(new parameterUpdateTask(this, parameter));
        }
    }

    // A reply frame: length, type, device id, sequence, then for GetNextMessage the message id and
    // content, or nothing when the inbox is empty; the CRC ends it.
    private void processFrame(byte[] frame) {
        // The mask reads the length as unsigned, so 0x8000 gives 32768 rather than a negative
        // number.
        int length = ByteBuffer.wrap(frame).getShort() & 0xFFFF;
        // Only GetNextMessage replies are used, and only while a messaging delegate is held;
        // otherwise the message id is not recorded either.
        if (frame[2] != R7CommandType.R7CommandTypeGetNextMessage.ordinal() || !held(messagingDelegate)) return;
        // With a length of 20, the id is in bytes 9-10 and indices 11 to 19, nine bytes, are
        // handed over as content. A length of 11 or less counts as an empty inbox.
        if (length > 11) {
            short messageId = ByteBuffer.wrap(frame, 9, 2).getShort();
            // Recorded so that the message's delivery later deletes it from the device.
            receivedIds.add(messageId);
            mainHandler.post(new messageReceivedTask(this, messageId, Arrays.copyOfRange(frame, 11, length)));
        } else {
            mainHandler.post(new noMessageTask(this));
        }
    }

    private void messageStatus(short messageId, R7MessageStatus status) {
        if (!held(messagingDelegate)) return;
        // Four statuses go through posted runnables; any other status is passed straight to
        // messageStatusUpdated on the current thread.
        if (status == R7MessageStatus.R7MessageStatusReceivedByDevice) {
            mainHandler.post(new messageSentTask(this, messageId));
        } else if (status == R7MessageStatus.R7MessageStatusTransmitted) {
            mainHandler.post(new MessageTransmittedRunnable(this, messageId));
        } else if (status == R7MessageStatus.R7MessageStatusErrorNoCredit) {
            mainHandler.post(new MessageNoCreditRunnable(this, messageId));
        } else if (status == R7MessageStatus.R7MessageStatusErrorToolong) {
            mainHandler.post(new MessageTooLongRunnable(this, messageId));
        } else {
            ((R7DeviceMessagingDelegate) messagingDelegate.get()).messageStatusUpdated(messageId, status);
        }
    }

    // A command from the device: its first byte is the action asked for.
    void processCommand(byte[] value) {
        // The byte is looked up by index in values(), so it must be a valid ordinal.
        if (held(responseDelegate)) mainHandler.post(new actionRequestTask(this, R7CommandActionRequestType.values()[value[0]]));
    }
}
