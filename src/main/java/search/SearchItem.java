package search;

/** A category as a list shows it: its name and its image. */
public class SearchItem {

    private final String name;
    private final String imagePath;

    /**
     * Holds the name and image path as given; this class does not load the image.
     */
    public SearchItem(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
