// Stand-in for Firebase Instance ID: the token service can't be reached from here, so each
// install gets one random token, made once and kept in the application's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_iid_stub";
    private static final String KEY = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY, null);
        if (token == null) {
            token = "stub-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, token).commit();
        }
        return token;
    }
}
