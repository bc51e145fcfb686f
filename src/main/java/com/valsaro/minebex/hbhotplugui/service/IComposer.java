package com.valsaro.minebex.hbhotplugui.service;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.List;

/**
 * Rearranges parsed cells (adds dividers, drops or merges cells) into the list that is shown.
 */
public interface IComposer {
    List<ItemCell> compose(List<ItemCell> originCells);
}
