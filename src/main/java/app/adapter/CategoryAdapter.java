/*
 * Shows a list of SearchItem categories as round icon-and-label rows and tracks one selected row.
 * Each bind compares the row with selectedPosition to pick the stroked or plain background, loads
 * the icon from a fixed base URL plus the item's image path, and shows the first word of the name.
 * A click updates selectedPosition, redraws every row so the old highlight clears, and then hands
 * the full category name to the listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.util.ArrayList;

import search.SearchItem;
import image.ImageLoader;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> {
    public final Context context;
    public final ArrayList<SearchItem> items;
    public final OnCategorySelectedListener listener;
    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted before any
     * click.
     */
    public int selectedPosition = 0;

    public CategoryAdapter(Context context, ArrayList<SearchItem> items, OnCategorySelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.icon.setBackgroundResource(R.drawable.bg_main_round_stroke_solid);
        } else {
            holder.icon.setBackgroundResource(R.drawable.bg_main_round);
        }
        ImageLoader.load(context, holder.icon, "https://assets.example/logomaker/" + items.get(position).getImagePath());
        // Split with a limit of 2 keeps only the text before the first space, so "Real Estate"
        // shows as "Real". A name without spaces shows whole.
        holder.label.setText(items.get(position).getName().split(" ", 2)[0]);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemlogocategory, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String categoryName);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        @SuppressLint("NotifyDataSetChanged")
        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconRecyclerItem);
            label = itemView.findViewById(R.id.tvRecyclerItem);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // Clicks that arrive while the adapter is mid-update report NO_POSITION and are
            // ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();

                if (listener != null) {
                    // The listener gets the full name, not the trimmed label shown in the row.
                    listener.onCategorySelected(items.get(selectedPosition).getName());
                }
            }
        }
    }
}
