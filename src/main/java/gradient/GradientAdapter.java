/*
 * Shows a list of gradients as round swatches in a RecyclerView and tracks which one the user
 * tapped. Each bound row gets a fresh ShapeHolderDrawable wrapping that row's
 * GradientShaderFactory. A tap on a swatch moves the selected flag from the old item to the new
 * one, reports the choice to the listener, then rebinds every row so the flagged item shows the
 * stroked background. The selection index and type are static, so all adapter instances share them
 * and they outlive any one adapter.
 */
package gradient;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import listener.GradientSelectListener;

import app.ads.GradientRepository;

import java.util.ArrayList;

public class GradientAdapter
        extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
    public final Shape itemShape;
    /**
     * -1 means nothing is selected; the constructor resets selectedType but not this, so a new
     * adapter keeps the previous index.
     */
    public static int selectedPosition = -1;
    public static int selectedType = 0;
    public GradientSelectListener listener;
    /**
     * The selected flags that drive highlighting are stored on these list items, not in the
     * adapter.
     */
    public ArrayList<GradientShaderFactory> gradients = GradientRepository.getInstance().getGradients();

    public GradientAdapter(GradientSelectListener listener) {
        itemShape = new OvalShape();
        this.listener = listener;
        selectedType = 0;
    }

    @Override
    public GradientViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new GradientViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gradient_view_item, parent, false));
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        public View swatch;
        public LinearLayout cardLayout;

        /**
         * Clears the old item's flag before overwriting selectedPosition, so a tap leaves only the
         * new item flagged by this path. The listener is called before the new flag is set. Any
         * exception, such as from an out-of-range position, is swallowed, and the steps already
         * run stay in effect.
         */
        @SuppressLint("NotifyDataSetChanged")
        private void selectItem(View view) {
            try {
                if (selectedPosition != -1) {
                    gradients.get(selectedPosition).setSelected(false);
                }

                selectedPosition = getAdapterPosition();
                if (listener != null) {
                    listener.onGradientSelected(gradients.get(selectedPosition),
                            selectedType);
                }

                gradients.get(selectedPosition).setSelected(true);
                notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public GradientViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.view);
            cardLayout = itemView.findViewById(R.id.rootCard);
            swatch.setOnClickListener(this::selectItem);
        }
    }

    /**
     * Uses the system display density and truncates, e.g. 50dp at density 2.75 gives 137.5,
     * returned as 137 px.
     */
    public int dpToPx(int dp) {
        float density =
                Resources
                        .getSystem()
                        .getDisplayMetrics()
                        .density;
        return (int) (dp * density);
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        ShapeHolderDrawable swatchDrawable =
                new ShapeHolderDrawable(gradients.get(position));
        if (itemShape != null) {
            swatchDrawable.setShape(itemShape);
        }

        if (itemShape instanceof OvalShape) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50));
            holder.swatch.setLayoutParams(layoutParams);
        }

        holder.swatch.setBackground(swatchDrawable);
        holder.swatch.setTag(position + "");
        // The highlight follows the item's own selected flag rather than comparing position with
        // selectedPosition.
        if (gradients.get(position).isSelected()) {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_main_round_stroke);
        } else {
            holder.cardLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }
}
