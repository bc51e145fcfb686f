package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 定金预售：通知付尾款的手机号。左侧是标签，右侧是（可编辑的）手机号。
 */
public class DepositReminderTelCell extends ItemCell<Object> {

    public static class LabelInfo extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("color")
        public int color;
    }

    public DepositReminderTelCell(JsonObject data) {
        super(data);
    }

    public LabelInfo getLabelInfoLeft() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_left"), LabelInfo.class);
    }

    /**
     * The phone number the reminder goes to; null when the server sends none.
     */
    public LabelInfo getLabelInfoRight() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_right"), LabelInfo.class);
    }
}
