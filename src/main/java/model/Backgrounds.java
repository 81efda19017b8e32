/*
 * Holds the list of background images; the images field stays null until something assigns it.
 * Each entry is an ImageItem that CREATOR rebuilds from a parcel.
 */
package model;

import android.os.Parcel;

import java.util.List;

/** The background images catalog from the server. */
public class Backgrounds {

    public List<BackgroundItem> images;

    public static class BackgroundItem extends ImageItem {

        public BackgroundItem(String id, String imagePath) {
            super(id, imagePath);
        }

        public static final Creator<BackgroundItem> CREATOR = new Creator<BackgroundItem>() {
            @Override
            public BackgroundItem createFromParcel(Parcel in) {
                // Reads id before imagePath, the order in which ImageItem.writeToParcel writes
                // them; swapping the reads would swap the two fields.
                return new BackgroundItem(in.readString(), in.readString());
            }

            @Override
            public BackgroundItem[] newArray(int size) {
                return new BackgroundItem[size];
            }
        };
    }
}
