/*
 * Turns a CartModel into CellLists: each JSON-array group becomes cart cells appended to the extra
 * cells, the footer object becomes a footer cell, and each header object becomes a cell in the
 * main cells list. A null model yields an empty CellLists.
 */
package com.valsaro.minebex.cart.hotplugui.assembly;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.hotplugui.cell.CartCellFactory;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellLists;
import com.valsaro.minebex.hbhotplugui.service.IDataParser;

import java.util.ArrayList;
import java.util.List;

public class CartDataParser implements IDataParser<CartModel, CellLists> {
    @Override
    public CellLists parse(CartModel cartModel) {
        CellLists result = new CellLists();
        if (cartModel == null) {
            return result;
        }
        // Expects mGroups to be non-null for any non-null model; group elements that are not
        // arrays are skipped.
        for (JsonElement shopItem : cartModel.mGroups) {
            if (shopItem.isJsonArray()) {
                JsonArray shopArray = shopItem.getAsJsonArray();
                result.getExtraCells().addAll(parseCells(shopArray));
            }
        }
        // 解析添加底部栏
        if (cartModel.mFooter != null) {
            ItemCell footerCell = CartCellFactory.createCell(cartModel.mFooter);
            result.footerCells.add(footerCell);
        }
        // 解析添加顶部提示
        if (cartModel.mHeaders != null) {
            for (JsonElement head : cartModel.mHeaders) {
                // Each header must be a JSON object, since Gson's getAsJsonObject throws on any
                // other element type.
                JsonObject headObj = head.getAsJsonObject();
                if (headObj != null) {
                    ItemCell cell = CartCellFactory.createCell(headObj);
                    if (cell != null) {
                        result.cells.add(cell);
                    }
                }
            }
        }

        return result;
    }

    private List<ItemCell> parseCells(JsonArray cellArray) {
        if (cellArray == null) {
            return null;
        }
        List<ItemCell> result = new ArrayList<>();
        // One CellList per group: every created cell is linked to it as parent, which
        // CartCellComposer later uses to add tip dividers to the same group.
        CellList cellList = new CellList();
        for (JsonElement element : cellArray) {
            // Non-object elements, and elements the factory turns into null, are skipped without
            // error.
            if (element.isJsonObject()) {
                ItemCell cartCell = CartCellFactory.createCell(element.getAsJsonObject());
                if (cartCell != null) {
                    cartCell.setParent(cellList);
                    cellList.addCell(cartCell);
                    result.add(cartCell);
                }
            }
        }
        return result;
    }
}
