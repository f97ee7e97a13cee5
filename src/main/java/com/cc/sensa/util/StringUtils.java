package com.cc.sensa.util;

/**
 * Commonly used String constants
 */
public class StringUtils {

    /**
     * Shared empty string value.
     */
    public static final String EMPTY_STRING = "";
}
