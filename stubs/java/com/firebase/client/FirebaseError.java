// Local stand-in for the Firebase 2.x Android client (com.firebase.client). No Firebase server
// can be had here, so the data tree comes from the JSON file named by system property kitto.data.
package com.firebase.client;

public class FirebaseError {

    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
