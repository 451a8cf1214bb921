package com.midavia.weatherapps.features.byo.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something placed over the picture in a StickerView: its size, and where its matrix puts it.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own coordinates; the view applies its matrix. */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The sticker's bounds in the view. */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public void flip() {
        matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }
}
