package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车分组合计：关税与活动优惠说明（HTML），小计金额（分）。
 */
public class CartSummaryCell extends ItemCell<Object> {
    public String mOverseaTaxInfo;
    public String mDiscountInfo;
    public long mSubTotal;

    public CartSummaryCell(JsonObject jsonObject) {
        super(jsonObject);
        mOverseaTaxInfo = getHtmlStringValueFromFields("oversea_tax_info", "rich_text");
        mDiscountInfo = getHtmlStringValueFromFields("discount_info", "rich_text");
        mSubTotal = getIntValueFromFields("sub_total");
    }
}
