package listeners;

/** A shape was picked from the strip, with its full URL. */
public interface ShapeImageListener {
    /**
     * path is the full URL, not a catalog-relative path.
     */
    void onShapeImageSelected(String path);
}
