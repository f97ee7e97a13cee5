/*
 * Declares paired getter and setter methods for a group's int id, its name, and two lists of
 * related records.
 */
package io.realm;

import com.cc.sensa.model.TeamMember;
import com.cc.sensa.model.TeamMessage;

public interface TeamGroupRealmProxyInterface {
    public int realmGet$groupId();
    public void realmSet$groupId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * members and messages are RealmList collections, holding TeamMember and TeamMessage objects
     * respectively.
     */
    public RealmList<TeamMember> realmGet$members();
    public void realmSet$members(RealmList<TeamMember> value);
    public RealmList<TeamMessage> realmGet$messages();
    public void realmSet$messages(RealmList<TeamMessage> value);
}
