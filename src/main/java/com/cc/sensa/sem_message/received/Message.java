/*
 * Envelope for a received message, whose dta field takes the MessageData type it carries.
 */
package com.cc.sensa.sem_message.received;

public class Message<T extends MessageData> {
        String sid;
        String eid;
        int mty;
        int mid;
        String tsp;
        T dta;

}
