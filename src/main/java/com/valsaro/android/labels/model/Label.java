package com.valsaro.android.labels.model;

import com.google.gson.annotations.SerializedName;

/**
 * One label before a title: a text tag (type "text") or an image (type "image"). A label with
 * is_title set is the title text itself, shown plain after the tags.
 */
public class Label {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";

    /** 1 shows the label, 0 hides it. */
    @SerializedName("display")
    public int display = 1;

    @SerializedName("type")
    public String type;

    @SerializedName("is_title")
    public int isTitle;

    /** The text, or the image url for an image label. */
    @SerializedName("content")
    public String content;

    /** Text color, e.g. "#E31436". */
    @SerializedName("color")
    public String color;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("border_color")
    public String borderColor;

    /** Image size in dp; 0 uses the text height. */
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    public boolean isDisplay() {
        return display != 0;
    }

    public boolean isTitle() {
        return isTitle != 0;
    }

    public boolean isImage() {
        return TYPE_IMAGE.equals(type);
    }
}
