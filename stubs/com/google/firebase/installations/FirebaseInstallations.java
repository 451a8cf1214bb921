// Stand-in for Firebase Installations (it needs Google Play services and a Firebase project): this install's
// id is made once and kept in the app's private "firebase_installations" preferences.
package com.google.firebase.installations;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstallations {
    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return new FirebaseInstallations();
    }

    public Task<String> getId() {
        SharedPreferences store = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_installations", android.content.Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            store.edit().putString("id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
