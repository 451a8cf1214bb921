package stickers;

import android.graphics.drawable.Drawable;

import com.midavia.weatherapps.features.byo.sticker.StickerView;

/**
 * A button drawn at a corner of the selected sticker; tapping it runs its action.
 */
public class StickerIcon extends DrawableSticker {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;

    public interface Action {
        void onTap(StickerView view);
    }

    private final int gravity;
    private final Action action;

    public StickerIcon(Drawable drawable, int gravity, Action action) {
        super(drawable);
        this.gravity = gravity;
        this.action = action;
    }

    public int getGravity() {
        return gravity;
    }

    /** Centres the icon on the point (x, y) of the view. */
    public void placeAt(float x, float y) {
        getMatrix().setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    public void onTap(StickerView view) {
        action.onTap(view);
    }
}
