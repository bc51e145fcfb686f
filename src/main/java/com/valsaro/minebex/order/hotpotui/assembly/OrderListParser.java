/*
 * Turns an order-list model whose groups are JSON arrays into cells in the main list of one
 * CellLists. It puts a BundleDividerLineCell in front of each group. parse() always asks for
 * filtering: the divider is left out when a group's first cell_type is one of four header-like
 * tags. Each group is converted by parseCells, which gives that group's cells their own shared
 * CellList parent.
 */
package com.valsaro.minebex.order.hotpotui.assembly;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;
import com.valsaro.minebex.order.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens every group of the order list into one list of cells, in group order.
 */
public class OrderListParser implements IDataParser<OrderListModel, CellLists> {
    /**
     * This is the colour value handed to every divider cell this parser creates.
     */
    private static final int DIVIDER_COLOR = 0xFFF5F5F5;
    @Override
    public CellLists parse(OrderListModel model) {
        return parseGroups(model, true);
    }

    /**
     * Group elements that are not JSON arrays are skipped entirely, with no divider. When
     * isNeedFilterTopDivider is false, every array group gets a divider before it.
     */
    public CellLists parseGroups(OrderListModel model, boolean isNeedFilterTopDivider) {
        CellLists cellLists = new CellLists();
        if (model != null && model.mGroups != null) {
            JsonArray jsonElements = model.mGroups;
            for (int i = 0; i < jsonElements.size(); i++) {
                JsonElement jsonElement = jsonElements.get(i);
                if (jsonElement.isJsonArray()) {
                    if (isNeedFilterTopDivider) {
                        //添加分割线
                        String firstTag = "";
                        // Reading the tag can throw in three cases: an empty group, where get(0)
                        // is out of range; a first element that is not an object; or a missing
                        // cell_type, where get returns null. Any of these leaves firstTag empty,
                        // which matches no tag, so the divider is still added.
                        try {
                            if (jsonElement.getAsJsonArray() != null && !jsonElement.getAsJsonArray().isJsonNull() && jsonElement.getAsJsonArray().get(0).getAsJsonObject() != null) {
                                firstTag = jsonElement.getAsJsonArray().get(0).getAsJsonObject().get("cell_type").getAsString();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // For example, a group starting with tax_head, pre_sale_item, balance_head
                        // or indicator gets no divider. A group starting with any other tag, or
                        // with no readable tag, gets one.
                        if (!TextUtils.equals(firstTag, "tax_head") && !TextUtils.equals(firstTag, "pre_sale_item")
                                && !TextUtils.equals(firstTag, "balance_head")
                                && !TextUtils.equals(firstTag, "indicator")) {
                            cellLists.getCells().add(new BundleDividerLineCell(DIVIDER_COLOR));
                        }
                    } else {
                        cellLists.getCells().add(new BundleDividerLineCell(DIVIDER_COLOR));
                    }
                    // The element was just checked to be an array, so parseCells does not return
                    // null here.
                    List<ItemCell> itemCells = parseCells(jsonElement.getAsJsonArray());
                    cellLists.getCells().addAll(itemCells);
                }
            }
        }
        return cellLists;
    }



    /**
     * A null array returns null, unlike the empty list returned by the matching helper in
     * CommonModelParser. Non-object elements and cells the factory rejects are dropped.
     */
    private List<ItemCell> parseCells(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<ItemCell> mList = new ArrayList<>();
        // A new CellList is made for each call, so cells share a parent only with the other cells
        // of the same group.
        CellList cellList = new CellList();
        for (JsonElement jsonElement : jsonArray) {
            if (jsonElement.isJsonObject()) {
                ItemCell itemCell = OrderCellFactory.createCell(jsonElement.getAsJsonObject());
                if (itemCell != null) {
                    itemCell.setParent(cellList);
                    cellList.addCell(itemCell);
                    mList.add(itemCell);
                }
            }
        }
        return mList;
    }


}
