// Stand-in for Firebase Storage (it needs Google Play services and a Firebase project): uploads land in the local
// folder files/firebase_storage/<bucket>/ of the app. Only the members the app calls.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StorageReference {
    private static final Executor IO = Executors.newSingleThreadExecutor();

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Deletes the object; fails when there is none. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        IO.execute(() -> {
            if (file.isFile() && file.delete()) done.setResult(null);
            else done.setException(new IllegalStateException("Object does not exist at location " + file));
        });
        return done.getTask();
    }

    /** Copies the content of fileUri into the object. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri fileUri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> done = new TaskCompletionSource<>();
        IO.execute(() -> {
            file.getParentFile().mkdirs();
            try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(fileUri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                done.setResult(new UploadTask.TaskSnapshot());
            } catch (Exception e) {
                done.setException(e);
            }
        });
        return done.getTask();
    }
}
