/*
 * Both fields start as null and 0 and hold whatever was last assigned.
 */
package com.cc.sensa.constants;

/**
 * Values shared across the app: the Iridium GO SIP user and registration timeout (seconds).
 */
public class CommonConstants {

    public static String SIP_USERNAME;

    public static int SIP_REG_TIMEOUT;
}
