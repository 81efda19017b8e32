package listener;

/** My Work shares its selected logos. */
public interface ShareHandler {
    /**
     * Acts on the logos currently marked selected in My Work.
     */
    void shareSelected();
}
