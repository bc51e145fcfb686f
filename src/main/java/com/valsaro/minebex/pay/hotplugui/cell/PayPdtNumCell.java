package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.NumPickerCtrlData;

/**
 * 购买数量行：标题与数量选择器（当前值、上限、加减动作）。
 */
public class PayPdtNumCell extends ItemCell<Object> {

    public PayPdtNumCell(JsonObject data) {
        super(data);
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    /**
     * Null when the cell has no picker.
     */
    public NumPickerCtrlData getNumPickerActionData() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("num_picker"), NumPickerCtrlData.class);
    }
}
