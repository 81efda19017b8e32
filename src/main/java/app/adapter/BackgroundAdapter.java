/*
 * Shows a list of background images, each loaded from a fixed URL prefix plus the item's
 * imagePath, and reports the tapped image's full URL to a BackgroundImageListener. The adapter and
 * its holders share selectedPosition: a click stores the row's position, tells the listener, then
 * rebinds every row so only that row shows the selection mark. Items whose path is "-1" show a
 * placeholder drawable with a visible progress bar instead of being loaded.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import listeners.BackgroundImageListener;
import model.Backgrounds;
import image.ImageLoader;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Backgrounds.BackgroundItem> items;
    public Context context;
    public final BackgroundImageListener listener;
    /**
     * -1 matches no row, so no selection mark shows until the first click.
     */
    public int selectedPosition = -1;

    public BackgroundAdapter(Context context, ArrayList<Backgrounds.BackgroundItem> items, BackgroundImageListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        return new ImageHolder(LayoutInflater.from(this.context).inflate(R.layout.recycleritembackimages, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast or an out-of-range index, is
        // swallowed, and the row may stay partly bound.
        try {

            ImageHolder imageHolder = (ImageHolder) holder;

            // A "-1" path gets the local placeholder and no network load.
            if (items.get(position).imagePath.equals("-1")) {
                imageHolder.colorLayout.setBackgroundResource(R.drawable.icon_sample_backround_image);
                imageHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                // For example, an imagePath of "x/y.png" loads the prefix followed by "x/y.png";
                // the progress bar is passed to the loader along with the target view.
                ImageLoader.load(context, imageHolder.backgroundImage, "https://cdn.example/logomaker/" + items.get(position).imagePath, imageHolder.progressBar);
            }

            // Both branches are needed because holders are recycled; without GONE, a reused row
            // could keep an old check mark.
            if (selectedPosition == position) ((ImageHolder) holder).selectedImage.setVisibility(View.VISIBLE);
            else ((ImageHolder) holder).selectedImage.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (this.items != null && this.items.size() > 0)
            return this.items.size();
        else return 0;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout colorLayout;
        public final ImageView backgroundImage;
        public final ImageView selectedImage;
        public final ProgressBar progressBar;

        @SuppressLint("NotifyDataSetChanged")
        public ImageHolder(@NonNull View itemView) {
            super(itemView);

            colorLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
            backgroundImage = itemView.findViewById(R.id.llBackgroundlayout);
            progressBar = itemView.findViewById(R.id.progressBar);
            selectedImage = itemView.findViewById(R.id.imageSelected);
            itemView.setOnClickListener(this::onItemClick);

        }

        /**
         * Clicks are ignored while the holder has no adapter position. Otherwise the listener gets
         * the same URL form that binding uses, and notifyDataSetChanged clears the mark from the
         * previously selected row.
         */
        private void onItemClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();

                if (listener != null)
                    listener.onBackgroundImageSelected("https://cdn.example/logomaker/" + items.get(selectedPosition).imagePath);
                notifyDataSetChanged();
            }
        }

    }

}
