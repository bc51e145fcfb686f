/*
 * Holds a share option's type, value and text, plus a label the constructor leaves unset.
 */
package com.valsaro.beishop.bdbase.share;

public class ShareMeta {
    public int type;
    public int value;
    public String text;
    public String label;
    public ShareMeta(int type, int value, String text){
        this.type = type;
        this.value = value;
        this.text = text;
    }
}
