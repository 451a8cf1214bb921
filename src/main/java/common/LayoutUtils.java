package common;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits the weather overlay's layouts to where they are shown.
 */
public class LayoutUtils {

    /** Keeps the overlay below the status bar. */
    public static void applyPadding(Context context, View layout) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + statusBar, layout.getPaddingRight(), layout.getPaddingBottom());
    }

    /** Scales the overlay's text to a thumbnail: preview width over screen width. */
    public static void applyStyle(Context context, ViewGroup layout) {
        if (FontPaths.screenWidth <= 0 || FontPaths.previewWidth <= 0) return;
        float scale = (float) FontPaths.previewWidth / FontPaths.screenWidth;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child.getTag() == null) {
                TextView text = (TextView) child;
                // The tag keeps a recycled row from being scaled twice.
                child.setTag(text.getTextSize());
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
            } else if (child instanceof ViewGroup) {
                applyStyle(context, (ViewGroup) child);
            }
        }
    }
}
