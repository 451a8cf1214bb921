// Stand-in for Firebase Storage (it needs Google Play services and a Firebase project): uploads land in the local
// folder files/firebase_storage/<bucket>/ of the app. Only the members the app calls.
package com.google.firebase.storage;

public final class UploadTask {
    private UploadTask() {
    }

    public static final class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }
}
