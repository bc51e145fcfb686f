package com.valsaro.minebex.hbhotplugui.cell;

/**
 * A line between two items with blank space on its sides.
 */
public class ItemDividerLineWithBlankCell extends ItemCell {
}
