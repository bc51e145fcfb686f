package com.valsaro.minebex.event;

/**
 * Posted when the shop owner hides or shows the shop's orders; order lists take it as their new
 * hide mode.
 */
public class ShopHideEvent extends HideModeEvent {

    public ShopHideEvent(int shopHidden) {
        super(shopHidden);
    }
}
