package com.valsaro.im.xmppsdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A server push carried by a headline message: {@code <headline business="invite" txt=".."
 * link="..">text</headline>}. The business names what it is for; its attributes carry the data.
 */
public class Headline {
    private String from;
    private String mBusiness;
    private String text;
    private final Map<String, String> attributes = new HashMap<>();

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getmBusiness() {
        return mBusiness;
    }

    public void setmBusiness(String mBusiness) {
        this.mBusiness = mBusiness;
    }

    /**
     * The headline element's text.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * @param name an attribute's name; an empty name gives the headline's text
     * @return "" when there is no such attribute
     */
    public String getAttributeValue(String name) {
        if (name == null || name.isEmpty()) {
            return getText();
        }
        String value = attributes.get(name);
        return value == null ? "" : value;
    }
}
