/*
 * Common contract for stored message records that can turn themselves into an outgoing
 * MessageFormat payload.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.sem_message.sem.MessageFormat;

public interface ISensaMessage {

    MessageFormat toJson();
}
