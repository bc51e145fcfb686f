package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 买家留言：提示语与标识本条留言所属（店铺/商品）的 item tag。用户输入的留言保存在 cell 上，
 * 页面刷新后用 item tag 找回。
 */
public class PayProductMessageCell extends ItemCell<Object> {

    private String mMessage;

    public PayProductMessageCell(JsonObject data) {
        super(data);
    }

    public String getHint() {
        return getStringValueFromFields("hint");
    }

    public String getItemTag() {
        return getStringValueFromFields("item_tag");
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
