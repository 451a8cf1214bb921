package editor;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.midavia.weatherapps.features.byo.sticker.StickerView;
import com.midavia.weatherapps.features.result.ResultView;

import java.util.Arrays;
import java.util.List;

import stickers.StickerIcon;

/**
 * The sticker editor's logic: its tools, its buttons and the icons of the selected sticker.
 */
public class PhotoEditor {
    /** The editor's screen. */
    public final ResultView view;
    private final List<StickerIcon> icons;

    public PhotoEditor(Context context, ResultView view) {
        this.view = view;
        icons = Arrays.asList(
                new StickerIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_delete), StickerIcon.LEFT_TOP,
                        StickerView::removeCurrentSticker),
                new StickerIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_rotate), StickerIcon.RIGHT_TOP,
                        StickerView::flipCurrentSticker));
        view.setStickerIcons(icons);
    }

    /** Sets the sticker view up again: its icons, unlocked. */
    public void refresh() {
        view.setStickerIcons(icons);
    }

    /** Removes every sticker. */
    public void reset() {
        view.clearStickers();
    }

    public void lock() {
        view.toggleLock();
    }

    /** Shows the stickers panel, or hides it when it shows. */
    public void showStickers(View stickerPanel) {
        stickerPanel.setVisibility(stickerPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onSaveClicked(View saveButton) {
        // Enabled again by the view if saving fails.
        saveButton.setEnabled(false);
        view.saveImage();
    }

    public void onCloseClicked() {
        view.onClose();
    }

    /** Keeps the overlay's grey level, or reverts it to the one kept last. */
    public void onKeepProgressClicked() {
        view.restoreProgress(true);
    }

    public void onRevertProgressClicked() {
        view.restoreProgress(false);
    }

    public void onPanelIconClicked() {
        view.togglePanel();
    }
}
