/*
 * Acts as a composer step that removes every OrderSellerInfoCell from a cell list when hiding is
 * switched on. Otherwise it returns a plain copy of the list.
 */
package com.valsaro.minebex.order.hotpotui.assembly;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤店铺相关消息
 */
public class SellerInfoFilterComposer implements IComposer {
    /**
     * Defaults to false, so nothing is removed until setHideSellerInfo(true) is called.
     */
    private boolean hideSellerInfo;

    @Override
    public List<ItemCell> compose(List<ItemCell> items) {
        return filterSellerInfo(items);
    }

    /**
     * Returns this so the setter can be chained where an IComposer is expected.
     */
    public IComposer setHideSellerInfo(boolean hideSellerInfo) {
        this.hideSellerInfo = hideSellerInfo;
        return this;
    }


    //移除OrderSellerInfoCell
    private List<ItemCell> filterSellerInfo(List<ItemCell> list) {
        // A null list stays null. Otherwise a new list is always returned, never the input itself.
        if (list == null) return null;
        List<ItemCell> mList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof OrderSellerInfoCell && hideSellerInfo) {
                continue;
            }
            mList.add(list.get(i));
        }
        return mList;
    }

}
