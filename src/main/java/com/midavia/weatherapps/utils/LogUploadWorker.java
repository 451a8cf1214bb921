/*
 * Uploads the app's log file to Firebase Storage from a WorkManager background job. doWork builds
 * a content URI for the log file and picks one storage object per app version. It deletes any
 * existing object at that path, and the delete's completion callback starts the upload. doWork
 * then records the attempt and returns without waiting for either asynchronous step.
 */
package com.midavia.weatherapps.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import common.AppPrefs;
import common.ShareUtils;

import java.io.File;

public class LogUploadWorker extends Worker {
    public LogUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Starts a putFile upload of the content URI to logRef. Either outcome is only logged:
     * failures go to the Android log, and success goes through Utilities.log with the user id. It
     * is called only from the delete's completion callback.
     */
    private void uploadLog(StorageReference logRef, Uri fileUri){
        logRef.putFile(fileUri).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle unsuccessful uploads
                Log.e("LogUploader", "upload fail");
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Utilities.log(getApplicationContext(), "LogUploader", Utilities.getUserId(getApplicationContext()) + " log sent");
            }
        });
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            File logFile = new File(Utilities.getLogDirectory(getApplicationContext()), "logV2.txt");
            // When no log file exists, nothing is uploaded, but the attempt is still recorded
            // below.
            if(logFile.exists()) {
                // FileProvider throws if the file lies outside the paths configured for this
                // authority; that exception lands in the catch below.
                Uri fileUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        ShareUtils.AUTHORITY,
                        logFile);
                StorageReference storageRef = storage.getReferenceFromUrl("gs://log-bucket.example/");
                // Only the app version varies in the object name, so version 3.2 gives
                // bug_reports/boo-3.2.log and each version keeps a single log.
                final StorageReference logRef = storageRef.child("bug_reports").child(String.format("%s-%s.log", "boo", Utilities.getAppVersion(getApplicationContext())));
                // Remove the previous log before uploading the new one
                logRef.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        //Upload here
                        uploadLog(logRef, fileUri);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // Uh-oh, an error occurred! The upload still runs, once, from onComplete above.
                        Log.e("LogUploader", "delete failed");
                    }
                });
            }
        } catch(Exception ex) {
            Utilities.log(getApplicationContext(), "LogUploader", ex.getLocalizedMessage());
            ex.printStackTrace();
        }

        // This runs whether the upload was started, skipped or threw, so the worker always reports
        // success.
        AppPrefs.markLogUploadAttempted(getApplicationContext(), 1);
        return ListenableWorker.Result.success();
    }
}
