/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.cc.sensa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cc.sensa.permission.C2D_MESSAGE";
    }
}
