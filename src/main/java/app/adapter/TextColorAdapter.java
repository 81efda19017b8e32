/*
 * Shows text color swatches from AppUtils.getColorShades, where an entry equal to 123 is drawn as
 * a picker tile rather than a swatch. Tapping a swatch stores its position in selectedPosition,
 * sends its color to a TextColorListener and rebinds all rows so the outline follows. Tapping the
 * tile opens an AmbilWarnaDialog starting at black. OK first reports the picked color, then swaps
 * colors for that color's shades and rebinds. Both holder types read and write the adapter's
 * colors and selectedPosition.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import listeners.TextColorListener;
import app.ads.AppUtils;

public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public TextColorListener listener;
    public int[] colors;
    public Context context;
    /**
     * 0 outlines the first swatch at start. After a tile tap it holds the tile's index, which
     * draws no outline.
     */
    public int selectedPosition = 0;


    public TextColorAdapter(Context context, TextColorListener textColorListener) {
        this.context = context;
        this.listener = textColorListener;
        // Begins with the shades of black; only the dialog's OK replaces this array.
        this.colors = AppUtils.getColorShades(Color.BLACK);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 1 means the picker tile layout; anything else means the swatch layout.
        if (viewType == 1) {
            return new TextColorImageHolder(LayoutInflater.from(this.context).inflate(R.layout.recycler_image, parent, false));
        } else
            return new TextColorHolder(LayoutInflater.from(this.context).inflate(R.layout.recycleritemtextcolor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Exceptions from a wrong cast, a missing background or a bad index are swallowed, so a
        // row may stay partly bound.
        try {
            if (holder.getItemViewType() == 1) {
                ( (TextColorAdapter.TextColorImageHolder) holder).image.setImageResource(R.drawable.icon_recycler_colorimage);
            } else {

                // A stroked background marks the selected swatch; 0 removes an outline a recycled
                // holder still carries.
                if (selectedPosition == position)
                    ( (TextColorHolder) holder).colorLayout.setBackgroundResource(R.drawable.bg_main_round_stroke);
                else
                    ( (TextColorHolder) holder).colorLayout.setBackgroundResource(0);
                ( (TextColorHolder) holder).backgroundLayout.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC_OVER);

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
            // Indexes outside the array land in the catch and count as ordinary swatches.
            if (colors[position] == 123)
                return 1;
            else
                return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    public class TextColorHolder extends RecyclerView.ViewHolder {
        public LinearLayout colorLayout, backgroundLayout;

        @SuppressLint("NotifyDataSetChanged")
        public TextColorHolder(@NonNull View itemView) {
            super(itemView);
            colorLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
            backgroundLayout = itemView.findViewById(R.id.llBackgroundlayout);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Clicks without an adapter position do nothing. Otherwise the stored int color goes to
         * the listener and all rows are redrawn.
         */
        private void onItemClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                if (listener != null)
                    listener.onTextColorSelected(colors[selectedPosition]);
                notifyDataSetChanged();
            }
        }
    }

    public class TextColorImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextColorImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mainImageView);
            itemView.setOnClickListener(this::onItemClick);

        }

        private void onItemClick(View v) {
            // Reset before checking the position, so even a click with no position clears the
            // stored selection.
            selectedPosition = -1;
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                showColorPicker();
            }
        }

        public final void showColorPicker() {
            // The dialog starts at black regardless of earlier picks. After OK, selectedPosition
            // still equals the tile's old index, so any swatch now at that index in the new shades
            // becomes outlined. Cancel keeps the colors, though the selection already points at
            // the tile.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    if (listener != null)
                        listener.onTextColorSelected(color);

                    colors = AppUtils.getColorShades(color);
                    // A full rebind is required because the replaced array may differ in length
                    // and in where the 123 entry sits.
                    TextColorAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });

            dialog.show();
        }
    }


}
