package com.valsaro.minebex.hbhotplugui.cell;

/**
 * A thin line between two items of one bundle; shown by ItemDividerHolder.
 */
public class ItemDividerLineCell extends ItemCell {
}
