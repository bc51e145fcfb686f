package com.valsaro.minebex.hbhotplugui.cell;

/**
 * A cell drawn by an autumn template: mTempleName names the template, mData is bound into it.
 */
public class HotPlugAutumnCell extends ItemCell {
    public String mTempleName;
    public Object mData;
}
