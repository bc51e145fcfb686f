/*
 * Holds one mutable text value; setText returns the holder so calls can be chained.
 */
package com.valsaro.beishop.discovery.publish.holder;

public class TextHolder {
    private String text;

    public TextHolder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
