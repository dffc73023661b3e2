// Stand-in for Firebase's instance ID (com.google.firebase.iid), served in no current release and
// backed by Google's own service: it gives the app one random token, made on first use and kept
// for as long as the app runs.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * A new token each process, unlike Firebase's server-issued token, which survives restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
