package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * The gap between two cart bundles; its look comes wholly from its layout.
 */
public class BeidianBundleDividerLineCell extends ItemCell {
}
