/*
 * Holds outgoing CommandPacket objects in FIFO order, guarded by locking on the list itself.
 * pollNext hands out the head and records it as current, and removeOfType drops every queued
 * packet of one command type; either one clears pending when it leaves the list empty.
 */
package uk.vallaren.connect;

import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

public class CommandQueue {
    public CommandPacket current = null;
    private ArrayList queue = new ArrayList();
    public Boolean pending = false;

    /**
     * Returns null when the list is empty, and current then keeps its previous value.
     */
    public CommandPacket pollNext() {
        CommandPacket packet = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                packet = (CommandPacket) queue.get(0);
                queue.remove(0);
                current = packet;
                if (queue.size() == 0) {
                    pending = false;
                }
            }
        }
        return packet;
    }

    /**
     * A null collection is ignored; every element must be a CommandPacket, since the other methods
     * cast each element.
     */
    public void addAll(ArrayList collection) {
        if (collection != null)
            synchronized (queue) {
                queue.addAll(collection);
            }
    }

    public void removeOfType(R7CommandType commandType) {
        synchronized (queue) {
            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            ArrayList list = new ArrayList();
            for (Object input : queue) {
                CommandPacket commandPacket = (CommandPacket) input;
                if (commandPacket.getCommandType().equals(commandType)) {
                    list.add(commandPacket);
                }
            }
            queue.removeAll(list);
            if (queue.size() == 0) {
                pending = false;
            }
        }
    }

    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /**
     * Debug text: "SS: " followed by each queued packet in hex, each one followed by " // ".
     */
    public String dump() {
        synchronized (queue) {
            StringBuilder sb = new StringBuilder();
            sb.append("SS: ");
            for (Object input : queue) {
                CommandPacket commandPacket = (CommandPacket) input;
                sb.append(HexUtils.toHexString(commandPacket.getData()));
                sb.append(" // ");
            }
            return sb.toString();
        }
    }
}
