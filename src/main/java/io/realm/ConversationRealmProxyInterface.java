/*
 * Declares the Realm proxy accessors for a conversation record: string id and eid, an integer
 * conversation type and a closed flag.
 */
package io.realm;

public interface ConversationRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$eid();
    public void realmSet$eid(String value);
    public int realmGet$conversationType();
    public void realmSet$conversationType(int value);
    public boolean realmGet$closed();
    public void realmSet$closed(boolean value);
}
