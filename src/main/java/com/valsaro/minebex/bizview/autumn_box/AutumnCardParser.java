/*
 * Picks the card template for one data object. The cards of a box are tried in JSON order, and the
 * first card whose "select" entries all equal the data's same-named values wins. The data is then
 * wrapped in a "type_autumn" BizModel. Its template name is "identifier-cardKey", matching the
 * keys that AutumnBoxUtils.registerTemplates caches.
 */
package com.valsaro.minebex.bizview.autumn_box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.AutumnItemModel;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;
import java.util.Set;

/**
 * Card 卡片 查找
 */
public final class AutumnCardParser {

    /**
     * 查找匹配的卡片
     *
     * @param cardData 卡片数据
     * @param box      盒子，包含 identifier 与 cards，每张卡片以 select 给出匹配条件
     * @return 匹配到的卡片模型，没有则为 null
     */
    public static BizModel findMatchingCard(JsonObject cardData, JsonObject box) {
        // Precondition: box must contain a "cards" object, as findBox and getAllBoxes guarantee,
        // because a missing one makes this line fail.
        JsonObject cardsMap = box.getAsJsonObject("cards");
        Set<Map.Entry<String, JsonElement>> cards = cardsMap.entrySet();
        // 卡片拟合
        for (Map.Entry<String, JsonElement> entry : cards) {
            String key = entry.getKey();
            JsonElement elt = entry.getValue();
            if (!(elt instanceof JsonObject)) {
                continue;
            }
            JsonObject cardRequirement = (JsonObject) elt;
            if (!cardRequirement.has("select")) {
                continue;
            }
            if (!(cardRequirement.get("select") instanceof JsonObject)) {
                continue;
            }
            JsonObject selectCondition = cardRequirement.getAsJsonObject("select");
            // 循环匹配
            boolean satisfied = true;
            Set<Map.Entry<String, JsonElement>> conditions = selectCondition.entrySet();
            // Uses JsonElement value equality, so types must agree: a select value of 1 does not
            // match "1" in the data. A key missing from cardData yields null and fails the test.
            // An empty select matches any data, so the first such card catches everything that
            // reaches it.
            for (Map.Entry<String, JsonElement> e : conditions) {
                String k = e.getKey();
                if (!e.getValue().equals(cardData.get(k))) {
                    satisfied = false;
                    break;
                }
            }
            // 匹配到卡片
            if (satisfied) {
                // Written on the outer data object before any narrowing below, so the
                // "autumn_card" marker is not in a nested object chosen as render data.
                cardData.addProperty("autumn_card", key);
                BizModel bizModel = new BizModel();
                bizModel.type = "type_autumn";
                bizModel.autumnModel = new AutumnItemModel();
                // 设置 autumn 需要的cardData
                bizModel.autumnModel.data = cardData;
                // When "type" names a sibling object, that object becomes the render data:
                // {"type":"goods","goods":{...}} renders the "goods" object.
                if (cardData.has("type")) {
                    String t = cardData.get("type").getAsString();
                    if (t != null && cardData.has(t) && cardData.get(t) instanceof JsonObject) {
                        bizModel.autumnModel.data = cardData.getAsJsonObject(t);
                    }
                }
                // 设置 template name
                bizModel.autumnModel.mAdTemplateName = box.get("identifier").getAsString() + "-" + key;
                // 设置 item id
                bizModel.autumnModel.mAdId = bizModel.autumnModel.mAdTemplateName.hashCode();
                return bizModel;
            }
        }
        return null;
    }

}
