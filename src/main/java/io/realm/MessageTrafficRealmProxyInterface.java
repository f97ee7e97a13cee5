/*
 * Declares Realm proxy accessors for a traffic message, whose trafficRef links to a ParkMetadata
 * record, plus a Message link.
 */
package io.realm;

import com.cc.sensa.model.ParkMetadata;
import com.cc.sensa.model.message.Message;

public interface MessageTrafficRealmProxyInterface {
    public ParkMetadata realmGet$trafficRef();
    public void realmSet$trafficRef(ParkMetadata value);
    public Message realmGet$message();
    public void realmSet$message(Message value);
}
