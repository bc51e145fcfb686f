package com.valsaro.beishop.bdbase.share;

/**
 * Plain holder with no JSON annotations. Fields are filled in code.
 */
public class ShareContent {
    public String title;
    public String desc;
    public String img;
    public int price;
}
