/*
 * Connects ItemTouchHelper to the layers adapter. Rows can be dragged up and down but not swiped,
 * and each move is passed to the adapter as a pair of row positions.
 */
package stickers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the layers list be reordered by dragging rows up and down. */
public class LayerTouchCallback extends ItemTouchHelper.Callback {

    private final LayersAdapter adapter;

    public LayerTouchCallback(LayersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        // Returning true tells ItemTouchHelper that the move happened, so the drag continues from
        // the new row.
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
