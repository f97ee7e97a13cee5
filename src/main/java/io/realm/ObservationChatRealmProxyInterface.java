/*
 * Declares Realm proxy accessors for an observation chat entry with the same fields as an SOS
 * message: me flag, sender name, content, read and delivered flags, a Message link and a long ref.
 */
package io.realm;

import com.cc.sensa.model.message.Message;

public interface ObservationChatRealmProxyInterface {
    public boolean realmGet$me();
    public void realmSet$me(boolean value);
    public String realmGet$senderName();
    public void realmSet$senderName(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
    public boolean realmGet$delivered();
    public void realmSet$delivered(boolean value);
    public long realmGet$ref();
    public void realmSet$ref(long value);
}
