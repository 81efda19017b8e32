package app.data;

/** An item of a tool strip: its label (the tool's tag), its icon and the panel it opens. */
public class IconTextItem {
    private final String label;
    private final int icon;
    private final int value;

    /**
     * All three fields are final, so an item cannot change after it is built.
     */
    public IconTextItem(String label, int icon, int value) {
        this.label = label;
        this.icon = icon;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }
}
