/*
 * Holds one option for the beauty picker lists: an icon resource, a label, and a selected flag
 * that the adapters read to color the label.
 */
package com.valsaro.beidian.bdlive.view.beauty;

public class BeautyItem {
    public int icon;
    public String text;
    public boolean selected;

    public BeautyItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public BeautyItem(String text){
        this.text = text;
    }

    public BeautyItem(int icon, String text, boolean selected){
        this.icon = icon;
        this.text = text;
        this.selected = selected;
    }
}
