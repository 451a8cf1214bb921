/*
 * Supplies a RecyclerView with a fixed list of editing tools, each shown as a label and icon. The
 * constructor builds the list once. onCreateViewHolder inflates a row whose holder installs a
 * click handler, and onBindViewHolder fills the row through bindItem. A tap looks up the tool
 * shown at that row and passes its EditingTool value to the listener given to the constructor.
 */
package com.midavia.weatherapps.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midavia.weatherapps.R;

import java.util.ArrayList;
import java.util.List;

import editing.EditingTool;

public class EditingToolsAdapter extends RecyclerView.Adapter {
    private List<ToolItem> items = new ArrayList<>();
    private OnItemSelected listener;

    /**
     * The order of the adds fixes the position-to-tool mapping: 0 is Reset, 1 is Lock and 2 is
     * Sticker.
     */
    public EditingToolsAdapter(OnItemSelected listener) {
        this.listener = listener;

        items.add(new ToolItem("Reset", R.drawable.iconset_reset, EditingTool.RESET));
        items.add(new ToolItem("Lock", R.drawable.iconset_lock, EditingTool.LOCK));
        items.add(new ToolItem("Sticker", R.drawable.iconset_star, EditingTool.STICKER));
    }

    /**
     * Reads the label and icon resource through ToolItem's static accessors, which take the item
     * as an argument.
     */
    public void bindItem(ToolViewHolder holder, int position) {
        ToolItem item = items.get(position);

        holder.label.setText(ToolItem.getLabel(item));
        holder.icon.setImageResource(ToolItem.getIconRes(item));
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ToolViewHolder instances.
        bindItem((ToolViewHolder) holder, position);
    }

    /**
     * Pairs a display label and drawable resource with the EditingTool value reported on
     * selection.
     */
    class ToolItem {
        private String label;
        private int iconRes;
        private EditingTool toolType;

        ToolItem(String label, int iconRes, EditingTool toolType) {
            this.label = label;
            this.iconRes = iconRes;
            this.toolType = toolType;
        }

        static String getLabel(ToolItem item) {
            return item.label;
        }

        static int getIconRes(ToolItem item) {
            return item.iconRes;
        }

        static EditingTool getToolType(ToolItem item) {
            return item.toolType;
        }
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        ToolViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtToolName);
            // The position is read when the tap happens, so the reported tool is the one currently
            // laid out at that row, not the one bound when the holder was created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolSelected(ToolItem.getToolType(items.get(getLayoutPosition())));
                }
            });
        }
    }

    /**
     * Implemented by the host to receive the EditingTool of each tapped row.
     */
    public interface OnItemSelected {
        void onToolSelected(EditingTool toolType);
    }
}
