/*
 * Lists the caller-supplied Sticker2 objects in a RecyclerView, showing each one's name and
 * drawable. getItemCount and the click handler both read the stored list whenever they run, so
 * they follow its current contents. A tap sends the selected sticker's drawable and row index to
 * the listener.
 */
package com.midavia.weatherapps.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.R;

import java.util.List;

import sticker.Sticker2;

public class StickersAdapter extends RecyclerView.Adapter {
    private OnItemSelected listener;
    private Context context;
    private List<Sticker2> stickers;

    public StickersAdapter(OnItemSelected listener, Context context, List<Sticker2> stickers) {
        this.listener = listener;
        this.context = context;
        this.stickers = stickers;
    }

    /**
     * Uses the Sticker2 fields directly: name for the label and drawable for the icon.
     */
    public void bindSticker(StickerViewHolder holder, int position) {
        Sticker2 item = stickers.get(position);
        holder.name.setText(item.name);
        holder.icon.setImageDrawable(item.drawable);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_stickers, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only StickerViewHolder instances.
        bindSticker((StickerViewHolder) holder, position);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        StickerViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imgStickerIcon);
            name = itemView.findViewById(R.id.txtStickerName);
            // The click handler is installed once per holder and resolves its sticker only when
            // tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawable is taken from the row's layout position, and the index passed
                    // is getPosition().
                    listener.onStickerSelected(stickers.get(getLayoutPosition()).drawable, getPosition());
                }
            });
        }
    }

    public interface OnItemSelected {
        void onStickerSelected(Drawable drawable, int itemPos);
    }
}
