/*
 * Lists the stickers in reverse order: row 0 is the last entry of the list. Each row's thumbnail
 * is drawn from a copy of its sticker. A tap reports the row's sticker to the click listener. A
 * touch on the handle asks the layers listener to start a drag, and the touch callback sends the
 * moves to onItemMove, which reorders the list itself.
 */
package stickers;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.util.Collections;
import java.util.List;

import listeners.LayersAdapterListener;

/**
 * The layers list: one row per sticker, the top layer first, each with a small picture of it.
 * A tap picks the layer; dragging a row by its handle (or after a long press) reorders the
 * stickers themselves.
 */
public class LayersAdapter extends RecyclerView.Adapter<LayersAdapter.LayerHolder> {

    public interface OnLayerClickListener {
        void onStickerClick(Sticker sticker);

        void onBackgroundClick(boolean bg);

        void onBackgroundSelected(boolean bg);
    }

    private final List<Sticker> stickers;
    private final LayersAdapterListener listener;
    private OnLayerClickListener onLayerClickListener;

    /**
     * The list is kept as given, so swaps made here reorder the caller's list. The constructor
     * also gives the recycler view a vertical linear layout.
     */
    public LayersAdapter(List<Sticker> stickers, LayersAdapterListener listener, RecyclerView recyclerView) {
        this.stickers = stickers;
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    public void setOnLayerClickListener(OnLayerClickListener onLayerClickListener) {
        this.onLayerClickListener = onLayerClickListener;
    }

    private Sticker stickerAt(int position) {
        // Maps a row to a list index counted from the end: with 5 stickers, row 0 is index 4 and
        // row 4 is index 0.
        return stickers.get(stickers.size() - 1 - position);
    }

    /** Moves the row and the sticker with it, one place at a time as the drag passes rows. */
    public void onItemMove(int fromPosition, int toPosition) {
        // Both rows are turned into list indexes before the swap. With 5 stickers, moving row 0 to
        // row 1 swaps indexes 4 and 3.
        Collections.swap(stickers, stickers.size() - 1 - fromPosition, stickers.size() - 1 - toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public LayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LayerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull LayerHolder holder, int position) {
        Sticker sticker = stickerAt(position);
        holder.imgLayer.setImageBitmap(thumbnail(sticker, holder.itemView.getResources().getDimensionPixelSize(R.dimen.layer_thumbnail)));
        holder.itemView.setOnClickListener(v -> {
            if (onLayerClickListener != null) {
                // The position is read when the tap happens, because the row may have moved since
                // it was bound.
                onLayerClickListener.onStickerClick(stickerAt(holder.getAdapterPosition()));
            }
        });
        holder.tvDrag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's other touch handling
            // still receives it.
            return false;
        });
    }

    private static Bitmap thumbnail(Sticker sticker, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Sticker copy = sticker.copy();
        // Scales the copy so its larger side fills the square. A 200 by 100 sticker at size 50
        // gets scale 0.25 and is drawn at 50 by 25 in the top left corner. Taking the max with 1
        // avoids a division by zero for an empty sticker.
        float scale = Math.min(size / (float) Math.max(1, copy.getWidth()), size / (float) Math.max(1, copy.getHeight()));
        // setScale replaces the copy's whole matrix, dropping its rotation and position, and the
        // original sticker's matrix is left unchanged.
        copy.getMatrix().setScale(scale, scale);
        copy.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public static class LayerHolder extends RecyclerView.ViewHolder {
        final ImageView imgLayer;
        final TextView tvDrag;

        LayerHolder(View itemView) {
            super(itemView);
            imgLayer = itemView.findViewById(R.id.imgLayer);
            tvDrag = itemView.findViewById(R.id.tvDrag);
        }
    }
}
