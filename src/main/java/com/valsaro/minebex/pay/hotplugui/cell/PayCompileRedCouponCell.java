package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

/**
 * 组合红包：红包标题、说明、按钮图，划线价与普通文字，右侧选择图标；提示与选择各有点击动作。
 */
public class PayCompileRedCouponCell extends ItemCell<Object> {

    public PayCompileRedCouponCell(JsonObject data) {
        super(data);
    }

    public String getTitleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getBagTitle() {
        return getStringValueFromFields("bag_title");
    }

    public String getBagDesc() {
        return getStringValueFromFields("bag_desc");
    }

    public String getBagImageButtonUrl() {
        return getStringValueFromFields("bag_image_button_url");
    }

    public String getDeleteLineText() {
        return getStringValueFromFields("delete_line_text");
    }

    public String getCommonText() {
        return getStringValueFromFields("common_text");
    }

    public String getRightIconUrl() {
        return getStringValueFromFields("right_icon_url");
    }

    /**
     * Built from the "tip_action" object; null when there is none.
     */
    public ClickEvent getTipClickEvent() {
        JsonObject action = getJsonObjectFromFields("tip_action");
        return action == null ? null : ClickEventFactory.create(action);
    }

    /**
     * Built from the "right_select_action" object; null when there is none.
     */
    public ClickEvent getRightSelectClickEvent() {
        JsonObject action = getJsonObjectFromFields("right_select_action");
        return action == null ? null : ClickEventFactory.create(action);
    }
}
