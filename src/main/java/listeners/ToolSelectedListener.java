package listeners;

/** A tool strip's item was picked: its label as the tag, and the panel it opens as the tab. */
public interface ToolSelectedListener {
    /**
     * tag is the item's label; tab is the panel it opens.
     */
    void onToolSelected(String tag, int tab);
}
