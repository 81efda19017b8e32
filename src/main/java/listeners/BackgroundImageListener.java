package listeners;

/** A background image was picked, with its full URL. */
public interface BackgroundImageListener {
    /**
     * imagePath is the full URL, not a catalog-relative path.
     */
    void onBackgroundImageSelected(String imagePath);
}
