// Stand-in for Firebase Cloud Messaging, which needs Google's servers: getToken() gives a token made here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    public static final FirebaseMessaging instance = new FirebaseMessaging();
    public final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        // Completed at once, unlike Firebase's network fetch.
        return Tasks.forResult(token);
    }
}
