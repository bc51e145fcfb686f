package com.valsaro.minebex.pay.hotplugui.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;
import com.valsaro.minebex.pay.hotplugui.cell.PayCellFactory;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a pay page into cells: the groups become the list (extraCells), each array sharing one
 * CellList parent; the headers become the tip cells (cells). A null model gives empty lists.
 */
public class PayDataParser implements IDataParser<PayListModel, CellLists> {
    @Override
    public CellLists parse(PayListModel model) {
        CellLists result = new CellLists();
        if (model == null) {
            return result;
        }
        if (model.mGroups != null) {
            for (JsonElement group : model.mGroups) {
                if (group.isJsonArray()) {
                    result.getExtraCells().addAll(parseCells(group.getAsJsonArray()));
                } else if (group.isJsonObject()) {
                    JsonArray single = new JsonArray();
                    single.add(group);
                    result.getExtraCells().addAll(parseCells(single));
                }
            }
        }
        if (model.mHeaders != null) {
            result.getCells().addAll(parseCells(model.mHeaders));
        }
        return result;
    }

    /**
     * Non-object elements and cells of unknown type are dropped; the parent is set before the
     * cell joins the CellList.
     */
    private List<ItemCell> parseCells(JsonArray cellArray) {
        List<ItemCell> result = new ArrayList<>();
        CellList cellList = new CellList();
        for (JsonElement element : cellArray) {
            if (element.isJsonObject()) {
                ItemCell cell = PayCellFactory.createCell(element.getAsJsonObject());
                if (cell != null) {
                    cell.setParent(cellList);
                    cellList.addCell(cell);
                    result.add(cell);
                }
            }
        }
        return result;
    }
}
