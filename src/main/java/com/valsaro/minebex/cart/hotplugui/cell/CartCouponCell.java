package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车领券行：左侧图标与标题，右侧说明，颜色为十六进制串（空则用默认色），可带箭头；点击执行 cell 的动作。
 */
public class CartCouponCell extends ItemCell<Object> {
    public String mLeftIconUrl;
    public String mLeftTitle;
    public String mLeftColor;
    public String mRightTitle;
    public String mRightColor;
    public boolean mIsShowArrow;

    public CartCouponCell(JsonObject jsonObject) {
        super(jsonObject);
        mLeftIconUrl = getStringValueFromFields("left_icon");
        mLeftTitle = getValueByStringOrObjectField("left_title", "text");
        mLeftColor = getValueByStringOrObjectField("left_title", "color", false);
        mRightTitle = getValueByStringOrObjectField("right_title", "text");
        mRightColor = getValueByStringOrObjectField("right_title", "color", false);
        mIsShowArrow = getBooleanValueFromFields("show_arrow");
    }
}
