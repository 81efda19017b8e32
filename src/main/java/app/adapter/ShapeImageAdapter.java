/*
 * Shows a list of shape images with a tick on the chosen one. For the path marker "-1", each bind
 * shows a placeholder with a spinner. For any other path, it loads the image from a fixed base URL
 * plus the item's path, passing along the row's progress bar. A click stores selectedIndex, passes
 * the full image URL to the listener, and redraws all rows to move the tick.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.util.ArrayList;

import image.ImageLoader;
import listeners.ShapeImageListener;
import model.Shapes;

public class ShapeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Shapes.ShapeItem> items;

    public final ShapeImageListener listener;

    public ShapeImageAdapter(Context context, ArrayList<Shapes.ShapeItem> items, ShapeImageListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * A value of -1 means nothing is selected, so no row shows the tick until the first click.
     */
    public int selectedIndex = -1;

    @Override
    public int getItemCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout colorLayout;
        public ImageView backgroundView;
        public final ProgressBar progressBar;

        public final ImageView selectedIcon;

        @SuppressLint("NotifyDataSetChanged")
        public ColorViewHolder(View view) {
            super(view);

            colorLayout = view.findViewById(R.id.llMainRecyclerColorLayout);
            backgroundView = view.findViewById(R.id.llBackgroundlayout);
            progressBar = view.findViewById(R.id.progressBar);
            selectedIcon = view.findViewById(R.id.imageSelected);

            view.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedIndex = getAdapterPosition();
                if (listener != null) {
                    // The listener receives the complete URL, not the stored relative path.
                    listener.onShapeImageSelected("https://assets.example/logomaker/" + items.get(selectedIndex).imagePath);
                }
                notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception during binding is caught, which can leave that row only partly filled
        // instead of crashing the list.
        try {
            ColorViewHolder holder = (ColorViewHolder) viewHolder;
            // A path of "-1" marks an item with no image. The placeholder background is shown and
            // the spinner stays visible because nothing is loaded.
            if (items.get(position).imagePath.equals("-1"))
            {
                holder.colorLayout.setBackgroundResource(R.drawable.icon_sample_backround_image);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.load(context, holder.backgroundView, "https://assets.example/logomaker/" + items.get(position).imagePath, holder.progressBar);
            }

            // Visibility is set both ways because rows are recycled; otherwise a reused row would
            // keep an old tick.
            if (selectedIndex == position) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is only one view type, so every row is a ColorViewHolder and the cast in bind
        // succeeds.
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemshapeimages, viewGroup, false));
    }


}
