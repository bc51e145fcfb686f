package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of type tabs on the balance order list; tapping a tab asks for its sub_source.
 */
public class OrderTypeTabCell extends ItemCell<Object> {

    public OrderTypeTabCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Never null: a missing "tab_titles" array gives an empty list; non-object entries are skipped.
     */
    public List<OrderTypeTab> getTabTitles() {
        List<OrderTypeTab> tabs = new ArrayList<>();
        JsonArray array = getJsonArrayFromFields("tab_titles");
        if (array != null) {
            Gson gson = new Gson();
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    tabs.add(gson.fromJson(element, OrderTypeTab.class));
                }
            }
        }
        return tabs;
    }

    public static class OrderTypeTab extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("checked")
        public boolean mChecked;

        @SerializedName("sub_source")
        public String mSubSource;
    }
}
