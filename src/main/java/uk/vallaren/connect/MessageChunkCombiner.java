/*
 * Joins notification chunks into one length-prefixed frame. addChunk appends to a buffer whose
 * contents expire ten seconds after the last chunk, extractMessage hands back the buffer once the
 * length prefix shows a full frame has arrived, and clearBuffer empties it; all three lock on the
 * instance.
 */
package uk.vallaren.connect;

import android.util.Log;

import java.util.Date;

public class MessageChunkCombiner {
    private byte[] buffer;
    private Date bufferExpiry;

    public MessageChunkCombiner() {
        // The buffer is still null here, so this only sets the first expiry.
        clearBuffer(false);
    }

    public void resetTimeout() {
        synchronized (this) {
            bufferExpiry = new Date(new Date().getTime() + 10000);
        }
    }

    public void clearBuffer(boolean clean) {
        synchronized (this) {
            resetTimeout();
            // A clean clear is the normal end after extraction; any other clear logs the bytes it
            // discards.
            if (!clean) {
                if (buffer != null && buffer.length > 0) {
                    Log.e("MessageChunkCombiner", "BUFFER CLEARED WITH DATA " + HexUtils.toHexString(buffer));
                }
            }
            buffer = null;
        }
    }

    public void addChunk(byte[] data) {
        Log.i("MessageChunkCombiner", "ADD:" + HexUtils.toHexString(data));
        synchronized (this) {
            Date now = new Date();
            // Data older than ten seconds is treated as stale and dropped before the new chunk is
            // added, so the new chunk starts a fresh frame.
            if (now.after(bufferExpiry)) {
                Log.i("MessageChunkCombiner", "Buffer Timeout " + bufferExpiry + " at " + new Date());
                clearBuffer(false);
            }

            resetTimeout();

            if (this.buffer != null) {
                Log.i("MessageChunkCombiner", "CONCAT " + data);
                this.buffer = com.google.common.primitives.Bytes.concat(this.buffer, data);
            } else {
                Log.i("MessageChunkCombiner", "START " + HexUtils.toHexString(data));
                // The first chunk is kept by reference, not copied; later chunks are joined into a
                // new array.
                this.buffer = data;
            }
        }
    }

    public byte[] extractMessage() {
        synchronized (this) {
            // Requires a prior addChunk: the buffer is null after construction or a clear, and
            // reading its length then throws. Two or fewer bytes always give null.
            if (this.buffer.length > 2) {
                // Read length
                int highByte = ((this.buffer[0] & 0xFF) << 8);
                int lowByte = ((this.buffer[1] & 0xFF) << 0);
                // Example: bytes 00 0B give length 11, so a full frame needs 13 bytes, and a
                // single 20-byte chunk qualifies.
                int length = highByte + lowByte; // does not count length bytes themselves
                // Check if we have at least one message in our buffer
                if (this.buffer.length >= length + 2) {
                    byte lastbyte = this.buffer[length + 1];
                    Log.i("MessageChunkCombiner", "BL:" + this.buffer.length + " L:" + (length + 2) + " " + lastbyte);
                    // A zero at the last frame position is only logged: a CRC's low byte can be
                    // zero.
                    if (lastbyte == 0) {
                        Log.w("MessageChunkCombiner", "Check assertion");
                    }
                    // The whole buffer is returned, including any zero padding or bytes past the
                    // frame, not just length + 2 bytes.
                    byte[] msg = buffer.clone();
                    clearBuffer(true);
                    return msg;
                }
            }
            return null;
        }
    }

}
