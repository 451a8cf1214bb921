package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import utils.StorageUtils;

/**
 * The background picture of the theme picture being made, kept between the crop and the sticker editor.
 */
public class SettingsStore {
    private static final String KEY_BACKGROUND = "background_bitmap_path";

    private final SharedPreferences preferences;

    public SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Keeps the bitmap in the app's cache folder. */
    public void saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "background.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            preferences.edit().putString(KEY_BACKGROUND, file.getPath()).apply();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /** The kept bitmap, or null. */
    public Bitmap loadBitmap() {
        String path = preferences.getString(KEY_BACKGROUND, null);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The JPEG file name.jpg in folder of the app's storage, or null when the folder cannot be made. */
    public static File createImageFile(Context context, String folder, String name) {
        File dir = StorageUtils.getDirectory(folder);
        return dir.isDirectory() && dir.canWrite() ? new File(dir, name + ".jpg") : null;
    }
}
