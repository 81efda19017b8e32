package model;

import java.util.List;

/** The logo catalog from the server: categories of logos. */
public class Logos {

    public List<LogoCategory> categories;

    public static class LogoCategory {
        public String name;
        public String key;
        public String icon;
        public List<LogoItem> items;

        public static class LogoItem {
            public String imagePath;
        }
    }
}
