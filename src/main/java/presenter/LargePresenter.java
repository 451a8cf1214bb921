package presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.midavia.weatherapps.features.largeview.LargeView;

import java.io.File;

import theme.ThemeStore;
import utils.StorageUtils;

/**
 * The large preview's logic: shows the picture the list opened with its text colour, shares it, closes.
 */
public class LargePresenter {
    private final Context context;
    private final LargeView view;
    private String weather;
    private int position;

    public LargePresenter(Context context, LargeView view) {
        this.context = context;
        this.view = view;
    }

    /** Reads the picture (its thumbnail's name), category, position and text colour the list sent. */
    public void readExtras(Bundle extras) {
        weather = extras.getString("weather");
        position = extras.getInt("pos");
        String name = extras.getString(ThemeStore.KEY_IMAGE_NAME).replace("thumb_", "");
        view.loadImage(Uri.fromFile(new File(StorageUtils.getDirectory(ThemeStore.IMAGE_DIR), name)));
        view.updateWeatherData(Integer.parseInt(extras.getString(ThemeStore.KEY_RED)),
                Integer.parseInt(extras.getString(ThemeStore.KEY_GREEN)),
                Integer.parseInt(extras.getString(ThemeStore.KEY_BLUE)));
    }

    public void onShareClicked(View shareButton) {
        // Enabled again by the view if sharing fails.
        shareButton.setEnabled(false);
        view.shareImage(weather, position, null, null);
    }

    public void onCloseClicked() {
        view.onClose();
    }
}
