package com.valsaro.minebex.hbcell.register;

import com.valsaro.minebex.hbcell.HBCell;

/**
 * Makes a fresh cell for each view holder.
 */
public interface HBCellProvider {
    HBCell createCell();
}
