/*
 * A plain string map: the poster adds values under agreed keys and the receiver reads them by the
 * same keys, so a misspelt key yields null, not an error.
 */
package com.cc.sensa.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event posted on the EventBus by the services for MainActivity: named string values, such as
 * "messageType", "dialogMessage", "userName" and "userId".
 */
public class SensaEvent {

    private final Map<String, String> values = new HashMap<>();

    public SensaEvent() {
    }

    public void addValue(String key, String value) {
        // A second value under the same key replaces the first.
        values.put(key, value);
    }

    /**
     * @return the value added under key, or null
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
