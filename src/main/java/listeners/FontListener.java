package listeners;

/** A font was picked: the path of its file and its place in the list. */
public interface FontListener {
    /**
     * path points to the font file; position is its list index.
     */
    void onFontSelected(String path, int position);
}
