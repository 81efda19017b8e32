/*
 * Shows a strip of tool buttons, each an icon and label from an IconTextItem, with one highlighted
 * selection. Binding compares each row with selectedPosition. The selected row gets the active
 * background and a white icon tint; the others get the plain background and the theme icon color.
 * A click stores the new selection, reports the tool's label and value to the listener, and then
 * redraws all rows.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.ads.GradientRepository;
import app.data.IconTextItem;
import com.bumptech.glide.Glide;
import listeners.ToolSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class IconTextAdapter extends  RecyclerView.Adapter<IconTextAdapter.IconTextViewHolder> {

    public final ArrayList<IconTextItem> items;
    public final Context context;
    public final ToolSelectedListener listener;
    public int selectedPosition = 0;

    public IconTextAdapter(Context context, ToolSelectedListener listener) {
        // When no list is given, the tools come from the GradientRepository singleton.
        this(context, listener, GradientRepository.getInstance().getItems());
    }

    /** A strip of the given tools. */
    public IconTextAdapter(Context context, ToolSelectedListener listener, List<IconTextItem> toolItems) {
        this.context = context;
        this.listener = listener;
        // A selectedPosition of 0 highlights the first tool until the user picks another.
        selectedPosition = 0;
        // The list must be an ArrayList or the cast throws. The reference is kept as is, so later
        // changes to that list appear after a notify.
        items = (ArrayList<IconTextItem>) toolItems;
    }

    @Override
    public void onBindViewHolder(IconTextViewHolder viewHolder, int position) {

        if (selectedPosition == position) {
            viewHolder.icon.setBackgroundResource(R.drawable.bg_main_round_active);
            // The color filter stays on the ImageView, so the tint set here applies to the image
            // Glide loads below.
            viewHolder.icon.setColorFilter(Color.WHITE);
        } else {
            viewHolder.icon.setBackgroundResource(R.drawable.bg_main_round);
            viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorIcon));
        }
        Glide.with(context).load(items.get(position).getIcon()).into(viewHolder.icon);
        viewHolder.label.setText(items.get(position).getLabel());
    }

    @Override
    public IconTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new IconTextViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemtext, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public class IconTextViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        @SuppressLint("NotifyDataSetChanged")
        public IconTextViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconRecyclerItem);
            label = itemView.findViewById(R.id.tvRecyclerItem);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // Clicks that arrive while the adapter is updating report NO_POSITION and are dropped.
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                if(listener != null)
                    listener.onToolSelected(items.get(getAdapterPosition()).getLabel(), items.get(getAdapterPosition()).getValue());
                // The listener runs before the redraw but after selectedPosition is updated.
                notifyDataSetChanged();
            }

        }
    }
}
