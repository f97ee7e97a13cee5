/*
 * Holds a message record with the fields mty, mid, eid, tsp, sid and an optional msg, and it is
 * built from JSON through the annotated constructor. It extends JSONObject and carries that
 * class's properties map along in the copy constructor. When written as JSON, the eid list goes
 * through the nested EidSerializer. getEidtoString gives a comma-joined form of the same list that
 * is kept out of the JSON output.
 */
package com.cc.sensa.sem_message.sem;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Message extends JSONObject {

    private int mty;
    private long mid;

    @JsonSerialize(using = EidSerializer.class)
    @Nonnull
    private List<String> eid;

    @Nonnull
    private String tsp;

    @Nonnull
    private String sid;

    @Nullable
    private String msg;

    /**
     * The properties map is copied into a new HashMap, so later puts on either message stay
     * separate. The eid list is taken by reference, so both messages share one list until setEid
     * replaces it on one of them.
     */
    public Message(Message msg) {
        this.mty = msg.getMty();
        this.mid = msg.getMid();
        this.eid = msg.getEid();
        this.tsp = msg.getTsp();
        this.sid = msg.getSid();
        this.msg = msg.getMsg();
        this.properties = new HashMap<>(msg.getProperties());
    }

    /**
     * Jackson rejects input that lacks any of mty, mid, eid, tsp or sid. If msg is absent, the
     * field stays null.
     */
    @JsonCreator
    public Message(
            @JsonProperty(required = true, value = "mty") @Nonnull int mty,
            @JsonProperty(required = true, value = "mid") @Nonnull long mid,
            @JsonProperty(required = true, value = "eid") @Nonnull List<String> eid,
            @JsonProperty(required = true, value = "tsp") @Nonnull String tsp,
            @JsonProperty(required = true, value = "sid") @Nonnull String sid,
            @JsonProperty(value = "msg") @Nullable String msg) {
        this.mty = mty;
        this.mid = mid;
        this.eid = eid;
        this.tsp = tsp;
        this.sid = sid;
        this.msg = msg;
    }

    public int getMty() {
        return mty;
    }

    @Nonnull
    public long getMid() {
        return mid;
    }

    @Nonnull
    public List<String> getEid() {
        return eid;
    }

    @Nonnull
    public String getTsp() {
        return tsp;
    }

    @Nonnull
    public String getSid() {
        return sid;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }

    public void setMsg(@Nonnull String msg) { this.msg = msg; }

    /**
     * Swaps in a fresh one-element list instead of clearing the old one, so a copy that shares the
     * old list keeps its ids.
     */
    public void setEid(@Nonnull String eid) {
        this.eid = new ArrayList<>();
        this.eid.add(eid);
    }

    @Override
    public String toString() {
        // Only mid shows up; a message with mid 42 prints as "42".
        return "" + getMid();
    }

    @JsonIgnore
    public String getEidtoString() {
        // Each id is followed by a comma and the last comma is then cut off, so ["a","b"] gives
        // "a,b,", then "a,b". An empty list gives "".
        String separator = ",";
        StringBuffer sb = new StringBuffer();
        for (String s : this.eid) {
            sb.append(s);
            sb.append(separator);
        }
        String csv = sb.toString();
        if (csv.isEmpty()) {
            return csv;
        }
        return csv.substring(0, csv.length() - 1);
    }

    /** Writes a single id as a plain string and several ids as a JSON array. */
    public static class EidSerializer extends JsonSerializer<List<String>> {
        @Override
        public void serialize(List<String> value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
            // ["x"] is written as "x", while an empty list or ["x","y"] is written as a JSON
            // array.
            if (value.size() == 1) {
                gen.writeString(value.get(0));
            } else {
                gen.writeStartArray();
                for (String val : value) {
                    gen.writeString(val);
                }
                gen.writeEndArray();
            }
        }
    }
}
