package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 购买协议：标题（点击打开协议）与“同意”勾选框。
 */
public class PayUserAgreementCell extends ItemCell<Object> {

    /**
     * Whether the buyer has ticked the agreement box; posted on each change and kept by the pay
     * page, whose pay button calls run() while it is not agreed.
     */
    public static class AgreementState implements Runnable {
        public final boolean agreed;

        public AgreementState(boolean agreed) {
            this.agreed = agreed;
        }

        @Override
        public void run() {
            if (!agreed) {
                ToastUtils.show("请同意并接受购买协议哦~");
            }
        }
    }

    public PayUserAgreementCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
