// Local stand-in for the Firebase 2.x Android client (com.firebase.client). No Firebase server
// can be had here, so the data tree comes from the JSON file named by system property kitto.data.
package com.firebase.client;

public class FirebaseException extends RuntimeException {

    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
