package listeners;

/** A shape colour was picked. */
public interface ShapeColorListener {
    /**
     * Called once per pick with the chosen shape colour.
     */
    void onShapeColorSelected(int color);
}
