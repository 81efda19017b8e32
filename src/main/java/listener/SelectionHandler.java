package listener;

/** My Work selects or clears all its saved logos. */
public interface SelectionHandler {
    /**
     * Selects every saved logo; deselectAll clears every one.
     */
    void selectAll();

    void deselectAll();
}
