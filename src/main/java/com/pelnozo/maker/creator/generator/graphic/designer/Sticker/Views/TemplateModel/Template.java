/*
 * Gson data model for a saved design: one background, a list of stickers and a list of text items,
 * each with their placement and style. Gson fills the fields straight from JSON keys named by
 * @SerializedName, and @Expose keeps them when Gson is built to skip unexposed fields. The setters
 * only assign, so code that builds a template by hand and code that reads one from JSON end in the
 * same public fields.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.TemplateModel;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root object of one template; every nested type is a static class, so Gson can create it without
 * an outer Template instance.
 */
public class Template {

    @SerializedName("background")
    @Expose
    public Background background;
    /**
     * Stays null, not empty, when the JSON has no "stickers" key, so any loop over it needs a null
     * check first.
     */
    @SerializedName("stickers")
    @Expose
    public ArrayList<Sticker> stickers = null;
    /**
     * Same as stickers: stays null when "texts" is missing from the JSON.
     */
    @SerializedName("texts")
    @Expose
    public ArrayList<Text> texts = null;

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setTexts(ArrayList<Text> texts) {
        this.texts = texts;
    }

    /**
     * Background name and colour are kept as raw strings; no colour format is parsed or checked
     * here.
     */
    public static class Background {

        @SerializedName("bg_name")
        @Expose
        public String bgName;
        @SerializedName("bg_color")
        @Expose
        public String bgColor;

        public void setBg_color(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBg_name(String bgName) {
            this.bgName = bgName;
        }

    }

    /**
     * One placed sticker: an int position and a float size, under keys that mix styles
     * ("stickerName", "sticker_H"), which must match the JSON exactly.
     */
    public static class Sticker {

        @SerializedName("stickerName")
        @Expose
        public String stickerName;
        @SerializedName("layout_x")
        @Expose
        public int layout_x;
        @SerializedName("layout_y")
        @Expose
        public int layout_y;
        @SerializedName("sticker_w")
        @Expose
        public float sticker_w;
        /**
         * The key is "sticker_H" with a capital H, while the width key is "sticker_w"; renaming
         * either breaks reading of existing JSON.
         */
        @SerializedName("sticker_H")
        @Expose
        public float sticker_H;

        /**
         * Setter names with underscores only assign; Gson writes the fields directly and never
         * calls these.
         */
        public void setLayout_x(int layoutX) {
            this.layout_x = layoutX;
        }

        public void setLayout_y(int layoutY) {
            this.layout_y = layoutY;
        }

        public void setStickerName(String stickerName) {
            this.stickerName = stickerName;
        }

        public void setSticker_H(float stickerH) {
            this.sticker_H = stickerH;
        }

        public void setSticker_w(float stickerW) {
            this.sticker_w = stickerW;
        }
    }

    /**
     * One text item with content, colour, font, placement and decoration; no field is
     * range-checked, so opacity and sizes hold whatever the JSON or caller gives.
     */
    public static class Text {

        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("color")
        @Expose
        public String color;
        /**
         * Whole number only; its range is not checked here.
         */
        @SerializedName("opacity")
        @Expose
        public int opacity;
        @SerializedName("font_name")
        @Expose
        public String font_name;
        @SerializedName("font_category")
        @Expose
        public String font_category;
        @SerializedName("font_size")
        @Expose
        public int font_size;
        @SerializedName("layout_x")
        @Expose
        public int layout_x;
        @SerializedName("layout_y")
        @Expose
        public int layout_y;
        @SerializedName("line_spacing")
        @Expose
        public int line_spacing;
        @SerializedName("letter_spacing")
        @Expose
        public float letter_spacing;
        /**
         * The JSON key is camel-cased "underLine", unlike the snake-case keys around it.
         */
        @SerializedName("underLine")
        @Expose
        public boolean underLine;
        @SerializedName("strikethrough")
        @Expose
        public boolean strikethrough;

        public void setColor(String color) {
            this.color = color;
        }

        public void setFont_category(String fontCategory) {
            this.font_category = fontCategory;
        }

        public void setFont_name(String fontName) {
            this.font_name = fontName;
        }

        public void setFont_size(int fontSize) {
            this.font_size = fontSize;
        }

        public void setLayout_x(int layoutX) {
            this.layout_x = layoutX;
        }

        public void setLayout_y(int layoutY) {
            this.layout_y = layoutY;
        }

        public void setLetter_spacing(float letterSpacing) {
            this.letter_spacing = letterSpacing;
        }

        public void setLine_spacing(int lineSpacing) {
            this.line_spacing = lineSpacing;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public void setStrikethrough(boolean strikethrough) {
            this.strikethrough = strikethrough;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUnderLine(boolean underLine) {
            this.underLine = underLine;
        }


    }
}
