package utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files on the device's storage.
 */
public class StorageUtils {

    /** The folder at path under the storage, made if missing. */
    public static File getDirectory(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir;
    }
}
