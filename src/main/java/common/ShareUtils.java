/*
 * Looks up a picture of the user's theme in the stored theme JSON and offers it to other apps
 * through the system chooser. The picture goes out as a JPEG stream behind a FileProvider content
 * URI.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeStore;
import utils.ImageHelper;
import utils.StorageUtils;

/**
 * Hands a theme picture to the apps that share images.
 */
public class ShareUtils {
    public static final String AUTHORITY = "com.midavia.booweather.provider";

    /** Shares the picture at position in the weather category. */
    public static void share(Activity activity, String category, int position) throws JSONException {
        JSONObject theme = new JSONObject(ImageHelper.readThemeJson(activity)).getJSONObject("my_theme");
        // position indexes the category's list in "Image Map", and the number stored there is the
        // picture's key in "Images", so the two can differ: position 0 may hold key 3.
        int index = theme.getJSONObject("Image Map").getJSONArray(category).getInt(position);
        String name = theme.getJSONObject("Images").getJSONObject(String.valueOf(index)).getString(ThemeStore.KEY_IMAGE_NAME);
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), name));

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, category));
    }
}
