package model;

import android.os.Parcel;
import android.os.Parcelable;

/** An image of a catalog, passed between screens; an imagePath of "-1" marks a placeholder. */
public abstract class ImageItem implements Parcelable {
    public String id;
    public String imagePath;

    public ImageItem(String id, String imagePath) {
        this.id = id;
        this.imagePath = imagePath;
    }

    /**
     * Writes id then imagePath; every CREATOR reads them back in this order, so keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
