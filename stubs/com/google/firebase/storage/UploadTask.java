// Stand-in for Firebase Storage (it needs Google Play services and a Firebase project): uploads land in the local
// folder files/firebase_storage/<bucket>/ of the app. Only the members the app calls.
package com.google.firebase.storage;

public final class UploadTask {
    private UploadTask() {
    }

    /** What a finished upload reports; the app reads nothing of it. */
    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
