/*
 * Declares what the result screen offers: keeping or reverting the colour setting, clearing
 * stickers, saving, lock and panel toggles, sticker icons and closing.
 */
package com.midavia.weatherapps.features.result;

import com.midavia.weatherapps.features.base.BaseView;

import java.util.List;

import stickers.StickerIcon;

public interface ResultView extends BaseView {
  void restoreProgress(boolean wasSaved);

  void clearStickers();

  void saveImage();

  void toggleLock();

  void togglePanel();

  void setStickerIcons(List<StickerIcon> stickerIcons);

  void onClose();
}
