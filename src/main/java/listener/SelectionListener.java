package listener;

/** The host screen's select-all box follows My Work's selection: all selected, or not all. */
public interface SelectionListener {
    /**
     * True when every logo is selected, so the box turns checked.
     */
    void onSelectAll(boolean shouldSelect);

    void onDeselectAll(boolean shouldDeselect);
}
