/*
 * Keeps stickers in a list that dispatchDraw paints after the child views, in list order, so later
 * stickers lie on top. The selected sticker (currentSticker) is outlined, with the icons set at
 * its top corners. onInterceptTouchEvent claims a down over an icon or a sticker. onTouchEvent
 * then selects a sticker, drags it once the finger passes the touch slop, and reports taps, double
 * taps and drag ends to the listener. save renders the view into a bitmap with the selection
 * hidden.
 */
package com.midavia.weatherapps.features.byo.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import common.ErrorLogger;
import common.FontPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stickers.StickerIcon;

/**
 * Draws stickers over its children (the picture): adds, selects, moves, flips and removes them, and saves
 * the whole to an image file and its thumbnail. A locked view ignores touches.
 */
public class StickerView extends FrameLayout {

    /**
     * Only onStickerAdded has a default body, so every other callback must be implemented.
     */
    public interface OnStickerOperationListener {
        /** A listener that has no use for it may leave it out. */
        default void onStickerAdded(Sticker sticker) {
        }

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    /**
     * How far, in pixels, a finger must move from its down point before a touch counts as a drag.
     */
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    /**
     * False only while save draws, which keeps the border and icons out of the saved image.
     */
    private boolean drawingSelection = true;
    /**
     * downX and downY, the point where the gesture began, are measured against the slop; lastX and
     * lastY give each move's delta.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Set once the slop is passed and kept until the next down; it decides between a drag end and
     * a tap on up.
     */
    private boolean dragged;
    /**
     * Event time of the previous tap's up, used to detect a double tap.
     */
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the icons into its own list, so the caller's later changes to the list have no effect
     * here.
     */
    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Redraws because the border and icons are drawn only while the view is unlocked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained sticker keeps its centre inside the view while it is dragged. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker in the middle of the view, a third of its width at most, and selects it. */
    public void addSticker(Sticker sticker) {
        // Placement needs a laid-out size; before layout the sticker keeps its matrix as given.
        // setScale replaces any earlier transform. With a view 900 wide and a sticker 600 wide,
        // the scale is min(1, 300/600) = 0.5, giving a sticker 300 wide at x offset (900 − 300) /
        // 2 = 300. A sticker 200 wide gets min(1, 1.5) = 1, so a sticker is never enlarged.
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, getWidth() / 3f / sticker.getWidth());
            sticker.getMatrix().setScale(scale, scale);
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                    (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Unlike removeCurrentSticker, this tells the listener nothing.
     */
    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) return;
        // Keeps a reference so the listener still gets the sticker after the selection is cleared.
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) listener.onStickerDeleted(removed);
        invalidate();
    }

    /**
     * The mirror is horizontal, about the sticker's own centre, because preScale works in the
     * sticker's coordinates.
     */
    public void flipCurrentSticker() {
        if (currentSticker == null) return;
        currentSticker.flip();
        if (listener != null) listener.onStickerFlipped(currentSticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers appear over the picture.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (drawingSelection && !locked && currentSticker != null) {
            RectF bounds = currentSticker.getMappedBounds();
            canvas.drawRect(bounds, borderPaint);
            for (StickerIcon icon : icons) {
                // An icon with LEFT_TOP gravity goes to the left top corner of the border; an icon
                // with any other gravity goes to the right top.
                icon.placeAt(icon.getGravity() == StickerIcon.LEFT_TOP ? bounds.left : bounds.right, bounds.top);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down over an icon or a sticker is taken from the children; every other gesture
        // reaches them. iconAt finds icons only while a sticker is selected.
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(event.getX(), event.getY()) != null || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view falls back to FrameLayout's own handling.
        if (locked) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerIcon icon = iconAt(x, y);
                if (icon != null) {
                    // The tap is handled on down, and returning false means the rest of this
                    // gesture is not delivered here.
                    icon.onTap(this);
                    return false;
                }
                // A down on empty space clears the selection, and the redraw removes the border.
                currentSticker = stickerAt(x, y);
                invalidate();
                if (currentSticker == null) return false;
                // Setting last to the down point makes the first drag delta start from it.
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                if (listener != null) listener.onStickerTouchedDown(currentSticker);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) return false;
                // Movement inside the slop is never applied, because the last point moves anyway.
                // With a slop of 8, a move to 5 px does nothing; a later move to 12 px starts the
                // drag but shifts the sticker only 12 − 5 = 7 px.
                if (Math.hypot(x - downX, y - downY) > touchSlop) dragged = true;
                if (dragged) moveCurrentSticker(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (currentSticker == null) return false;
                if (dragged) {
                    if (listener != null) listener.onStickerDragFinished(currentSticker);
                } else if (listener != null) {
                    // Any two taps within the timeout count, whichever stickers they hit. With a
                    // 300 ms timeout, taps at 1000 ms and 1200 ms make a double tap, and a third
                    // tap at 1350 ms is another, since it is measured from 1200.
                    boolean doubleTap = event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
                    lastClickTime = event.getEventTime();
                    if (doubleTap) listener.onDoubleTapped(currentSticker);
                    else listener.onStickerClicked(currentSticker);
                }
                return true;
            // Cancel and other actions go to FrameLayout, so a cancelled drag reports nothing.
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveCurrentSticker(float dx, float dy) {
        // Clamps the delta so the centre stays within the view. With the centre at x 50 in a view
        // 400 wide, dx −80 becomes max(−50, min(350, −80)) = −50, which puts the centre on the
        // left edge.
        if (constrained) {
            RectF bounds = currentSticker.getMappedBounds();
            dx = Math.max(-bounds.centerX(), Math.min(getWidth() - bounds.centerX(), dx));
            dy = Math.max(-bounds.centerY(), Math.min(getHeight() - bounds.centerY(), dy));
        }
        currentSticker.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Icon positions are the ones set by the last dispatchDraw.
     */
    private StickerIcon iconAt(float x, float y) {
        if (currentSticker == null) return null;
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) return icon;
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        // Searched from the end, so where stickers overlap, the one drawn on top wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    /** Writes the picture with its stickers, without the selection, to file and a preview-sized copy to thumbFile. */
    public void save(Context context, File file, File thumbFile) {
        // The view must be laid out first: createBitmap throws IllegalArgumentException for a zero
        // width or height.
        Bitmap picture = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawingSelection = false;
        draw(new Canvas(picture));
        drawingSelection = true;
        // Uses the preview width when it is positive, else a quarter of the view width (at least
        // 1); the height keeps the view's aspect ratio. A 1080×1920 view with no preview width
        // gives a 270×480 thumbnail.
        int thumbWidth = FontPaths.previewWidth > 0 ? FontPaths.previewWidth : Math.max(1, getWidth() / 4);
        int thumbHeight = Math.max(1, thumbWidth * getHeight() / getWidth());
        // try-with-resources closes both streams. A write failure is only logged, so the caller
        // cannot tell whether the files were written, and JPEG drops any transparency.
        try (OutputStream out = new FileOutputStream(file); OutputStream thumbOut = new FileOutputStream(thumbFile)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Bitmap.createScaledBitmap(picture, thumbWidth, thumbHeight, true).compress(Bitmap.CompressFormat.JPEG, 90, thumbOut);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
