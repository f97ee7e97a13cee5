/*
 * Realm object for one team conversation, keyed by id, holding its members and its messages as
 * RealmLists; addMessage stamps each message with the conversation's id before appending it so the
 * message can lead back to its conversation.
 */
package com.cc.sensa.model.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A conversation with members of the traveller's team; eid lists their SEM ids.
 */
public class TeamConversation extends RealmObject {

    @PrimaryKey
    private String id;

    private String eid;

    private String name;

    private RealmList<TeamMember> members;

    private RealmList<TeamMessage> messages;

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<TeamMember> getMembers() {
        return members;
    }

    public RealmList<TeamMessage> getMessages() {
        return messages;
    }

    /**
     * On a managed object both adders change Realm data and so must run inside a write
     * transaction; a member added twice is held twice.
     */
    public void addMember(TeamMember member) {
        members.add(member);
    }

    /**
     * Also gives the message this conversation's id, by which its delivery receipt finds the
     * conversation.
     */
    public void addMessage(TeamMessage message) {
        message.setConversationId(id);
        messages.add(message);
    }
}
