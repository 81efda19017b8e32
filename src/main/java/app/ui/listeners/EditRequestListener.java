package app.ui.listeners;

/** A template in a tray was tapped: its id, and its place in the tray that decides the gating. */
public interface EditRequestListener {
    /**
     * position is the index in the tray, separate from the template id.
     */
    void onEditRequested(int id, int position);
}
