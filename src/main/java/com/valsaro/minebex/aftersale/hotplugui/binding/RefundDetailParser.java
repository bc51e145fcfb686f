/*
 * Turns a RefundDetail's component JSON into three cell lists. Entries under bodys go to
 * extraCells with the detail's biz data attached, footer goes to footerCells, and header entries
 * go to cells. RefundCellFactory builds every cell, and entries that are not JSON objects, or
 * whose cell_type the factory does not know, are dropped.
 */
package com.valsaro.minebex.aftersale.hotplugui.binding;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.cell.RefundCellFactory;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;

/**
 * 把 JSON 对象转换成对应 Cell 对象
 */

public class RefundDetailParser implements IDataParser<RefundDetail, CellLists> {
    @Override
    public CellLists parse(RefundDetail data) {
        // Null input gives null. Any other input gives a CellLists, which is empty when
        // mComponentJsonObject is null or lacks all three keys.
        if (data == null) {
            return null;
        }

        CellLists cellLists = new CellLists();

        JsonObject jData = data.mComponentJsonObject;
        if (jData != null) {
            JsonArray bodys = jData.getAsJsonArray("bodys");
            if (bodys != null) {// 把`bodys`里面的全部放入extraCells中，无论有多少个
                for (JsonElement eachBodyElem : bodys) {
                    if (eachBodyElem.isJsonObject()) {
                        // A null cell means the cell_type was not recognised, so the entry is
                        // skipped instead of being added.
                        ItemCell itemCell = RefundCellFactory.create(eachBodyElem.getAsJsonObject());
                        if (itemCell != null) {
                            itemCell.setBizData(data.mBizData);
                            cellLists.extraCells.add(itemCell);
                        }
                    }
                }
            }

            // 解析 footer 结点
            JsonObject jFooter = jData.getAsJsonObject("footer");
            // Only a single footer object is read, and unlike the bodys cells it gets no biz data.
            if (jFooter != null) {
                ItemCell itemCell = RefundCellFactory.create(jFooter);
                if (itemCell != null) {
                    cellLists.footerCells.add(itemCell);
                }
            }

            // Every object entry of "header" the factory can build goes into cells in array order. Unlike bodys, no biz
            // data is attached here.
            JsonArray headers = jData.getAsJsonArray("header");
            if (headers != null) {// 把`headers`里面的全部放入cells中，无论有多少个
                for (JsonElement eachHeaderElem : headers) {
                    if (eachHeaderElem.isJsonObject()) {
                        ItemCell itemCell = RefundCellFactory.create(eachHeaderElem.getAsJsonObject());
                        if (itemCell != null) {
                            cellLists.cells.add(itemCell);
                        }
                    }
                }
            }
        }

        return cellLists;
    }
}
