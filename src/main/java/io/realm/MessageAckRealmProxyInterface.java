/*
 * Declares Realm proxy accessors pairing a long ref with its Message link for an acknowledgement
 * record.
 */
package io.realm;

import com.cc.sensa.model.message.Message;

public interface MessageAckRealmProxyInterface {
    public long realmGet$ref();
    public void realmSet$ref(long value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
}
