/*
 * Stand-in for Firebase's push-token service (Google's servers can't be had here): plain Java, only
 * the members the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

/** The token is a random UUID, made once per run of the app and the same for every call. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    /**
     * Never null here, unlike Firebase, whose getToken gives null until a token has been issued.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
