package com.valsaro.beishop.home.detail.state;

/**
 * Posted when the user picks another delivery address in the product page's address list.
 */
public class AddressChangedEvent {
    public int addressId;

    public AddressChangedEvent(int addressId) {
        this.addressId = addressId;
    }
}
