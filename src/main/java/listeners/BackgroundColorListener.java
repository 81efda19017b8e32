package listeners;

/** A background colour was picked. */
public interface BackgroundColorListener {
    /**
     * Called once per pick with the chosen background colour.
     */
    void onBackgroundColorSelected(int color);
}
