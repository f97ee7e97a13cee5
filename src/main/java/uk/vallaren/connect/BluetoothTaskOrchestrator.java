package uk.vallaren.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Runs GATT operations one at a time; the next one starts only when executeNext is called again,
 * from the GATT callbacks, or at once when an operation has no callback to wait for.
 */
public class BluetoothTaskOrchestrator {

    private LinkedList taskQueue;
    /**
     * Write payloads are kept in their own queue, matched to WRITE tasks by order; they must be
     * added in the same order as those tasks.
     */
    private LinkedList writeValues;
    /**
     * Stays true until executeNext finds the queue empty, so a callback that never arrives stalls
     * the queue.
     */
    private Boolean busy;
    private BluetoothGatt gatt = null;

    public BluetoothTaskOrchestrator(BluetoothGatt gatt) {
        this.gatt = gatt;
        busy = false;
        taskQueue = new LinkedList();
        writeValues = new LinkedList(); // Values for the queued writes, in order.
    }

    /**
     * Not synchronized: read, setNotify and setIndication touch the queue without the lock,
     * unlike write.
     */
    private void executeIfIdle() {
        if (!busy) {
            executeNext();
        }
    }

    public synchronized void executeNext() {
        // Set BUSY to false if there's nothing in the queue.
        if (taskQueue.size() == 0) {
            busy = false;
            return;
        }

        // If we get here, there's at least one element in the LinkedList.
        // That's up next!
        busy = true;

        // An operation that starts no GATT call, or whose call fails to start, has no callback to
        // follow, so the next one runs at once.
        CharacteristicOperation op = (CharacteristicOperation) taskQueue.poll();
        if (op != null) {
            if (op.getOperation() == GattOperation.READ) {
                Boolean didRead = gatt.readCharacteristic(op.getCharacteristic());
                if (!didRead) executeNext();
            }
            if (op.getOperation() == GattOperation.WRITE) {
                byte[] value = (byte[]) writeValues.poll();
                op.getCharacteristic().setValue(value);
                Boolean didWrite = gatt.writeCharacteristic(op.getCharacteristic());
                if (!didWrite) executeNext();
            }
            if (op.getOperation() == GattOperation.NOTIFY_ON) {
                gatt.setCharacteristicNotification(op.getCharacteristic(), true);
                BluetoothGattDescriptor descriptor = op.getCharacteristic()
                        .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    Boolean didWriteDescriptor = gatt.writeDescriptor(descriptor);
                    if (!didWriteDescriptor) executeNext();
                } else {
                    // With no CCCD present, no descriptor write is issued.
                    Log.i("BluetoothTaskOrchestrator", "NOTIFY_ON ERROR " + op.getCharacteristic().getUuid().toString());
                    executeNext();
                }
            }
            if (op.getOperation() == GattOperation.NOTIFY_OFF) {
                // NOTIFY_OFF and INDICATE_OFF start no GATT operation.
                Log.i("BluetoothTaskOrchestrator", "NOTIFY_OFF NOP");
                executeNext();
            }
            if (op.getOperation() == GattOperation.INDICATE_ON) {
                gatt.setCharacteristicNotification(op.getCharacteristic(), true);
                BluetoothGattDescriptor descriptor = op.getCharacteristic()
                        .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    Boolean didWriteDescriptor = gatt.writeDescriptor(descriptor);
                    if (!didWriteDescriptor) executeNext();
                } else {
                    executeNext();
                }
            }
            if (op.getOperation() == GattOperation.INDICATE_OFF) {
                // Not implemented
                executeNext();
            }
        }
    }

    public void read(BluetoothGattCharacteristic characteristic) {
        // A non-readable characteristic is rejected and logged, and nothing is queued.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            Log.e("BluetoothTaskOrchestrator", characteristic.getUuid() + " is not readable in read() ");
            return;
        }

        taskQueue.add(new CharacteristicOperation(GattOperation.READ, characteristic));
        executeIfIdle();
    }

    public void setNotify(BluetoothGattCharacteristic characteristic, Boolean enabled) {
        if (enabled) {
            taskQueue.add(new CharacteristicOperation(GattOperation.NOTIFY_ON, characteristic));
        } else {
            taskQueue.add(new CharacteristicOperation(GattOperation.NOTIFY_OFF, characteristic));
        }
        executeIfIdle();
    }

    public synchronized void write(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        // Only PROPERTY_WRITE is checked, so write-without-response characteristics are rejected.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            Log.e("BluetoothTaskOrchestrator", characteristic.getUuid() + " is not writable in write() ");
            return;
        }
        writeValues.add(bytes);
        taskQueue.add(new CharacteristicOperation(GattOperation.WRITE, characteristic));
        executeIfIdle();
    }

    public void setIndication(BluetoothGattCharacteristic characteristic, Boolean enabled) {
        if (enabled) {
            taskQueue.add(new CharacteristicOperation(GattOperation.INDICATE_ON, characteristic));
        } else {
            taskQueue.add(new CharacteristicOperation(GattOperation.INDICATE_OFF, characteristic));
        }
        executeIfIdle();
    }
}
