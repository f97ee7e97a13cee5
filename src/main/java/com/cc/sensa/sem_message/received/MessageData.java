/*
 * Contract for received payloads, which fill their own fields from a JSON string through parse.
 */
package com.cc.sensa.sem_message.received;

public interface MessageData {
    void parse(String json);
}
