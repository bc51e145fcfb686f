package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 左侧标题，右侧上下两行说明；每段文字带整型色值（0 表示用默认色）。
 */
public class PayTitleTopBottomDescCell extends ItemCell<Object> {

    public static class CommonTextModel extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("text_color")
        public int mTextColor;
    }

    public PayTitleTopBottomDescCell(JsonObject data) {
        super(data);
    }

    public CommonTextModel getTitleModel() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("title"), CommonTextModel.class);
    }

    public CommonTextModel getRightTopTextModel() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("right_top_text"), CommonTextModel.class);
    }

    public CommonTextModel getRightBottomModel() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("right_bottom_text"), CommonTextModel.class);
    }
}
