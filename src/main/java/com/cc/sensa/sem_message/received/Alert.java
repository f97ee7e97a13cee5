/*
 * Received alert payload holding a reference; parse does nothing, so ref stays 0.
 */
package com.cc.sensa.sem_message.received;

public class Alert implements MessageData {
    int ref;

    @Override
    public void parse(String json) {

    }
}
