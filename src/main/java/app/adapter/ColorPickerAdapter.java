/*
 * Shows a row of color swatches from AppUtils.getColorShades, where any entry equal to 123 is
 * drawn as a picker tile instead of a swatch. Tapping a swatch stores its position, reports its
 * color to a BackgroundColorListener and redraws every row so only that swatch is outlined.
 * Tapping the picker tile opens an AmbilWarnaDialog starting at black. On OK, the listener gets
 * the picked color first, then the colors array is replaced with that color's shades and the whole
 * list is rebound. The adapter and both holder types share selectedPosition and colors.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import yuku.ambilwarna.AmbilWarnaDialog;
import listeners.BackgroundColorListener;
import app.ads.AppUtils;

public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BackgroundColorListener listener;
    public int[] colors;
    public Activity activity;
    /**
     * Starts at 0, so the first swatch is outlined before any click. After a tap on the picker
     * tile it holds the tile's index, and the tile never draws an outline.
     */
    public int selectedPosition = 0;


    public ColorPickerAdapter(Activity activity, BackgroundColorListener colorListener) {
        this.activity = activity;
        this.listener = colorListener;
        // Initial list is the shades of black; the dialog's OK replaces the array.
        this.colors = AppUtils.getColorShades(Color.BLACK);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A view type of 1 from getItemViewType gets the picker tile layout; any other value gets
        // the swatch layout.
        if (viewType == 1) {
            return new ColorImageHolder(LayoutInflater.from(this.activity).inflate(R.layout.recycler_image, parent, false));
        } else
            return new ColorHolder(LayoutInflater.from(this.activity).inflate(R.layout.recycleritemtextcolor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() == 1) {
                ( (ColorPickerAdapter.ColorImageHolder) holder).image.setImageResource(R.drawable.icon_recycler_colorimage);
            } else {

                // The selected swatch gets the stroked background; resource 0 removes an outline
                // left on a recycled holder.
                if (selectedPosition == position)
                    ( (ColorHolder) holder).colorLayout.setBackgroundResource(R.drawable.bg_main_round_stroke);
                else
                    ( (ColorHolder) holder).colorLayout.setBackgroundResource(0);
                ( (ColorHolder) holder).backgroundLayout.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC_OVER);

            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        if (this.colors != null && this.colors.length > 0)
            return this.colors.length;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // a value of 123 marks the entry that opens the color picker
        try {
            // A position outside the array falls to the catch and is treated as a swatch.
            if (colors[position] == 123)
                return 1;
            else
                return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public LinearLayout colorLayout, backgroundLayout;

        @SuppressLint("NotifyDataSetChanged")
        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
            backgroundLayout = itemView.findViewById(R.id.llBackgroundlayout);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Reports the swatch's int color as stored in the array, then redraws all rows to move the
         * outline.
         */
        private void onItemClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                if (listener != null)
                    listener.onBackgroundColorSelected(colors[selectedPosition]);
                notifyDataSetChanged();
            }
        }
    }

    public class ColorImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ColorImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mainImageView);
            itemView.setOnClickListener(this::onItemClick);

        }

        private void onItemClick(View v) {
            // Cleared before the position check, so a click that arrives with no adapter position
            // still leaves no stored selection.
            selectedPosition = -1;
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                showColorPicker();
            }
        }

        public final void showColorPicker() {
            // The dialog always opens at black. selectedPosition stays at the tile's index after
            // OK, so whichever swatch, if any, lands at that index in the new shade array is
            // outlined. Cancel leaves the colors unchanged, but the selection has already moved to
            // the tile.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    if (listener != null)
                        listener.onBackgroundColorSelected(color);

                    colors = AppUtils.getColorShades(color);
                    // The whole list must be rebound because the array was replaced, and the item
                    // count and view types may have changed with it.
                    ColorPickerAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });

            dialog.show();
        }
    }


}
