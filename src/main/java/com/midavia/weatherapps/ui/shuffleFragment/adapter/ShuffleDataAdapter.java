/*
 * Lists shuffle themes, each row showing a remote image, the theme name and a radio-style
 * selection marker. Binding dims rows whose theme is unavailable to half opacity and disables
 * their marker. It also attaches to each marker a ThemeSelectListener built from the holder, the
 * theme and the position. Images load through Glide with a loading drawable.
 */
package com.midavia.weatherapps.ui.shuffleFragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.ShuffleTheme;

import java.util.List;

import p1.ShuffleListener;

public class ShuffleDataAdapter extends RecyclerView.Adapter {

    private final ShuffleListener listener;
    private final Context context;
    private final List<ShuffleTheme> themes;

    public ShuffleDataAdapter(final Context context, final List<ShuffleTheme> themes, final ShuffleListener listener) {
        this.themes = themes;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = ((ViewHolder) holder);

        // Alpha, background and enabled state are set on every bind, because a recycled row keeps
        // whatever the previous theme left on it.
        ShuffleTheme theme = themes.get(position);

        // Main image
        Glide.with(context).load(theme.getImageUrl()).f0(new ThemeImageListener(holder1)).b0(Glide.with(context).load(R.drawable.loading_image)).N(R.drawable.loading_image).into(holder1.themeImageView);

        holder1.themeNameTv.setText(theme.getName());

        holder1.themeNameTv.setAlpha(theme.isAvailable() ? 1.0f : 0.5f);

        // Set different states
        holder1.selImageView.setAlpha(theme.isAvailable() ? 1.0f : 0.5f);

        holder1.themeImageView.setAlpha(theme.isAvailable() ? 1.0f : 0.5f);

        // Selection is shown only by the marker's background and is independent of availability,
        // so an unavailable theme can appear selected but dimmed.
        holder1.selImageView.setBackgroundResource(theme.isSelected() ? R.drawable.radio_selected : R.drawable.radio_unselected);

        // A disabled marker does not deliver clicks, so the listener set next fires only for
        // available themes.
        holder1.selImageView.setEnabled(theme.isAvailable());
        // The position is captured at bind time and can be stale if items are inserted or removed
        // without rebinding.
        holder1.selImageView.setOnClickListener(new ThemeSelectListener(holder1, theme, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shuffle_components_dialog, parent, false);
        return new ViewHolder(view1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.themeNameTv)
        TextView themeNameTv;
        @BindView(R.id.themeImageView)
        ImageView themeImageView;
        @BindView(R.id.selImageView)
        ImageView selImageView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
