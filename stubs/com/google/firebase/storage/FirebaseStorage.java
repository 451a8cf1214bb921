// Stand-in for Firebase Storage (it needs Google Play services and a Firebase project): uploads land in the local
// folder files/firebase_storage/<bucket>/ of the app. Only the members the app calls.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public final class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase_storage"));
    }

    /** The reference of a "gs://bucket/path" URL. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) throw new IllegalArgumentException("Not a storage URL: " + url);
        return new StorageReference(new File(root, url.substring("gs://".length())));
    }
}
