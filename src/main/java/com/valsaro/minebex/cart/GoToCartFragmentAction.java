package com.valsaro.minebex.cart;

import com.valsaro.minebex.cart.activity.CartFragment;
import com.valsaro.minebex.core.AbstractAction;

/**
 * The home screen's cart tab: answers with the class of the cart fragment.
 */
public class GoToCartFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return CartFragment.class;
    }
}
