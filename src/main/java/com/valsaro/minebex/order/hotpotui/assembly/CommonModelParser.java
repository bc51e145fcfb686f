/*
 * Turns the JSON array held in a CommonModel into order cells via OrderCellFactory. It adds them
 * all to the extra-cells list of a new CellLists and leaves that object's main cell list empty.
 */
package com.valsaro.minebex.order.hotpotui.assembly;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;

import java.util.ArrayList;
import java.util.List;

public class CommonModelParser implements IDataParser<CommonModel, CellLists> {
    @Override
    public CellLists parse(CommonModel model) {
        // A null model yields an empty CellLists, never null.
        CellLists cellLists = new CellLists();
        if (model != null) {
            JsonArray jsonElements = model.mGroups;
                // parseCells returns an empty list rather than null for a missing array, so this
                // addAll cannot fail on null.
                List<ItemCell> itemCells = parseCells(jsonElements);
                cellLists.getExtraCells().addAll(itemCells);
        }
        return cellLists;
    }
    /**
     * Only JSON object elements are passed to the factory. Other elements, and objects for which
     * the factory returns null, are dropped. Every kept cell shares one CellList as its parent, in
     * input order.
     */
    private List<ItemCell> parseCells(JsonArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        List<ItemCell> mList = new ArrayList<>();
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
