package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.event.MemberCardSwitchEvent;

/**
 * 使用会员卡的开关行。mAction is the event a tap posts: the switch turned to the other state,
 * with the cell's title.
 */
public class PayMemberUseCardCell extends ItemCell<Object> {

    public MemberCardSwitchEvent mAction;

    public PayMemberUseCardCell(JsonObject data) {
        super(data);
        mAction = new MemberCardSwitchEvent(!getSwitchOn(), getTitle());
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getRightNewLabelText() {
        return getStringValueFromFields("right_new_label_text");
    }

    public boolean getSwitchOn() {
        return getBooleanValueFromFields("switch_on");
    }
}
