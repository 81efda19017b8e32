/*
 * Shows a row of colour swatches built from AppUtils.getColorShades and reports the tapped shade
 * to a LogoColorListener. Items whose shade value is 123 become an image row that opens an
 * AmbilWarnaDialog picker, and all other items are plain swatches. selectedPosition is shared by
 * the adapter and both holders. Binding draws a stroke around the swatch at that index, and each
 * click updates it and redraws the whole list. Picking a colour in the dialog reports it and
 * replaces colorShades with shades of that colour, so the row is rebuilt around the new base.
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

import listeners.LogoColorListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class LogoColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives each chosen colour; every use checks it for null first, so the adapter also works
     * without one.
     */
    public LogoColorListener colorSelectListener;
    public Context context;
    /**
     * Index of the highlighted item; starting at 0 highlights the first shade until the user taps
     * another.
     */
    public int selectedPosition = 0;
    /**
     * Shades the list displays; the whole array is swapped after a picker choice, and getItemCount
     * follows its length.
     */
    public int[] colorShades;

    public LogoColorAdapter(Context context, LogoColorListener colorSelectListener) {
        this.context = context;
        this.colorSelectListener = colorSelectListener;
        colorShades = AppUtils.getColorShades(Color.BLACK);
    }


    @Override
    public int getItemCount() {
        // A null or empty array yields zero rows, so nothing is bound or clicked.
        if (colorShades != null && colorShades.length > 0) {
            return colorShades.length;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A position past the end of the array throws, and the catch maps it to a plain swatch
            // (type 0).
            if (colorShades[position] == 123) {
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
            // Image rows only get the picker icon and never a highlight, even when
            // selectedPosition points at them.
            if (holder.getItemViewType() == 1) {
                ColorImageViewHolder colorImageViewHolder = (ColorImageViewHolder) holder;
                colorImageViewHolder.colorImageView.setImageResource(R.drawable.icon_recycler_colorimage);
                return;
            }

            ColorItemViewHolder colorItemViewHolder = (ColorItemViewHolder) holder;
            if (this.selectedPosition == position) {
                colorItemViewHolder.colorLayout.setBackgroundResource(R.drawable.bg_main_round_stroke);
            } else {
                // Resource 0 clears a stroke that a recycled holder may still carry from being
                // selected before.
                colorItemViewHolder.colorLayout.setBackgroundResource(0);
            }
            // SRC_OVER draws the shade over the row's background drawable, so the swatch shows
            // exactly that colour; for example, a red shade gives a red swatch.
            colorItemViewHolder.backgroundLayout.getBackground().setColorFilter(colorShades[position], PorterDuff.Mode.SRC_OVER);
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The types match getItemViewType: 1 inflates the picker icon layout, and any other value
        // inflates the swatch layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_image, viewGroup, false);
            return new ColorImageViewHolder(view);

        }
        return new ColorItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleritemtextcolor, viewGroup, false));
    }

    public class ColorImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorImageView;

        public ColorImageViewHolder(View itemView) {
            super(itemView);
            colorImageView = itemView.findViewById(R.id.mainImageView);
            itemView.setOnClickListener(v -> onImageClicked(v));

        }
        private void onImageClicked(View v) {
            // The reset comes first, so a tap with no position leaves no swatch highlighted. A
            // valid tap points selectedPosition at the image row itself, which binding never
            // strokes.
            selectedPosition = -1;
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedPosition = getAdapterPosition();
                showColorPicker();
            }
        }

        public final void showColorPicker() {

                // Opaque black is used as the picker's starting colour.
                new AmbilWarnaDialog(context, Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onOk(AmbilWarnaDialog colorPickerDialog, @ColorInt int selectedColor) {
                        if (colorSelectListener != null) {
                            // Reports the picked base colour itself, not one of its shades.
                            colorSelectListener.onLogoColorSelected(selectedColor);
                        }
                        // Replaces the shade array, then a full redraw rebinds every row with the
                        // new shades; selectedPosition is kept as it was.
                        colorShades = AppUtils.getColorShades(selectedColor);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorPickerDialog) {
                    }
                }).show();

        }
    }

    public class ColorItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout backgroundLayout;
        public LinearLayout colorLayout;

        @SuppressLint("NotifyDataSetChanged")
        public ColorItemViewHolder(View itemView) {
            super(itemView);
            colorLayout = itemView.findViewById(R.id.llMainRecyclerColorLayout);
            backgroundLayout = itemView.findViewById(R.id.llBackgroundlayout);
            itemView.setOnClickListener(v -> onColorClicked(v));
        }

        private void onColorClicked(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // For example, with row 3 selected, tapping row 5 sets 5 and reports
                // colorShades[5]. The full redraw then moves the stroke from row 3 to row 5.
                selectedPosition = getAdapterPosition();
                if (colorSelectListener != null) {
                    colorSelectListener.onLogoColorSelected(colorShades[selectedPosition]);
                }
                notifyDataSetChanged();
            }
        }
    }
}
