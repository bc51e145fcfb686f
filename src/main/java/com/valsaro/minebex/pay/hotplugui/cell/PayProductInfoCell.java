package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页商品行：图片、标题（带标题图标）、规格、价格、数量、促销文案、促销标签，以及可选的退货提示块。
 */
public class PayProductInfoCell extends ItemCell<Object> {

    /**
     * The raw JSON text of "oc_promotion_tags", parsed by the holder; null when absent.
     */
    public String mOcPromotionTags;

    public PayProductInfoCell(JsonObject data) {
        super(data);
        JsonElement tags = getFieldElement("oc_promotion_tags");
        if (tags != null && !tags.isJsonNull()) {
            mOcPromotionTags = tags.toString();
        }
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    /**
     * Null when title_icons is absent.
     */
    public List<IconPromotion> getTitleIcons() {
        JsonArray titleIcons = getJsonArrayFromFields("title_icons");
        if (titleIcons != null) {
            ArrayList<IconPromotion> array = new Gson().fromJson(titleIcons, new TypeToken<ArrayList<IconPromotion>>() {
            }.getType());
            return array;
        }
        return null;
    }

    public String getSKU() {
        return getStringValueFromFields("sku");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getNum() {
        return getStringValueFromFields("num");
    }

    public String getPromotion() {
        return getStringValueFromFields("promotion");
    }

    /**
     * The refund hint block; null when the product has none.
     */
    public JsonObject getRefundHint() {
        return getJsonObjectFromFields("refund_hint");
    }

    public String getRefundText() {
        return getRefundHintString("refund_text");
    }

    public String getRefundLeftIcon() {
        return getRefundHintString("left_icon");
    }

    public String getRefundPresellText() {
        return getRefundHintString("presell_text");
    }

    private String getRefundHintString(String key) {
        JsonObject hint = getRefundHint();
        if (hint != null && hint.get(key) != null && hint.get(key).isJsonPrimitive()) {
            return hint.get(key).getAsString();
        }
        return EMPTY_VALUE;
    }
}
