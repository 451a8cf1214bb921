package helpers;

import android.content.Context;

import common.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageHelper;

/**
 * The pictures of the user's own theme.
 */
public class CustomWeatherDb {

    /**
     * Removes the picture at position in category from the theme. Its index stays in the category's list
     * until the list is next loaded, so the positions of the other pictures hold while several are deleted.
     */
    public static void delete(Context context, String category, int position) {
        try {
            JSONObject json = new JSONObject(ImageHelper.readThemeJson(context));
            JSONObject theme = json.getJSONObject("my_theme");
            int index = theme.getJSONObject("Image Map").getJSONArray(category).getInt(position);
            theme.getJSONObject("Images").remove(String.valueOf(index));
            ImageHelper.saveThemeJson(context, json.toString());
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
