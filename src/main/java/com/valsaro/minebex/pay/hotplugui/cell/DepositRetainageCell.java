package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 定金预售：尾款行，左侧说明、右侧金额。
 */
public class DepositRetainageCell extends ItemCell<Object> {

    public static class LabelInfo extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("color")
        public int color;
        /**
         * Text size in sp.
         */
        @SerializedName("size")
        public int size;
    }

    public DepositRetainageCell(JsonObject data) {
        super(data);
    }

    public LabelInfo getLabelInfoLeft() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_left"), LabelInfo.class);
    }

    public LabelInfo getLabelInfoRight() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_right"), LabelInfo.class);
    }
}
