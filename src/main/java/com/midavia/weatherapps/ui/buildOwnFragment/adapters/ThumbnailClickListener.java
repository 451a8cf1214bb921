/*
 * Holds one thumbnail's theme id, image name, position and colour strings, and reads the adapter's
 * state from the holder at tap time. In delete mode it toggles the id in the adapter's
 * selectedThemes and passes the set to the view model. Otherwise it clears the selection, stores
 * the category in ThemeStore and starts LargeActivity through the context.
 */
package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.content.Intent;
import android.view.View;

import com.midavia.weatherapps.ui.largeview.LargeActivity;

import base.ActivityLauncher;
import theme.ThemeStore;

/**
 * A thumbnail's tap: in the list's delete mode it selects or unselects the picture, else it opens the
 * picture's large preview.
 */
class ThumbnailClickListener implements View.OnClickListener {
    private final ThumbnailImageCustomAdapter.ViewHolder holder;
    private final String id;
    private final String imageName;
    private final int position;
    private final String red;
    private final String green;
    private final String blue;

    ThumbnailClickListener(ThumbnailImageCustomAdapter.ViewHolder holder, String id, String imageName, int position, String red, String green, String blue) {
        this.holder = holder;
        this.id = id;
        this.imageName = imageName;
        this.position = position;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onClick(View v) {
        ThumbnailImageCustomAdapter adapter = (ThumbnailImageCustomAdapter) holder.getBindingAdapter();
        if (adapter.viewModel.state.isDeleteMode()) {
            // In delete mode, taps are ignored until the adapter's hasBound is true.
            if (!adapter.hasBound) return;
            // remove returns false when the id is absent, so a tap removes a selected id and adds
            // an unselected one; tapping the same thumbnail twice restores the selection.
            if (!adapter.selectedThemes.remove(id)) adapter.selectedThemes.add(id);
            adapter.viewModel.updateSelection(adapter.selectedThemes);
            // Redraws only this item, at the holder's current position, so it shows its new
            // selected state.
            adapter.notifyItemChanged(holder.getBindingAdapterPosition());
        } else {
            adapter.selectedThemes.clear();
            ThemeStore.currentWeather = adapter.category;
            // The adapter's context must implement ActivityLauncher, or the cast before launch
            // throws ClassCastException.
            Intent intent = new Intent(adapter.context, LargeActivity.class);
            intent.putExtra(ThemeStore.KEY_IMAGE_NAME, imageName);
            intent.putExtra("pos", position);
            intent.putExtra("weather", adapter.category);
            intent.putExtra(ThemeStore.KEY_RED, red);
            intent.putExtra(ThemeStore.KEY_GREEN, green);
            intent.putExtra(ThemeStore.KEY_BLUE, blue);
            ((ActivityLauncher) adapter.context).launch(intent);
        }
    }
}
