/*
 * Takes the flat list of cart cells and returns a new list with divider cells inserted, chosen by
 * each cell's type and, in several cases, by the type of the cell that follows. compose only
 * delegates to addDividers, and filterTipCells separately drops tip-related cells. The input order
 * is kept. A tip divider is also appended to the tip cell's parent CellList, so the composer
 * changes that shared group as well as building its output.
 */
package com.valsaro.minebex.cart.hotplugui.assembly;

import com.valsaro.minebex.cart.hotplugui.cell.BeidianBundleDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;

import java.util.ArrayList;
import java.util.List;

public class CartCellComposer implements IComposer{
    @Override
    public List<ItemCell> compose(List<ItemCell> oriCells) {
        List<ItemCell> dividerCells = addDividers(oriCells);

        return dividerCells;
    }

    /**
     * Branches are tried in order and the first match wins. Example: shop A, product, shop B
     * becomes shop A, blank divider, product, bundle divider, shop B, blank divider. A null list
     * gives null.
     */
    public List<ItemCell> addDividers(List<ItemCell> oricells) {
        if (oricells == null) {
            return null;
        }

        List<ItemCell> list = new ArrayList<>(oricells.size());
        for (int i = 0; i < oricells.size(); ++i) {
            if (oricells.get(i) instanceof CartShopCell) {
                // A shop at index 0 gets no bundle divider above it; each later shop is separated
                // from the block before it by one.
                if (i != 0) {
                    list.add(new BeidianBundleDividerLineCell());
                }

                list.add(oricells.get(i));
                list.add(new ItemDividerLineWithBlankCell());
            } else if (oricells.get(i) instanceof CartProductCell) {
                list.add(oricells.get(i));
            } else if (oricells.get(i) instanceof CartCouponCell) {
                list.add(oricells.get(i));
                list.add(new ItemDividerLineWithBlankCell());
            } else if (oricells.get(i) instanceof CartActionCell) {
                list.add(new ItemDividerLineWithBlankCell());
                list.add(oricells.get(i));
            } else if (i < oricells.size() - 1
                    && oricells.get(i) instanceof CartTipCell
                    && oricells.get(i + 1) instanceof CartTipCell) {
                // The i < size - 1 guard keeps get(i + 1) in range; a tip that is last, or is
                // followed by a non-tip cell, falls through to the plain add at the end.
                list.add(oricells.get(i));
                CartTipDividerLineCell dividerCell = new CartTipDividerLineCell();
                // The new divider is also added to the tip's parent CellList, so the group built
                // by the parser holds it too; this requires the tip cell to have a parent.
                oricells.get(i).getParent().addCell(dividerCell);
                list.add(dividerCell);
            } else if (i < oricells.size() - 1
                    && (oricells.get(i) instanceof CartSummaryCell || oricells.get(i) instanceof CartOverseaWarningCell)
                    && oricells.get(i + 1) instanceof CartProductBaseCell) {
                // A summary or oversea warning followed by any CartProductBaseCell, such as a
                // product or an invalid product, gets a bundle divider after it.
                list.add(oricells.get(i));
                list.add(new BeidianBundleDividerLineCell());
            } else if (i < oricells.size() - 1
                    && oricells.get(i) instanceof CartProductPreCell
                    && oricells.get(i + 1) instanceof CartProductInvalidCell) {
                // A pre cell followed by an invalid cell is split by a bundle divider, while two
                // pre cells in a row, or two invalid cells in a row, get a blank divider instead.
                list.add(oricells.get(i));
                list.add(new BeidianBundleDividerLineCell());
            } else if (i < oricells.size() - 1
                    && oricells.get(i) instanceof CartProductPreCell
                    && oricells.get(i + 1) instanceof CartProductPreCell) {
                list.add(oricells.get(i));
                list.add(new ItemDividerLineWithBlankCell());
            } else if (i < oricells.size() - 1
                    && oricells.get(i) instanceof CartProductInvalidCell
                    && oricells.get(i + 1) instanceof CartProductInvalidCell) {
                list.add(oricells.get(i));
                list.add(new ItemDividerLineWithBlankCell());
            } else {
                list.add(oricells.get(i));
            }
        }

        return list;
    }

    /**
     * Removes tip, tip-expand and double-commission cells, keeping the others in their original
     * order. Null in gives null out.
     */
    public List<ItemCell> filterTipCells(List<ItemCell> cells) {
        if (cells == null) {
            return null;
        }
        List<ItemCell> list = new ArrayList<>(cells.size());
        for (int i = 0; i < cells.size(); ++i) {
            if (!(cells.get(i) instanceof CartTipCell || cells.get(i) instanceof CartTipExpandCell || cells.get(i) instanceof CartDoubleCommissionCell)) {
                list.add(cells.get(i));
            }
        }

        return list;
    }
}
