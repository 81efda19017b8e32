/*
 * Holds the shape catalog as one flat list of image items; each item can be rebuilt from a parcel
 * by its creator.
 */
package model;

import android.os.Parcel;

import java.util.List;

/** The shapes catalog from the server. */
public class Shapes {

    public List<ShapeItem> images;

    public static class ShapeItem extends ImageItem {

        public ShapeItem(String id, String imagePath) {
            super(id, imagePath);
        }

        public static final Creator<ShapeItem> CREATOR = new Creator<ShapeItem>() {
            @Override
            public ShapeItem createFromParcel(Parcel in) {
                // Reads the id first and then the image path, so the parcel must hold them in that
                // order or the two are swapped.
                return new ShapeItem(in.readString(), in.readString());
            }

            @Override
            public ShapeItem[] newArray(int size) {
                return new ShapeItem[size];
            }
        };
    }
}
