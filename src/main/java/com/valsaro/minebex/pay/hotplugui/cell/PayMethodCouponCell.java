package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 优惠券支付方式行：图标、标题、右侧标签（HTML）、勾选图标，以及可选的提示图。
 */
public class PayMethodCouponCell extends ItemCell<Object> {

    /**
     * The tip image and its size in px of a 2x design.
     */
    public static class TipIconBean extends MineBexBaseModel {
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

    public PayMethodCouponCell(JsonObject data) {
        super(data);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    public String getTittleLabel() {
        return getStringValueFromFields("tittle_label");
    }

    public String getRightTitleTag() {
        return getStringValueFromFields("right_title_tag");
    }

    /**
     * Null when the cell has no tip icon.
     */
    public TipIconBean getTipIconBean() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("tip_icon"), TipIconBean.class);
    }
}
