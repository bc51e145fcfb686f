package com.valsaro.minebex.hbhotplugui.clickevent;

/**
 * The "type" of a cell action. A type string matching none of the known ones is CT_UNKNOWN.
 */
public enum ClickEventType {
    CT_GET("get"),
    CT_POST("post"),
    CT_ALERT("alert"),
    CT_TOAST("toast"),
    CT_OPEN("open"),
    CT_SKU("sku"),
    CT_UNKNOWN("");

    private final String desc;

    ClickEventType(String desc) {
        this.desc = desc;
    }

    public static ClickEventType getCellTypeByDesc(String desc) {
        for (ClickEventType type : values()) {
            if (type != CT_UNKNOWN && type.desc.equalsIgnoreCase(desc)) {
                return type;
            }
        }
        return CT_UNKNOWN;
    }
}
