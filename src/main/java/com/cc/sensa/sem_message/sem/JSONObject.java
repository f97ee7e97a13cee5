/*
 * Generic JSON object whose extra fields live in a map: on write, Jackson emits each map entry as
 * a top-level field through getProperties, and on read it routes every unrecognised field into
 * putProperty. This lets subclasses such as MessageFormat carry geo and dta alongside their typed
 * fields.
 */
package com.cc.sensa.sem_message.sem;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * A JSON object is a generic object that allow to
 * store arbitrary properties map
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JSONObject implements JSONEntity {
    // JSON based properties
    @Nonnull
    protected Map<String, Object> properties = new HashMap<>();

    @JsonAnyGetter
    @Nonnull
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void putProperty(@Nonnull String name, @Nullable Object value) {
        // Null values are dropped, so a put of null leaves any earlier value for that name in
        // place.
        if (value != null) {
            properties.put(name, value);
        }
    }

    @JsonIgnore
    public Object getProperty(String key) throws JSONException {
        // An absent key throws JSONException instead of returning null; because putProperty never
        // stores null, a key added through it always yields a non-null value.
        if (!properties.containsKey(key)) {
            throw new JSONException("Propertie " + key + "doesn't exist");
        }
        return properties.get(key);
    }
}
