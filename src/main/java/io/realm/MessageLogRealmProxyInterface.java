/*
 * Declares Realm proxy accessors for a log entry: message text, timestamp, user, mode and type
 * strings, and a sended flag.
 */
package io.realm;

import java.util.Date;

public interface MessageLogRealmProxyInterface {
    public String realmGet$message();
    public void realmSet$message(String value);
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    public String realmGet$user();
    public void realmSet$user(String value);
    public String realmGet$mode();
    public void realmSet$mode(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * The spelling sended is part of the accessor names, so callers must use it as written.
     */
    public boolean realmGet$sended();
    public void realmSet$sended(boolean value);
}
