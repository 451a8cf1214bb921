/*
 * Fills the view fields of a WeatherListCustomAdapter row holder from its row view, and makes taps
 * on the add-image icon call the holder's addPicture(); unbind() undoes both. Each lookup goes
 * through findRequiredView, which throws when the row layout lacks the id, and castView, which
 * throws when the view has another type. The add-image view is kept in addPictureView so unbind()
 * can take its listener off later.
 */
package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherListCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind() sets it to null, and that null is how a second unbind() is
     * detected.
     */
    private WeatherListCustomAdapter.ViewHolder target;
    private View addPictureView;

    @UiThread
    public WeatherListCustomAdapter$ViewHolder_ViewBinding(WeatherListCustomAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mConditionIcon = Utils.castView(Utils.findRequiredView(source, R.id.condition_icon, "field 'mConditionIcon'"), R.id.condition_icon, "field 'mConditionIcon'", ImageView.class);
        View view;
        // One lookup serves both the mAddImageView field and the click listener, so its error text
        // names both uses.
        view = Utils.findRequiredView(source, R.id.add_image_view, "field 'mAddImageView' and method 'addPicture'");
        target.mAddImageView = Utils.castView(view, R.id.add_image_view, "field 'mAddImageView'", ImageView.class);
        addPictureView = view;
        // The listener's doClick(View) forwards taps on add_image_view to ViewHolder.addPicture().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPicture();
            }
        });
        target.mTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title_text_view, "field 'mTitleTextView'"), R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mCountTextView = Utils.castView(Utils.findRequiredView(source, R.id.count_text_view, "field 'mCountTextView'"), R.id.count_text_view, "field 'mCountTextView'", TextView.class);
        target.mRecyclerViewPhotos = Utils.castView(Utils.findRequiredView(source, R.id.recycler_thumbnails, "field 'mRecyclerViewPhotos'"), R.id.recycler_thumbnails, "field 'mRecyclerViewPhotos'", RecyclerView.class);
        target.thumbsGridView = Utils.castView(Utils.findRequiredView(source, R.id.grid_thumbnails, "field 'thumbsGridView'"), R.id.grid_thumbnails, "field 'thumbsGridView'", GridView.class);
    }

    @UiThread
    @Override
    public void unbind() {
        WeatherListCustomAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so any later unbind() fails the check above and throws.
        this.target = null;

        target.mConditionIcon = null;
        target.mAddImageView = null;
        target.mTitleTextView = null;
        target.mCountTextView = null;
        target.mRecyclerViewPhotos = null;
        target.thumbsGridView = null;

        // The listener holds a reference to the holder, so it is removed here as well as the
        // fields.
        addPictureView.setOnClickListener(null);
        addPictureView = null;
    }
}
