package model;

import android.os.Parcel;

import java.util.List;

/** The template catalog from the server: categories of templates. */
public class TemplateData {
    /**
     * Filled by Gson from templates.json; null when the field is absent.
     */
    public List<TemplateCategory> categories;

    public static class TemplateCategory {
        public String name;
        public String key;
        public String icon;
        public List<TemplateItem> items;

        /** A template, passed to the "see all" grid. */
        public static class TemplateItem extends ImageItem {

            public TemplateItem(String id, String imagePath) {
                super(id, imagePath);
            }

            public static final Creator<TemplateItem> CREATOR = new Creator<TemplateItem>() {
                @Override
                public TemplateItem createFromParcel(Parcel in) {
                    // Reads id then imagePath, matching ImageItem.writeToParcel.
                    return new TemplateItem(in.readString(), in.readString());
                }

                @Override
                public TemplateItem[] newArray(int size) {
                    return new TemplateItem[size];
                }
            };
        }
    }

    /** A placeholder category that the trays show as an ad row. */
    public static class AdItem extends TemplateCategory {
    }
}
