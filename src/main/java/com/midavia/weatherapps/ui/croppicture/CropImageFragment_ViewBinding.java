package com.midavia.weatherapps.ui.croppicture;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.midavia.weatherapps.R;

import d.c_2;

/**
 * Fills the seek bar and its two progress labels of CropImageFragment by id. Each field's type
 * must match its view.
 */
public final class CropImageFragment_ViewBinding implements Unbinder {
    @UiThread
    public CropImageFragment_ViewBinding(CropImageFragment target, View source) {
        target.mProgressTextView = c_2.a(c_2.b(source, R.id.progress_text_view, "field 'mProgressTextView'"), R.id.progress_text_view, "field 'mProgressTextView'", TextView.class);
        target.mProgressIncTextView = c_2.a(c_2.b(source, R.id.progress_increment_text_view, "field 'mProgressIncTextView'"), R.id.progress_increment_text_view, "field 'mProgressIncTextView'", TextView.class);
        target.mSeekBar = c_2.a(c_2.b(source, R.id.seek_bar, "field 'mSeekBar'"), R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    }
}
