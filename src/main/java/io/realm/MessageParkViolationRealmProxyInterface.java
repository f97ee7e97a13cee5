/*
 * Declares Realm proxy accessors pairing a long ref with a Message link for a park violation
 * record.
 */
package io.realm;

import com.cc.sensa.model.message.Message;

public interface MessageParkViolationRealmProxyInterface {
    public long realmGet$ref();
    public void realmSet$ref(long value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
}
