package util;

import android.content.Context;

import common.ErrorLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeStore;
import utils.ImageHelper;

/**
 * Names of the theme pictures the sticker editor saves, and their entries in the theme JSON.
 */
public class FileUtils {

    /** The theme's id. */
    public static String getFilePrefix(Context context) {
        try {
            return theme(new JSONObject(ImageHelper.readThemeJson(context))).getString("id");
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    /** The index the next picture gets: one past the highest in "Images". */
    public static int getFileSuffix(Context context) {
        try {
            int next = 0;
            Iterator<String> keys = theme(new JSONObject(ImageHelper.readThemeJson(context))).getJSONObject("Images").keys();
            while (keys.hasNext()) {
                next = Math.max(next, Integer.parseInt(keys.next()) + 1);
            }
            return next;
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /** Records the picture just saved (ThemeStore.savedFileName, in the overlay's colour) under the category; false if it could not. */
    public static boolean storeSavedName(Context context, String category) {
        try {
            int index = getFileSuffix(context);
            JSONObject json = new JSONObject(ImageHelper.readThemeJson(context));
            JSONObject picture = new JSONObject()
                    .put(ThemeStore.KEY_IMAGE_NAME, ThemeStore.savedFileName)
                    .put(ThemeStore.KEY_RED, String.valueOf(ThemeStore.themeRed))
                    .put(ThemeStore.KEY_GREEN, String.valueOf(ThemeStore.themeGreen))
                    .put(ThemeStore.KEY_BLUE, String.valueOf(ThemeStore.themeBlue));
            theme(json).getJSONObject("Images").put(String.valueOf(index), picture);
            theme(json).getJSONObject("Image Map").getJSONArray(category).put(index);
            ImageHelper.saveThemeJson(context, json.toString());
            return true;
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    private static JSONObject theme(JSONObject json) throws JSONException {
        return json.getJSONObject("my_theme");
    }
}
