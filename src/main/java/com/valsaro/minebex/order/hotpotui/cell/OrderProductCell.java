package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Order list product row: image and its corner tag, title with its icons, sku, count or group
 * count, price, after-sale state, the commission texts and the banner over the image.
 */
public class OrderProductCell extends ItemCell<Object> {

    public OrderProductCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getProductImageUrl() {
        return getStringValueFromFields("product_image_url");
    }

    public String getProductImageTagUrl() {
        return getStringValueFromFields("product_image_tag_url");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * The "title_icons" array as JSON text, for the holder to parse into icons; null when missing.
     */
    public String getTitleIcons() {
        JsonArray icons = getJsonArrayFromFields("title_icons");
        return icons == null ? null : icons.toString();
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getRefund() {
        return getStringValueFromFields("refund");
    }

    public String getSku() {
        return getStringValueFromFields("sku");
    }

    public String getNum() {
        return getStringValueFromFields("num");
    }

    public String getGroupNumText() {
        return getStringValueFromFields("group_num_text");
    }

    /**
     * Null, not empty, when the field is missing, so the holder can hide the description.
     */
    public String getBeidianRightDesc() {
        JsonElement element = getFieldElement("beidian_right_desc");
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    public String getCmsDoubleIcon() {
        return getStringValueFromFields("cms_double_icon");
    }

    public String getCmsRuleIcon() {
        return getStringValueFromFields("cms_rule_icon");
    }

    public String getCmsRuleTitle() {
        return getStringValueFromFields("cms_rule_title");
    }

    public String getCmsRuleDesc() {
        return getStringValueFromFields("cms_rule_desc");
    }

    /**
     * The "icon_banner" object; null when it is missing.
     */
    public IconBanner getIconBanner() {
        JsonObject banner = getJsonObjectFromFields("icon_banner");
        return banner == null ? null : new Gson().fromJson(banner, IconBanner.class);
    }

    public static class IconBanner extends MineBexBaseModel {
        @SerializedName("text")
        public String text;

        @SerializedName("text_color")
        public String textColor;

        @SerializedName("bg_color")
        public String bgColor;
    }
}
