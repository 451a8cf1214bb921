package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.midavia.weatherapps.features.byo.sticker.Sticker;

/**
 * A sticker that shows a drawable.
 */
public class DrawableSticker extends Sticker {
    /** The size of a drawable that has none of its own. */
    private static final int DEFAULT_SIZE = 200;

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
