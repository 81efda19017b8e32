package listener;

/** My Work deletes its selected logos. */
public interface WorkDeleteHandler {
    /**
     * Acts on the logos currently marked selected in My Work.
     */
    void deleteSelected();
}
