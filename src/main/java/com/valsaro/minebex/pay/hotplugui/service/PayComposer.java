package com.valsaro.minebex.pay.hotplugui.service;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.composer.DefaultComposer;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay list is shown as the server orders it (its cards and spacing come as cells, radius
 * types and pay_line cells); the side list keeps only the top tips shown over the list.
 */
public class PayComposer extends DefaultComposer {

    public List<ItemCell> composeSide(List<ItemCell> sideCells) {
        List<ItemCell> tips = new ArrayList<>();
        for (ItemCell cell : sideCells) {
            if (cell instanceof PayTopTipCell) {
                tips.add(cell);
            }
        }
        return tips;
    }
}
