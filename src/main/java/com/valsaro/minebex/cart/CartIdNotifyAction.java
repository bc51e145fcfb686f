/*
 * Ignores its string parameter, has the shared edit-state registry run checkAll, and returns null.
 */
package com.valsaro.minebex.cart;

import com.valsaro.minebex.cart.utils.CartEditStateRegistry;
import com.valsaro.minebex.core.AbstractAction;

public class CartIdNotifyAction extends AbstractAction<String> {

    @Override
    public Object action(String param) {
        CartEditStateRegistry.getInstance().checkAll();
        return null;
    }
}
