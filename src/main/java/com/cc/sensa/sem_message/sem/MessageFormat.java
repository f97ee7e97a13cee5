/*
 * Typed message envelope built on JSONObject. On read, the JsonCreator constructor binds the six
 * header fields, and any other fields such as geo and dta fall through to the inherited property
 * map. On write, the two nested serializers send mid as a decimal string and eid as either a bare
 * string or an array. MessageBuilder produces these objects; toString and getEidtoString give
 * short text forms of the id and the recipients.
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
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessageFormat extends JSONObject{


    private int mty;
    @JsonSerialize(using = MidSerializer.class)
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
     * Copies only the six header fields; the new object starts with an empty property map, so geo
     * and dta are not carried over, and eid is the same list instance as in the source.
     */
    public MessageFormat(MessageFormat msg) {
        mty = msg.getMty();
        mid = msg.getMid();
        eid = msg.getEid();
        tsp = msg.getTsp();
        sid = msg.getSid();
        this.msg = msg.getMsg();
    }

    /**
     * Jackson fails the read if mty, mid, eid, tsp or sid is missing, while msg may be absent.
     * When read through the MsgPackUtil mapper, which enables ACCEPT_SINGLE_VALUE_AS_ARRAY, a bare
     * eid string becomes a one-element list, matching what EidSerializer writes.
     */
    @JsonCreator
    public MessageFormat(
        @JsonProperty(required = true, value = "mty") @Nonnull int mty,
        @JsonProperty(required = true, value = "mid") @Nonnull long mid,
        @JsonProperty(required = true, value = "eid") @Nonnull List<String> eid,
        @JsonProperty(required = true, value = "tsp") @Nonnull String tsp,
        @JsonProperty(required = true, value = "sid") @Nonnull String sid,
        @JsonProperty(value = "msg") @Nullable String msg
    ) {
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
        return this.eid;
    }

    @Nonnull
    public String getTsp() {
        return this.tsp;
    }

    @Nonnull
    public String getSid() {
        return this.sid;
    }

    @Nullable
    public String getMsg() {
        return this.msg;
    }

    public void setMsg(@Nonnull String msg) {
        this.msg = msg;
    }


    /**
     * Replaces any earlier recipients with a fresh one-element list; unlike
     * MessageBuilder.parseEid, it does not split a comma-separated value.
     */
    public void setEid(@Nonnull String eid) {
        this.eid = new ArrayList<String>();
        this.eid.add(eid);
    }

    /**
     * Builds a park id string, e.g. pid 7 gives "P_7_0".
     */
    static public String getSemParkId(int pid) {
        return "P_" + pid + "_0";
    }

    public static class EidSerializer extends JsonSerializer<List<String>> {
        @Override
        public void serialize(List<String> value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
            // One recipient is written as a plain string and any other count, including zero, as
            // an array, e.g. [a] gives "a" and [a, b] gives ["a","b"].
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

    public static class MidSerializer extends JsonSerializer<Long> {
        @Override
        public void serialize(Long value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
            // The long is written as its decimal text rather than as a number, e.g. 42 becomes
            // "42".
            gen.writeString(String.valueOf(value));
        }
    }

    @Override
    public String toString(){
        // Returns only the message id as text.
        return getMid()+"";
    }

    /**
     * Without JsonIgnore, Jackson would treat this getter as an extra eidtoString property and
     * write it out with the message.
     */
    @JsonIgnore
    public String getEidtoString(){
        String csv="";
        StringBuffer sb = new StringBuffer();
        String separator = ",";
        for (String s : eid) {
            sb.append(s);
            sb.append(separator);
        }
        csv = sb.toString();
        if (csv.isEmpty()) {
            return csv;
        }
        // Drops the trailing comma, e.g. [a, b] gives "a,b"; an empty eid gives "".
        csv = csv.substring(0,csv.length()-1);
        return csv;
    }

}
