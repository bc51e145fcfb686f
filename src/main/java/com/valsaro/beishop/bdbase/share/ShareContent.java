package com.valsaro.beishop.bdbase.share;

/**
 * Plain holder with no JSON annotations. Fields are filled in code.
 */
public class ShareContent {
    public String title;
    public String desc;
    public String img;
    public int price;
    /** Page route and event name the share is tracked under, and the shared item's iid. */
    public String router;
    public String eventName;
    public int iid;
}
