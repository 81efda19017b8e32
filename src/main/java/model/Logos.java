package model;

import android.os.Parcel;

import java.util.List;

/** The logo catalog from the server: categories of logos. */
public class Logos {
    /**
     * Filled by Gson from logos.json; null when the field is absent.
     */
    public List<LogoCategory> categories;

    public static class LogoCategory {
        public String name;
        public String key;
        public String icon;
        public List<LogoItem> items;

        /** A logo, passed to the "see all" grid. */
        public static class LogoItem extends ImageItem {

            public LogoItem(String id, String imagePath) {
                super(id, imagePath);
            }

            public static final Creator<LogoItem> CREATOR = new Creator<LogoItem>() {
                @Override
                public LogoItem createFromParcel(Parcel in) {
                    // Reads id then imagePath, matching ImageItem.writeToParcel.
                    return new LogoItem(in.readString(), in.readString());
                }

                @Override
                public LogoItem[] newArray(int size) {
                    return new LogoItem[size];
                }
            };
        }
    }

    /** A placeholder category that the trays show as an ad row. */
    public static class AdItem extends LogoCategory {
    }
}
