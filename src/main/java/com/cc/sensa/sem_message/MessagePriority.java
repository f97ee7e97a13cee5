/*
 * Integer priority levels as public constants, rising from VERY_LOW at 1 to HIGHEST at 5.
 */
package com.cc.sensa.sem_message;

public class MessagePriority {
    public static final int VERY_LOW = 1;
    public static final int LOW = 2;
    public static final int AVERAGE = 3;
    public static final int HIGH = 4;
    public static final int HIGHEST = 5;
}
