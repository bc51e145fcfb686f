package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;

import java.util.ArrayList;

/**
 * Order list "publish a post" row: icon, text and its colour, the action of a tap on the text, and
 * the promotion labels shown beside it.
 */
public class OrderPostPublishCell extends ItemCell<Object> {

    public OrderPostPublishCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getIcon() {
        return getStringValueFromFields("icon");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public JsonObject getBtnAction() {
        return getJsonObjectFromFields("btn_action");
    }

    /**
     * The "tags" array of promotion_tags; null when either is missing or the array is empty.
     */
    public ArrayList<PdtLabelsModel> getPromotionTags() {
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        if (promotionTags != null && promotionTags.get("tags") != null && promotionTags.get("tags").isJsonArray()) {
            JsonArray array = promotionTags.getAsJsonArray("tags");
            if (array.size() > 0) {
                ArrayList<PdtLabelsModel> tags = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement element : array) {
                    if (element.isJsonObject()) {
                        tags.add(gson.fromJson(element, PdtLabelsModel.class));
                    }
                }
                return tags;
            }
        }
        return null;
    }

    /**
     * The "size" object of promotion_tags; null when either is missing.
     */
    public LabelsModel.SizeModel getPromotionSize() {
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        if (promotionTags != null && promotionTags.get("size") != null && promotionTags.get("size").isJsonObject()) {
            return new Gson().fromJson(promotionTags.get("size"), LabelsModel.SizeModel.class);
        }
        return null;
    }
}
