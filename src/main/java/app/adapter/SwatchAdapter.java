/*
 * Drives a row of colour swatches for shapes, filling the colors array from
 * AppUtils.getColorShades and reporting each tap through ShapeColorListener. An entry equal to 123
 * makes an image row that opens an AmbilWarnaDialog, and other entries are swatches drawn in their
 * shade. selectedPosition is shared by the adapter and its holders. It decides which swatch
 * binding strokes, and every click changes it and redraws all rows. A colour accepted in the
 * dialog is reported and then replaces colors with its shades.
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

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import app.ads.AppUtils;

import listeners.ShapeColorListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Same swatch behaviour as LogoColorAdapter, reporting through ShapeColorListener; shades come from
 * the base colour, starting with black.
 */
public class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Null-checked before each call, so the adapter runs without one.
     */
    public final ShapeColorListener listener;
    /**
     * Replaced as a whole after a picker choice, and getItemCount follows its length.
     */
    public int[] colors;
    /**
     * Starts at 0, so the first shade is stroked before any tap.
     */
    public int selectedPosition = 0;

    public SwatchAdapter(Context context, ShapeColorListener listener) {
        this.context = context;
        this.listener = listener;
        colors = AppUtils.getColorShades(Color.BLACK);
    }


    @Override
    public int getItemCount() {
        // A null or empty array gives zero rows.
        if (colors != null && colors.length > 0) {
            return colors.length;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A position past the end of the array throws and is caught, giving type 0.
            if (colors[position] == 123) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Image rows get only the picker icon and never show the stroke.
            if (holder.getItemViewType() == 1) {
                SwatchImageViewHolder swatchImageViewHolder = (SwatchImageViewHolder) holder;
                swatchImageViewHolder.swatchImageView.setImageResource(R.drawable.icon_recycler_colorimage);
                return;
            }

            SwatchItemViewHolder swatchItemViewHolder = (SwatchItemViewHolder) holder;
            if (this.selectedPosition == position) {
                swatchItemViewHolder.swatchLayout.setBackgroundResource(R.drawable.bg_main_round_stroke);
            } else {
                // Resource 0 removes a stroke that a recycled holder may still have.
                swatchItemViewHolder.swatchLayout.setBackgroundResource(0);
            }
            // SRC_OVER paints the shade over the background drawable, so the swatch shows that
            // colour; for example, a blue shade gives a blue swatch.
            swatchItemViewHolder.swatchBackgroundLayout.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC_OVER);
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 1 matches the image type from getItemViewType, and any other value builds a swatch
        // holder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_image, viewGroup, false);
            return new SwatchImageViewHolder(view);

        }
        return new SwatchItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemtextcolor, viewGroup, false));
    }

    public class SwatchImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatchImageView;

        public SwatchImageViewHolder(View itemView) {
            super(itemView);
            swatchImageView = itemView.findViewById(R.id.mainImageView);
            itemView.setOnClickListener(v -> onImageClicked(v));
        }
        private void onImageClicked(View v) {
            // Clearing first means a tap with no position leaves no swatch stroked. A valid tap
            // points selectedPosition at the image row, which binding does not stroke.
            selectedPosition = -1;
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                showColorPicker();
            }
        }

        public final void showColorPicker() {

                // Opaque black is the picker's starting colour.
                new AmbilWarnaDialog(context, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, @ColorInt int color) {

                        if (listener != null) {
                            // The listener gets the picked colour itself, before any shades are
                            // derived from it.
                            listener.onShapeColorSelected(color);
                        }
                        // New shades replace the array and a full redraw rebinds all rows;
                        // selectedPosition is not reset.
                        colors = AppUtils.getColorShades(color);
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();

        }
    }

    public class SwatchItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout swatchLayout;
        public LinearLayout swatchBackgroundLayout;

        @SuppressLint("NotifyDataSetChanged")
        public SwatchItemViewHolder(View itemView) {
            super(itemView);
            swatchLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
            swatchBackgroundLayout = itemView.findViewById(R.id.llBackgroundlayout);
            itemView.setOnClickListener(v -> onSwatchClicked(v));
        }

        private void onSwatchClicked(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // For example, with row 2 selected, tapping row 6 sets 6 and reports colors[6].
                // The redraw then moves the stroke from row 2 to row 6.
                selectedPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onShapeColorSelected(colors[selectedPosition]);
                }
                notifyDataSetChanged();
            }
        }
    }
}
