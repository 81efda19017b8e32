package listeners;

/** A text colour was picked. */
public interface TextColorListener {
    /**
     * Called once per pick with the chosen text colour.
     */
    void onTextColorSelected(int color);
}
