package com.valsaro.minebex.aftersale.hotplugui.binding;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.IComposer;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes the after-sale detail list. The page's spacing comes as cells of its own (blank, line
 * and separator cells), so the composer keeps the server's order and only leaves out empty slots.
 */
public class RefundComposer implements IComposer {

    /**
     * A null list gives null; otherwise a new list without null entries, the input is not changed.
     */
    @Override
    public List<ItemCell> compose(List<ItemCell> originCells) {
        if (originCells == null) {
            return null;
        }
        List<ItemCell> cells = new ArrayList<>(originCells.size());
        for (ItemCell cell : originCells) {
            if (cell != null) {
                cells.add(cell);
            }
        }
        return cells;
    }
}
