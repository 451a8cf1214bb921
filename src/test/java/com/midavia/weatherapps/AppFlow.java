package com.midavia.weatherapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.features.main.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import theme.ThemeStore;
import utils.ImageHelper;
import utils.StorageUtils;

/** The steps a user takes from the home screen, shared by the tests. */
public final class AppFlow {
    private AppFlow() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps, in a static, the roots of the data folder of the test that used it first. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens the home screen of a user who has agreed, and taps the given entry; returns what it starts. */
    public static Intent fromHome(int entry, Class<? extends Activity> expected) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .edit().putString("data_agreement_date", "1700000000").apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The theme builder, opened from the home screen. */
    public static MainActivity openThemeBuilder() {
        Intent next = fromHome(R.id.homeBuildOwn, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        return activity;
    }

    /** The row of the weather category at position in the theme builder's list. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** The system's picker answers with a content Uri that holds these bytes. */
    public static void pickerHolds(byte[] content) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(PICKED, () -> new ByteArrayInputStream(content));
    }

    /** An image red on its left half and blue on its right. */
    public static byte[] jpeg(int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        new Canvas(image).drawRect(0, 0, width / 2f, height, paint(Color.RED));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** "+" on the category at row with the camera allowed, then the picker's answer. */
    public static MainActivity pickImage(int row) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = openThemeBuilder();
        row(activity, row).findViewById(R.id.addImageView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        idle();
        return activity;
    }

    /** A theme with two Sunny pictures (the second with red text) and one Rainy one, files and JSON. */
    public static void writeSampleTheme() throws Exception {
        JSONObject images = new JSONObject()
                .put("0", picture("1_0_sunny.jpg", 255, 255, 255))
                .put("1", picture("1_1_sunny.jpg", 255, 0, 0))
                .put("2", picture("1_2_rainy.jpg", 0, 0, 255));
        JSONObject map = new JSONObject();
        for (String category : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.weather_categories)) {
            map.put(category, new JSONArray());
        }
        map.put("Sunny", new JSONArray().put(0).put(1));
        map.put("Rainy", new JSONArray().put(2));
        saveTheme(images, map);
    }

    private static JSONObject picture(String name, int r, int g, int b) throws Exception {
        File dir = StorageUtils.getDirectory(ThemeStore.IMAGE_DIR);
        for (File file : new File[] {new File(dir, name), new File(dir, "thumb_" + name)}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return new JSONObject().put(ThemeStore.KEY_IMAGE_NAME, name)
                .put(ThemeStore.KEY_RED, String.valueOf(r)).put(ThemeStore.KEY_GREEN, String.valueOf(g)).put(ThemeStore.KEY_BLUE, String.valueOf(b));
    }

    public static void saveTheme(JSONObject images, JSONObject map) throws Exception {
        JSONObject theme = new JSONObject().put("id", "1").put("Images", images).put("Image Map", map);
        ImageHelper.saveThemeJson(RuntimeEnvironment.getApplication(), new JSONObject().put("my_theme", theme).toString());
    }
}
