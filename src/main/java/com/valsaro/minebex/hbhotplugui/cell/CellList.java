/*
 * Collects ItemCell entries in insertion order; getCells returns the live list, so changes made
 * through it affect this container.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import java.util.ArrayList;
import java.util.List;

public class CellList {

    private List<ItemCell> cells;

    public CellList() {
        cells = new ArrayList<>();
    }

    public void addCell(ItemCell cell) {
        cells.add(cell);
    }

    public List<ItemCell> getCells() {
        return cells;
    }
}
