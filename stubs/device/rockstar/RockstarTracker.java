/*
 * Stand-in for the RockSTAR satellite tracker (a device that can't be had here), under Robolectric.
 */
package rockstar;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

import uk.vallaren.connect.ConnectComms;
import uk.vallaren.connect.Crc16Utils;
import uk.vallaren.connect.device.DeviceParameter;
import uk.vallaren.connect.device.R7GenericDevice;
import uk.vallaren.connect.enums.R7CommandType;
import uk.vallaren.connect.enums.R7MessageStatus;

/**
 * Stand-in for the RockSTAR satellite tracker, a device that can't be had here: under Robolectric
 * it answers the Bluetooth LE traffic of uk.vallaren.connect in the library's own framing. It offers
 * the library's services and characteristics (serial rx and tx, outbox, inbox, command, software
 * revision, battery, and a readable, writable characteristic for each R7GenericDevice parameter),
 * keeps the messages written to it for the satellite (outbox) and those that came from it (inbox),
 * and reports a message's status on outbox and the inbox count on inbox. Nothing reaches a
 * satellite: {@link #transmit()} plays its part for the outbox, {@link #receive(byte[])} for the inbox.
 * It sits between Robolectric's BluetoothGatt and the library's callback: each write reaches it
 * first, and it pushes the waiting values together in one main-looper turn, as a radio link may
 * deliver notifications faster than the app's main thread takes them.
 */
public class RockstarTracker extends BluetoothGattCallback {
    public static final String FIRMWARE = "R7 stand-in 1.0";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Messages written to the tracker and not yet transmitted, by message id. */
    public final Map<Short, byte[]> outbox = new LinkedHashMap<>();
    /** Transmitted messages whose status the app has not acknowledged yet. */
    public final List<Short> unacknowledged = new ArrayList<>();
    private final Map<Short, byte[]> inbox = new LinkedHashMap<>();
    // Inbox messages already handed out on this connection: the next request gets the one after.
    private final List<Short> handedOut = new ArrayList<>();
    private short lastInboxId;

    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic rx, outboxStatus, inboxCount, write;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final List<Object[]> air = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback library;

    private RockstarTracker() {
        BluetoothGattService framework = service(UUID.fromString("ca92ef23-4eaf-4087-b880-7c95c9a8836d"));
        rx = characteristic(framework, ConnectComms.rxCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        outboxStatus = characteristic(framework, ConnectComms.outboxCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        characteristic(framework, ConnectComms.commandCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
        inboxCount = characteristic(framework, ConnectComms.inboxCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, new byte[2]);
        write = characteristic(framework, ConnectComms.writeCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, null);
        characteristic(service(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")), ConnectComms.softwareRevisionUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, FIRMWARE.getBytes(StandardCharsets.UTF_8));
        // This battery level is one fixed byte that reads the same on every read and every
        // connection, while a real tracker's level falls as its battery runs down.
        characteristic(service(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")), ConnectComms.batteryCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{87});
        // Each parameter holds its value (an option ordinal) in one byte; a write sets it.
        BluetoothGattService parameters = service(UUID.fromString("421fde72-607e-4b7c-bd8a-1d1cef22aa80"));
        for (Object parameter : new R7GenericDevice(null, null, null).parameters()) {
            UUID uuid = ((DeviceParameter) parameter).getCharacteristic();
            if (parameters.getCharacteristic(uuid) == null) {
                characteristic(parameters, uuid, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[]{0});
            }
        }
    }

    /** A tracker named {@code name} in range at {@code address}: a GATT connection to it connects. */
    public static RockstarTracker install(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        RockstarTracker tracker = new RockstarTracker();
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(tracker::connected);
        return tracker;
    }

    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        library = shadow.getGattCallback();
        shadow.setGattCallback(this);
        handedOut.clear();
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            // A new connection starts with no subscription.
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                BluetoothGattDescriptor cccd = characteristic.getDescriptor(CCCD);
                if (cccd != null) cccd.setValue(null);
            }
        }
        shadow.notifyConnection(gatt.getDevice().getAddress());
    }

    /** The satellite takes every message of the outbox: each one's status becomes Transmitted. */
    public void transmit() {
        for (Short messageId : new ArrayList<>(outbox.keySet())) {
            outbox.remove(messageId);
            unacknowledged.add(messageId);
            status(messageId, R7MessageStatus.R7MessageStatusTransmitted);
        }
    }

    /** A message comes from the satellite: it waits in the inbox, whose new count is notified. */
    public void receive(byte[] content) {
        inbox.put(++lastInboxId, content);
        count();
    }

    public int inboxSize() {
        return inbox.size();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        library.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        library.onServicesDiscovered(g, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        library.onCharacteristicRead(g, characteristic, value, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        library.onDescriptorWrite(g, descriptor, status);
    }

    // The app's frames come on the serial tx characteristic in 20-byte packets.
    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        library.onCharacteristicWrite(g, characteristic, status);
        if (characteristic != write) return;
        byte[] value = characteristic.getValue();
        incoming.write(value, 0, value.length);
        byte[] buffer = incoming.toByteArray();
        int length = ByteBuffer.wrap(buffer).getShort() + 2;
        if (buffer.length >= length) {
            incoming.reset();
            frame(Arrays.copyOf(buffer, length));
        }
    }

    // length, type, device id (5), sequence, then the command's fields and the CRC
    private void frame(byte[] frame) {
        R7CommandType type = R7CommandType.values()[frame[2]];
        ByteBuffer fields = ByteBuffer.wrap(frame, 9, frame.length - 11);
        if (type == R7CommandType.R7CommandTypeSendMessage) {
            short messageId = fields.getShort();
            byte[] content = new byte[fields.remaining()];
            fields.get(content);
            outbox.put(messageId, content);
            status(messageId, R7MessageStatus.R7MessageStatusReceivedByDevice);
        } else if (type == R7CommandType.R7CommandTypeGetNextMessage) {
            nextMessage(Arrays.copyOfRange(frame, 3, 9));
        } else if (type == R7CommandType.R7CommandTypeDeleteMessage) {
            inbox.remove(fields.getShort());
            count();
        } else if (type == R7CommandType.R7CommandTypeAcknowledgeMessageStatus) {
            unacknowledged.remove((Short) fields.getShort());
        }
    }

    // The reply: the oldest inbox message not handed out yet (id and content), or no fields.
    private void nextMessage(byte[] deviceAndSequence) {
        Map.Entry<Short, byte[]> next = null;
        for (Map.Entry<Short, byte[]> entry : inbox.entrySet()) {
            if (next == null && !handedOut.contains(entry.getKey())) next = entry;
        }
        if (next != null) handedOut.add(next.getKey());
        int fields = next == null ? 0 : 2 + next.getValue().length;
        ByteBuffer reply = ByteBuffer.allocate((11 + fields + 19) / 20 * 20);
        reply.putShort((short) (9 + fields));
        reply.put((byte) R7CommandType.R7CommandTypeGetNextMessage.ordinal());
        reply.put(deviceAndSequence);
        if (next != null) reply.putShort(next.getKey()).put(next.getValue());
        reply.putShort(Crc16Utils.crc16(reply.array(), 9 + fields));
        List<byte[]> packets = new ArrayList<>();
        for (int start = 0; start < reply.capacity(); start += 20) {
            packets.add(Arrays.copyOfRange(reply.array(), start, start + 20));
        }
        push(rx, packets);
    }

    private void status(short messageId, R7MessageStatus status) {
        push(outboxStatus, Arrays.asList(ByteBuffer.allocate(3).putShort(messageId).put((byte) status.ordinal()).array()));
    }

    private void count() {
        inboxCount.setValue(ByteBuffer.allocate(2).putShort((short) inbox.size()).array());
        push(inboxCount, Arrays.asList(inboxCount.getValue()));
    }

    // In order, all waiting values in one main-looper turn, and only to a subscriber while the link is up.
    private void push(BluetoothGattCharacteristic characteristic, List<byte[]> values) {
        for (byte[] value : values) air.add(new Object[]{characteristic, value});
        // The rx and outbox status values are indications, yet they all go out in one looper turn
        // like notifications, with no confirmation awaited between them. On a real Bluetooth LE
        // link, each indication must be confirmed by the receiving stack before the next one is
        // sent.
        if (air.size() == values.size()) radio.post(this::deliver);
    }

    private void deliver() {
        while (!air.isEmpty()) {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) air.get(0)[0];
            byte[] value = (byte[]) air.remove(0)[1];
            if (gatt != null && !shadowOf(gatt).isClosed() && characteristic.getDescriptor(CCCD).getValue() != null) {
                characteristic.setValue(value);
                library.onCharacteristicChanged(gatt, characteristic, value);
            }
        }
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }
}
