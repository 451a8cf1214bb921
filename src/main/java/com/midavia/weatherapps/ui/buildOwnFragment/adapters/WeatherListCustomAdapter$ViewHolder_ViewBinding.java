package com.midavia.weatherapps.ui.buildOwnFragment.adapters;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import d.b_2;
import d.c_2;

public class WeatherListCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View addPictureView;

    @UiThread
    public WeatherListCustomAdapter$ViewHolder_ViewBinding(WeatherListCustomAdapter.ViewHolder target, View source) {
        target.mConditionIcon = c_2.a(c_2.b(source, R.id.condition_icon, "field 'mConditionIcon'"), R.id.condition_icon, "field 'mConditionIcon'", ImageView.class);
        View view;
        view = c_2.b(source, R.id.add_image_view, "field 'mAddImageView' and method 'addPicture'");
        target.mAddImageView = c_2.a(view, R.id.add_image_view, "field 'mAddImageView'", ImageView.class);
        addPictureView = view;
        // The listener's a(View) forwards taps on add_image_view to ViewHolder.addPicture().
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.addPicture();
            }
        });
        target.mTitleTextView = c_2.a(c_2.b(source, R.id.title_text_view, "field 'mTitleTextView'"), R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mCountTextView = c_2.a(c_2.b(source, R.id.count_text_view, "field 'mCountTextView'"), R.id.count_text_view, "field 'mCountTextView'", TextView.class);
        target.mRecyclerViewPhotos = c_2.a(c_2.b(source, R.id.recycler_thumbnails, "field 'mRecyclerViewPhotos'"), R.id.recycler_thumbnails, "field 'mRecyclerViewPhotos'", RecyclerView.class);
        target.thumbsGridView = c_2.a(c_2.b(source, R.id.grid_thumbnails, "field 'thumbsGridView'"), R.id.grid_thumbnails, "field 'thumbsGridView'", GridView.class);
    }
}
