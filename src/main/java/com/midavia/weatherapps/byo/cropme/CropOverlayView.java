/*
 * Draws a dimmed layer over its whole area, with a clear window at the crop rectangle and an
 * optional three-by-three grid inside it. setCropState stores the rectangle, dim alpha and grid
 * flag, and onDraw reads them. A rectangle must therefore be set before the first draw.
 * setCropState does not invalidate, so new state shows on the next redraw.
 */
package com.midavia.weatherapps.byo.cropme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.midavia.weatherapps.R;

class CropOverlayView extends FrameLayout {

  private RectF cropRect;
  private boolean showGrid;
  private int alpha;
  private final Paint overlayPaint = new Paint();
  private final Paint gridPaint = new Paint();
  private final Paint clearPaint = new Paint();

  public CropOverlayView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // FrameLayout skips onDraw unless this flag is cleared.
    setWillNotDraw(false);
    // Drawing into its own layer keeps the CLEAR paint's erasing within this view's pixels, so the
    // window shows what lies behind the overlay.
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    gridPaint.setStrokeWidth(5);
  }

  void setCropState(RectF rect, int alpha, boolean showGrid) {
    this.cropRect = rect;
    this.alpha = alpha;
    this.showGrid = showGrid;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    overlayPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
    // The range is 0 to 255. It is set after setColor because setColor also replaces the paint's
    // alpha with that of the color.
    overlayPaint.setAlpha(alpha);
    gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.gridColor));

    canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
    canvas.drawRect(cropRect, clearPaint);

    // Four lines run in each direction: both edges plus the two interior thirds. A crop 300 tall
    // with top 100 gets horizontal lines at 100, 200, 300 and 400.
    if (showGrid) {
      final float ySection = cropRect.height() / 3;
      canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, gridPaint);
      canvas.drawLine(cropRect.left, cropRect.top + ySection, cropRect.right, cropRect.top + ySection, gridPaint);
      canvas.drawLine(cropRect.left, cropRect.top + 2 * ySection, cropRect.right, cropRect.top + 2 * ySection, gridPaint);
      canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, gridPaint);
      final float xSection = cropRect.width() / 3;
      canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, gridPaint);
      canvas.drawLine(cropRect.left + xSection, cropRect.top, cropRect.left + xSection, cropRect.bottom, gridPaint);
      canvas.drawLine(cropRect.left + 2 * xSection, cropRect.top, cropRect.left + 2 * xSection, cropRect.bottom, gridPaint);
      canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, gridPaint);
    }
  }
}
