package listeners;

import androidx.recyclerview.widget.RecyclerView;

/** The layers list: a row was dragged to another place, or its handle was pressed. */
public interface LayersAdapterListener {
    /**
     * Both are adapter positions, before and after the drag.
     */
    void onItemMoved(int fromPosition, int toPosition);

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
