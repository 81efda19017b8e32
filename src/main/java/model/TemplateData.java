package model;

import java.util.List;

/** The template catalog from the server: categories of templates. */
public class TemplateData {

    public List<TemplateCategory> categories;

    public static class TemplateCategory {
        public String name;
        public String key;
        public String icon;
        public List<TemplateItem> items;

        public static class TemplateItem {
            public String id;
            public String imagePath;
        }
    }
}
