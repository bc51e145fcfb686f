package com.valsaro.minebex.hbhotplugui.global;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory2;

import java.util.Map;

/**
 * The process-wide map from each ItemCell class to the factory of its holder.
 */
public interface GlobalTypePool {
    void register(Class<? extends ItemCell> itemClass, IVHFactory2 factory);

    Map<Class<? extends ItemCell>, IVHFactory2> getFactories();
}
