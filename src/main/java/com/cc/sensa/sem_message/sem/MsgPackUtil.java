package com.cc.sensa.sem_message.sem;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.msgpack.jackson.dataformat.MessagePackFactory;

/**
 * All failures are rethrown as JSONException carrying only the cause's message.
 */
public class MsgPackUtil {

    /**
     * Shared by every caller and configured once in the static block. Any change to it affects all
     * serialization here.
     */
    @Nonnull
    public static final ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());

    static {
        // Serialization configuration
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);

        // Deserialization configuration
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // An empty string where an object is expected reads as null.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
    }

    /**
     * Convert any object implementing JSONEntity in byte array serialized by MessagePack
     * @param obj Object to serialize
     * @return Bytes array containing serialized data
     * @throws JSONException In case of error during serialization
     */
    public static byte[] toBytes(JSONEntity obj) throws JSONException {
        try {
            return mapper.writeValueAsBytes(obj);
        } catch (JsonProcessingException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Convert any object implementing JSONEntity in string serialized by MessagePack
     * @param obj Object to serialize
     * @return String containing serialized data
     * @throws JSONException In case of error during serialization
     */
    public static String convertToString(JSONEntity obj) throws JSONException {
        try {
            // ISO-8859-1 maps each byte to one char and back, so binary MessagePack survives the
            // string round trip. map(String, ...) must use the same charset.
            return new String(mapper.writeValueAsBytes(obj),"ISO-8859-1");
        } catch (UnsupportedEncodingException | JsonProcessingException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Convert a byte array serialized by MessagePack to a POJO class implementing JSONEntity
     * @param msgpack Byte array of serialized data
     * @param POJO Class of POJO
     * @param <T> Class of POJO
     * @return POJO
     * @throws JSONException In case of error during deserialization
     */
    public static <T extends JSONEntity> T map(byte[] msgpack, Class<T> POJO) throws JSONException {
        try {
            return mapper.readValue(msgpack, POJO);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Convert a string serialized by MessagePack to a POJO class implementing JSONEntity
     * @param msgpack String of serialized data
     * @param POJO Class of POJO
     * @param <T> Class of POJO
     * @return POJO
     * @throws JSONException In case of error during deserialization
     */
    public static <T extends JSONEntity> T map(String msgpack, Class<T> POJO) throws JSONException {
        try {
            // The charset must match convertToString, or the bytes will not decode.
            return mapper.readValue(msgpack.getBytes("ISO-8859-1"), POJO);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }


}
