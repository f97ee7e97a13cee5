/*
 * Turns a command's packet list into CommandPackets, appends them to the file-transfer queue, and
 * then calls onFileSegmentSent.
 */
package uk.vallaren.connect;

import java.util.ArrayList;

class SendQueueTask implements Runnable {
    final R7Command command;
    final ConnectComms comms;

    SendQueueTask(ConnectComms connectComms, R7Command r7Command) {
        this.comms = connectComms;
        this.command = r7Command;
    }

    @Override
    public void run() {
        ArrayList<CommandPacket> commandPacketList = new ArrayList();
        int size = this.command.getPackets().size();
        int index = 0;
        while (index < size) {
            byte[] data = (byte[]) this.command.getPackets().get(index);
            if (data != null) {
                // Indexes and the total count null entries too: packets [a, null, b] give a as 1
                // of 3, acknowledged, and b as 3 of 3.
                commandPacketList.add(new CommandPacket(data, this.command.getMessageId(), index + 1, this.command.getPackets().size(), this.command.getType()));
            } else {
                // a null entry flags the packet before it
                commandPacketList.get(commandPacketList.size() - 1).setAcknowledged(true);
            }
            index++;
        }
        // All packets are queued before onFileSegmentSent is called.
        this.comms.fileTransferQueue.addAll(commandPacketList);
        this.comms.onFileSegmentSent();
    }
}
