// Stand-in for Firebase Cloud Messaging: a real token needs Google Play services and Firebase's servers.
// getToken() returns a completed Task (play-services-tasks) holding a token this stand-in makes itself.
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
        return Tasks.forResult(token);
    }
}
