/*
 * Realm-persisted conversation record holding a type code, an eid string and a closed flag; id is
 * the primary key, so Realm keeps one stored Conversation per id value.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Conversation extends RealmObject {
    /**
     * Primary key: stored Conversation objects must have distinct id values.
     */
    @PrimaryKey
    private String id;
    private String eid;
    private int conversationType;
    private boolean closed;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
