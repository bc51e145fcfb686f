/*
 * Exposes the fields of one product row of an order detail screen, reading each value on demand
 * through the field helpers inherited from ItemCell. Plain getters return a string, int, array or
 * object by key. The richer getters convert nested JSON into models with Gson or
 * JsonUtils.fromJson3 and return null when the source value is null. Nothing is cached, so every
 * call reads and, where relevant, parses again. The inner classes InsuranceTip, TipText and
 * TipAction form the nested shape that getInsuranceTips deserializes.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.pay.model.CardImg;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderProductItemCell extends ItemCell<Object> {
    public OrderProductItemCell(JsonObject jo) {
        super(jo);
    }

    //显示图片
    public String getLeftAreaImg() {
        // Each plain getter reads one key through the inherited ItemCell helpers, and what a
        // missing key returns is decided there.
        return getStringValueFromFields("left_area_img");
    }
    //图片角标
    public String getLeftAreaIcon() {
        return getStringValueFromFields("left_area_icon");
    }
    //图片角标文字
    public String getLeftAreaText() {
        return getStringValueFromFields("left_area_text");
    }
    //标题上的图标
    public JsonArray getRightAreaIcon() {
        return getJsonArrayFromFields("right_area_icon");
    }
    //标题
    public String getRightAreaTitle() {
        return getStringValueFromFields("right_area_title");
    }
    //副标题
    public String getRightAreaMiddleText() {
        return getStringValueFromFields("right_area_middle_text");
    }

    public String getRightAreaBottomLeftText() {
        return getStringValueFromFields("right_area_bottom_left_text");
    }

    public String getRightAreaBottomRightText() {
        return getStringValueFromFields("right_area_bottom_right_text");
    }

    /**
     * Both button getters hand back the raw JSON object, and any conversion is left to the caller.
     */
    public JsonObject getButton() {
        return getJsonObjectFromFields("button");
    }

    public JsonObject getLeftButton() {
        return getJsonObjectFromFields("left_button");
    }
    //商品的attach_property_text
    public String getPropertyText() {
        return getStringValueFromFields("product_attach_property_text");
    }
    //是否显示商品属性图标
    public int getPropertyIconDisplay() {
        // Returned as an int flag; the values that switch the icon on are interpreted by the
        // caller.
        return getIntValueFromFields("display_product_attach_property_icon");
    }
    //真实商品的图片
    public String getTrueProductImage() {
        return getStringValueFromFields("true_product_image");
    }
    //真实商品的标题
    public String getTrueProductTitle() {
        return getStringValueFromFields("true_product_title");
    }
    //真实商品的图标
    public String getTrueProductArrow() {
        return getStringValueFromFields("true_product_arrow_image");
    }
    //省了多少钱
    public String getSaveMoney() {
        return getStringValueFromFields("save_money_text");
    }

    public CardImg getCarImgModle() {
        // The card_img object is fetched twice, once for the null check and once to convert. It is
        // serialized back to a JSON string before Gson reads it as a CardImg.
        if (getJsonObjectFromFields("card_img") != null) {
            return new Gson().fromJson(getJsonObjectFromFields("card_img").toString(), CardImg.class);
        } else {
            return null;
        }
    }
    //真实商品的跳转
    public ClickEvent getTrueClickEvent() {
        // Returns null unless true_product_container exists and holds an object-valued "action".
        // The container itself must be a JSON object, because getAsJsonObject is called on it
        // without a type check.
        if (getFieldElement("true_product_container") != null) {
            JsonObject je = getFieldElement("true_product_container").getAsJsonObject();
            if (je.has("action") && je.get("action").isJsonObject()) {
                // Only the nested action object is passed on, so ClickEventFactory never sees the
                // rest of the container.
                return ClickEventFactory.create(je.getAsJsonObject("action"));
            } else
                return null;
        } else
            return null;
    }

    //显示标签tags
    public ArrayList<PdtLabelsModel> getPromotionTags() {
        // Returns null when promotion_tags is absent or its "tags" array is missing or empty.
        // Entries that are not objects are skipped, so an array holding only primitives yields an
        // empty list rather than null.
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        if (promotionTags != null) {
            JsonArray ja = promotionTags.getAsJsonArray("tags");
            if (ja != null && ja.size() > 0) {
                ArrayList<PdtLabelsModel> tags = new ArrayList<>();
                for (JsonElement je : ja) {
                    if (je.isJsonObject()) {
                        // A fresh Gson instance converts each tag into a PdtLabelsModel.
                        tags.add(new Gson().fromJson(je, PdtLabelsModel.class));
                    }
                }
                return tags;
            }
        }
        return null;
    }

    /**
     * Reads the "size" object inside promotion_tags. Returns null when promotion_tags itself or
     * its "size" object is absent.
     */
    public LabelsModel.SizeModel getPromotionSize() {
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        // A "size" value that is present but not an object also yields null.
        if (promotionTags != null && promotionTags.has("size") && promotionTags.get("size").isJsonObject()) {
            return JsonUtils.fromJson3(promotionTags.get("size").getAsJsonObject(), LabelsModel.SizeModel.class);
        }
        return null;
    }

    /**
     * 保险提示
     */
    public ArrayList<InsuranceTip> getInsuranceTips() {
        JsonArray insuranceTips = getJsonArrayFromFields("insurance_tips");
        if (insuranceTips != null) {
            // Gson reads the whole array in one pass, with a TypeToken carrying the element type.
            // An empty array gives an empty list, not null.
            ArrayList<InsuranceTip> array = new Gson().fromJson(insuranceTips, new TypeToken<ArrayList<InsuranceTip>>() {
            }.getType());
            return array;
        }
        return null;
    }

    //title icons
    public List<IconPromotion> getTitleIcons() {
        JsonArray titleIcons = getJsonArrayFromFields("title_icons");
        if (titleIcons != null) {
            // Follows the same pattern as getInsuranceTips, with IconPromotion as the element
            // type, and returns null only when title_icons is absent.
            ArrayList<IconPromotion> array = new Gson().fromJson(titleIcons, new TypeToken<ArrayList<IconPromotion>>() {
            }.getType());
            return array;
        }
        return null;
    }

    /**
     * One insurance tip entry: a status text, an arrow image and the tip text itself, each mapped
     * from its snake_case key.
     */
    public class InsuranceTip extends MineBexBaseModel {
        @Expose
        @SerializedName("status")
        public TipText status;
        @Expose
        @SerializedName("arrow_image")
        public String arrowImage;
        @Expose
        @SerializedName("insurance_tip")
        public TipText insuranceTip;
    }

    /**
     * The styled text unit shared by the status and tip fields. text_size and color stay raw
     * strings, and action nests a TipAction.
     */
    public class TipText extends MineBexBaseModel {
        @Expose
        @SerializedName("target")
        public String target;
        @Expose
        @SerializedName("text_size")
        public String textSize;
        @Expose
        @SerializedName("color")
        public String color;
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("action")
        public TipAction action;
    }

    /**
     * Holds a type name plus a flat string-to-string parameter map, read from the "action" object
     * as it is.
     */
    public class TipAction extends MineBexBaseModel {
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("parameters")
        public Map<String, String> parameters;
    }
}
