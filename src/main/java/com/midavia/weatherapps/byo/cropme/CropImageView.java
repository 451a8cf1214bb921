/*
 * Sizes an image view so its measured area covers a crop rectangle, scaling both measured sides by
 * one shared factor. When no rectangle has been given, it builds a centered default from saved
 * preferences or from the screen size.
 */
package com.midavia.weatherapps.byo.cropme;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import common.AppPrefs;
import common.FontPaths;

class CropImageView extends AppCompatImageView {

  private RectF cropRect;

  public CropImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  void setCropRect(final RectF rect) {
    cropRect = rect;
  }

  @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final float maxHeight = getMeasuredHeight();
    final float maxWidth = getMeasuredWidth();
    if (cropRect == null) {
      float defW = AppPrefs.getPreferences(getContext()).getFloat("width", 0.0f);
      float defH = AppPrefs.getPreferences(getContext()).getFloat("height", 0.0f);
      double screenW = FontPaths.screenWidth, screenH = FontPaths.screenHeight;
      final float screenWf = (float) screenW;
      final float screenHf = (float) screenH;
      if (defW == 0) {
        // No saved size: 90% of the screen height, keeping the screen's aspect ratio
        final double scaledH = screenH * 0.9f;
        defH = (float) scaledH;
        defW = (float) (screenW / screenH * scaledH);
      }
      // Centers the default box on the screen: on a 1080x1920 screen with no saved size, defH is
      // 1728 and defW is 972, giving left 54, top 96, right 1026 and bottom 1824.
      cropRect = new RectF((screenWf - defW)/2.0f, (screenHf - defH)/2.0f, (screenWf + defW)/2.0f, (screenHf + defH)/2.0f);
    }
    float scaleX = cropRect != null ? cropRect.width() / maxWidth : 1.0f;
    float scaleY = cropRect != null ? cropRect.height() / maxHeight : 1.0f;
    // The larger ratio makes both sides reach the crop box: measured 1000x500 with an 800x600 crop
    // gives 0.8 and 1.2, so the view becomes 1200x600.
    float scale = Math.max(scaleX, scaleY);
    setMeasuredDimension((int)(maxWidth * scale), (int)(maxHeight * scale));
  }
}
