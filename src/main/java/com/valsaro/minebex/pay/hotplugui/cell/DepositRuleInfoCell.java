package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/**
 * 定金预售规则：左侧说明与提示图标，右侧的规则（点击图标时在弹窗中列出），以及“同意规则”勾选框。
 */
public class DepositRuleInfoCell extends ItemCell<Object> {

    public static class LeftLabelInfo extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("color")
        public int mColor;
        @SerializedName("icon")
        public String mIcon;
    }

    public static class RightLabelInfo extends MineBexBaseModel {
        @SerializedName("rule")
        public LabelInfo mRule;

        /**
         * The rule sheet: a title and its items.
         */
        public static class LabelInfo extends MineBexBaseModel {
            @SerializedName("title")
            public String title;
            @SerializedName("items")
            public List<RuleItem> items;

            public static class RuleItem extends MineBexBaseModel {
                @SerializedName("title")
                public String title;
                @SerializedName("content")
                public String content;
            }
        }
    }

    /**
     * Whether the buyer has ticked the rule box; posted on each change and kept by the pay page,
     * whose pay button calls run() while it is not agreed.
     */
    public static class RuleState implements Runnable {
        public final boolean agreed;

        public RuleState(boolean agreed) {
            this.agreed = agreed;
        }

        @Override
        public void run() {
            if (!agreed) {
                ToastUtils.show("请先阅读并同意定金规则");
            }
        }
    }

    public DepositRuleInfoCell(JsonObject data) {
        super(data);
    }

    public LeftLabelInfo getLabelInfoLeft() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_left"), LeftLabelInfo.class);
    }

    public RightLabelInfo getLabelInfoRight() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("label_info_right"), RightLabelInfo.class);
    }
}
