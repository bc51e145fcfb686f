/*
 * Acts as an IComposer step that hands the cell list back unchanged, so no divider cells are
 * added. The private helper builds a new list instead. It puts a bundle divider before each header
 * cell except the first one. It puts a blank-padded item divider before each product, summary,
 * ask-all and ID-card cell.
 */
package com.valsaro.minebex.order.hotpotui.assembly;

import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接返回cell列表，不插入分割线
 */
public class CellDividerComposer implements IComposer {
    @Override
    public List<ItemCell> compose(List<ItemCell> items) {
        // This returns the same list instance, not a copy, so later changes to the result also
        // change the caller's list.
        return items;
    }

    /**
     * 在非首个Header及商品、汇总等cell前添加Divider
     */
    private List<ItemCell> insertDividers(List<ItemCell> list) {
        // A null list stays null. The copy is presized to the input count, but every divider added
        // makes it grow past that.
        if (list == null) return null;
        List<ItemCell> mList = new ArrayList<>(list.size());
        // For example, [header, product, header, summary] becomes [header, blank divider, product,
        // bundle divider, header, blank divider, summary].
        for (int i = 0; i < list.size(); i++) {
            // The i != 0 test keeps the result from starting with a divider when the first cell is
            // a header.
            if (list.get(i) instanceof OrderHeaderCell && i != 0) {
                mList.add(new BundleDividerLineCell());
                mList.add(list.get(i));
            } else if (list.get(i) instanceof OrderProductCell) {
                mList.add(new ItemDividerLineWithBlankCell());
                mList.add(list.get(i));
            } else if (list.get(i) instanceof OrderSummaryCell) {
                mList.add(new ItemDividerLineWithBlankCell());
                mList.add(list.get(i));
            } else if (list.get(i) instanceof OrderAskAllCell) {
                mList.add(new ItemDividerLineWithBlankCell());
                mList.add(list.get(i));
            } else if (list.get(i) instanceof OrderCheckIDCardCell) {
                mList.add(new ItemDividerLineWithBlankCell());
                mList.add(list.get(i));
            } else if (i + 1 < list.size() && list.get(i) instanceof OrderProductCell && list.get(i + 1) instanceof OrderShopCell) {
                mList.add(list.get(i));
                mList.add(new ItemDividerLineCell());
            } else {
                mList.add(list.get(i));
            }
        }
        return mList;
    }
}
