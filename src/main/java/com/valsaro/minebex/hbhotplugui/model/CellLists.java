/*
 * Holds the three lists of ItemCell that fill a screen: default cells, extra cells and footer
 * cells. Each list starts empty and non-null, and each setter stores the caller's list itself, so
 * later changes to that list show through the matching getter.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来填充界面的cell列表，分为默认列表、额外列表和footer列表。
 */
public class CellLists {
    public List<ItemCell> cells = new ArrayList<>();
    public List<ItemCell> extraCells = new ArrayList<>();
    public List<ItemCell> footerCells = new ArrayList<>();

    public List<ItemCell> getCells() {
        return cells;
    }

    public void setCells(List<ItemCell> cells) {
        this.cells = cells;
    }

    public List<ItemCell> getExtraCells() {
        return extraCells;
    }

    public void setExtraCells(List<ItemCell> extraCells) {
        this.extraCells = extraCells;
    }

    public List<ItemCell> getFooterCells() {
        return footerCells;
    }

    public void setFooterCells(List<ItemCell> footerCells) {
        this.footerCells = footerCells;
    }
}
