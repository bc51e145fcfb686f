/*
 * Identity composer: compose hands back the same list object it receives, with no copy, reordering
 * or filtering.
 */
package com.valsaro.minebex.hbhotplugui.service.composer;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;

import java.util.List;

public class DefaultComposer implements IComposer {
    @Override
    public List<ItemCell> compose(List<ItemCell> originCells) {
        return originCells;
    }
}
