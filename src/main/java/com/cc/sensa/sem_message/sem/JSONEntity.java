package com.cc.sensa.sem_message.sem;

/**
 * Classes need to implement this interface to be directly serialized
 * by MsgPackUtil
 */
public interface JSONEntity {
}
