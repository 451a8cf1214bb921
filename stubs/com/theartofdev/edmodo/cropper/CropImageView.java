// Stand-in for the image cropper library's view (com.theartofdev.edmodo.cropper), which no registry serves:
// shows an image with its crop frame, rotates, flips and crops it to a bitmap. Only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * This stub extends ImageView, unlike the library's view, which is a FrameLayout that holds an
 * image view and a separate crop overlay.
 */
public class CropImageView extends ImageView {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_OVAL = 2;

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private final Paint framePaint = new Paint();
    private Bitmap original;
    private int rotatedDegrees;
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private int cropShape = SHAPE_RECTANGLE;
    private int guidelines;
    private int maxZoom = 4;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private boolean showCropOverlay = true;
    private boolean multiTouchEnabled;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private Rect cropRect;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Loads the image; the listener hears of it on the next frame. */
    public void setImageUriAsync(Uri uri) {
        // This stub opens and decodes the image on the calling thread and posts only the listener
        // call, unlike the library, which loads the bitmap on a background task.
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            original = BitmapFactory.decodeStream(in);
            if (original == null) throw new IllegalArgumentException("Not an image: " + uri);
            rotatedDegrees = 0;
            flippedHorizontally = flippedVertically = false;
            setImageBitmap(original);
        } catch (Exception e) {
            error = e;
        }
        Exception result = error;
        post(() -> {
            if (onSetImageUriCompleteListener != null) onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, result);
        });
    }

    public void rotateImage(int degrees) {
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        showTransformed();
    }

    public void flipImageHorizontally() {
        flippedHorizontally = !flippedHorizontally;
        showTransformed();
    }

    public void flipImageVertically() {
        flippedVertically = !flippedVertically;
        showTransformed();
    }

    /**
     * The image as rotated and flipped, cut to the crop rectangle (the whole image without one). Like a cropper's
     * window, the rectangle stays within the image: shrunk to fit it, then moved inside it.
     */
    public Bitmap getCroppedImage() {
        Bitmap image = transformed();
        if (image == null) return null;
        int width = image.getWidth(), height = image.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        if (cropRect != null) {
            rect.set(0, 0, Math.min(cropRect.width(), width), Math.min(cropRect.height(), height));
            rect.offset(Math.max(0, Math.min(cropRect.left, width - rect.right)), Math.max(0, Math.min(cropRect.top, height - rect.bottom)));
        }
        return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
    }

    /** Crops and tells the listener on the next frame. */
    public void getCroppedImageAsync() {
        // The crop also runs on the calling thread here, and only the result is posted; the
        // library crops on a background task.
        Bitmap bitmap = null;
        Exception error = null;
        try {
            bitmap = getCroppedImage();
            if (bitmap == null) throw new IllegalStateException("Nothing to crop");
        } catch (Exception e) {
            error = e;
        }
        CropResult result = new CropResult(bitmap, null, error, 1);
        post(() -> {
            if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, result);
        });
    }

    private Bitmap transformed() {
        if (original == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        matrix.postScale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    private void showTransformed() {
        if (original != null) setImageBitmap(transformed());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null || !showCropOverlay) return;
        // The part of the image a crop takes: the crop rectangle kept within the image, else the whole image.
        int width = getDrawable().getIntrinsicWidth(), height = getDrawable().getIntrinsicHeight();
        Rect part = new Rect(0, 0, width, height);
        if (cropRect != null) {
            part.set(0, 0, Math.min(cropRect.width(), width), Math.min(cropRect.height(), height));
            part.offset(Math.max(0, Math.min(cropRect.left, width - part.right)), Math.max(0, Math.min(cropRect.top, height - part.bottom)));
        }
        RectF frame = new RectF(part);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == SHAPE_OVAL) canvas.drawOval(frame, framePaint);
        else canvas.drawRect(frame, framePaint);
    }

        public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        rotateImage(degrees - rotatedDegrees);
    }

        public void setFlippedHorizontally(boolean flipped) {
        if (flipped != flippedHorizontally) flipImageHorizontally();
    }

        public int getCropShape() {
        return cropShape;
    }

    public void setCropShape(int cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public int getGuidelines() {
        return guidelines;
    }

    /**
     * In this stub, the guidelines, max zoom, multi-touch, progress bar and auto-zoom settings are
     * only stored and read back; the library applies them to its overlay, zoom and loading
     * display.
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixAspectRatio = fixed;
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    public boolean isMultiTouchEnabled() {
        return multiTouchEnabled;
    }

    public void setMultiTouchEnabled(boolean enabled) {
        multiTouchEnabled = enabled;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
    }

    /** The crop rectangle in the image's pixels; with a fixed aspect ratio its height follows its width. */
    public void setCropRect(Rect rect) {
        Rect sorted = new Rect(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
        if (fixAspectRatio) sorted.bottom = sorted.top + sorted.width() * aspectRatioY / aspectRatioX;
        cropRect = sorted;
        invalidate();
    }

    /** What a crop gives: the bitmap or the Uri it was saved to, or the error. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Bitmap bitmap, Uri uri, Exception error, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
