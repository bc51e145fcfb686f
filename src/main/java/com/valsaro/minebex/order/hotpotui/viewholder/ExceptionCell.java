package com.valsaro.minebex.order.hotpotui.viewholder;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Stands for a row whose own view failed to build or bind; it carries no fields and is shown by
 * OrderExceptionHolder's static view.
 */
public class ExceptionCell extends ItemCell<Object> {

    public ExceptionCell() {
        super();
    }
}
