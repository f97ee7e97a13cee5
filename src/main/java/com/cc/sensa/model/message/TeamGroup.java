/*
 * Realm-persisted record of a team group: a name and integer id plus lists of its members and
 * messages, each reachable through plain getters and setters.
 */
package com.cc.sensa.model.message;

import io.realm.RealmList;
import io.realm.RealmObject;

public class TeamGroup extends RealmObject {
    private String name;
    private RealmList<TeamMember> members;
    private RealmList<TeamMessage> messages;
    private int groupId;

    public String getName() {
        return name;
    }

    public void setName(String newGroupName) {
        this.name = newGroupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public RealmList<TeamMember> getMembers() {
        return members;
    }

    /**
     * Replaces the whole member list instead of adding to it; passing null leaves the group
     * without a list.
     */
    public void setMembers(RealmList<TeamMember> newGroupMember) {
        this.members = newGroupMember;
    }

    public RealmList<TeamMessage> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<TeamMessage> messages) {
        this.messages = messages;
    }
}
