package com.valsaro.minebex.hbcell;

/**
 * An event a cell posts through its delegate; HBCellViewHolder hands it back to the same cell's
 * onEvent.
 */
public class CellEvent {
}
