package entity;

/** A logo image the user saved, and whether it is selected in My Work. */
public class SavedLogo {

    private final String path;
    /**
     * Only the selection changes after construction; the path stays fixed.
     */
    private boolean selected;

    public SavedLogo(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
