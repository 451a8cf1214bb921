package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.midavia.weatherapps.R;

import common.AppPrefs;
import common.ErrorLogger;
import common.FontPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeStore;

/**
 * The user's own theme as JSON: {"my_theme": {"id", "Images": {index: picture}, "Image Map": {category: [index]}}}.
 */
public class ImageHelper {
    private static final String KEY_THEME_JSON = "theme_json";

    /** The stored theme, or an empty one with a list for each weather category. */
    public static String readThemeJson(Context context) {
        String json = AppPrefs.getPreferences(context).getString(KEY_THEME_JSON, "");
        if (!json.isEmpty()) return json;
        try {
            JSONObject imageMap = new JSONObject();
            for (String category : context.getResources().getStringArray(R.array.weather_categories)) {
                imageMap.put(category, new JSONArray());
            }
            JSONObject theme = new JSONObject();
            theme.put("id", "1");
            theme.put("Images", new JSONObject());
            theme.put("Image Map", imageMap);
            return new JSONObject().put("my_theme", theme).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void saveThemeJson(Context context, String json) {
        AppPrefs.getPreferences(context).edit().putString(KEY_THEME_JSON, json).apply();
    }

    /**
     * Makes the missing thumbnail of the picture at position in category from the picture itself; a
     * picture that is gone leaves the category's list. The list being loaded leaves the picture out, so it
     * moves to the end of the stored list: the pictures shown keep their positions, and it shows from the
     * next load on.
     */
    public static void downloadThumbnail(Context context, String category, int position) {
        try {
            JSONObject json = new JSONObject(readThemeJson(context));
            JSONObject theme = json.getJSONObject("my_theme");
            JSONArray indices = theme.getJSONObject("Image Map").getJSONArray(category);
            int index = indices.getInt(position);
            JSONObject info = theme.getJSONObject("Images").optJSONObject(String.valueOf(index));
            File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
            Bitmap picture = info == null ? null
                    : BitmapFactory.decodeFile(new File(dir, info.getString(ThemeStore.KEY_IMAGE_NAME)).getPath());
            indices.remove(position);
            if (picture == null) {
                saveThemeJson(context, json.toString());
                return;
            }
            int width = FontPaths.previewWidth > 0 ? FontPaths.previewWidth : Math.max(1, picture.getWidth() / 4);
            int height = Math.max(1, width * picture.getHeight() / picture.getWidth());
            File thumb = new File(dir, "thumb_" + info.getString(ThemeStore.KEY_IMAGE_NAME));
            try (OutputStream out = new FileOutputStream(thumb)) {
                Bitmap.createScaledBitmap(picture, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            indices.put(index);
            saveThemeJson(context, json.toString());
        } catch (JSONException | IOException e) {
            ErrorLogger.log(e);
        }
    }
}
