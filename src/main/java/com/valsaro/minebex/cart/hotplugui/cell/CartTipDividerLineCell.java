package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * The line the composer puts between two adjacent cart tips; hidden while mIsCollapsed.
 */
public class CartTipDividerLineCell extends ItemCell {
    public boolean mIsCollapsed;
}
