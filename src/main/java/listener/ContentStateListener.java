package listener;

/** The host screen shows or hides the selection bar of My Work. */
public interface ContentStateListener {
    /**
     * True shows My Work's selection bar; false hides it.
     */
    void setSelectionVisible(boolean visible);
}
