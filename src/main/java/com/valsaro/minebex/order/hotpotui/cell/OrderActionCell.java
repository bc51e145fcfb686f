package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.PostTextData;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list action row: the buttons of the order, the left title, or in its place the post text.
 */
public class OrderActionCell extends ItemCell<Object> {

    public OrderActionCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    /**
     * The "btn_list" array as buttons; null when the array is missing, and non-object entries are
     * skipped.
     */
    public List<OrderButtonData> getBtnList() {
        JsonArray array = getJsonArrayFromFields("btn_list");
        if (array == null) {
            return null;
        }
        List<OrderButtonData> buttons = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                buttons.add(gson.fromJson(element, OrderButtonData.class));
            }
        }
        return buttons;
    }

    /**
     * The "post_info" object; null when it is missing, and then the left title is shown instead.
     */
    public PostTextData getPostInfo() {
        JsonObject postInfo = getJsonObjectFromFields("post_info");
        return postInfo == null ? null : new Gson().fromJson(postInfo, PostTextData.class);
    }
}
