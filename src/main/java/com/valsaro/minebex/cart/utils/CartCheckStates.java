package com.valsaro.minebex.cart.utils;

/**
 * CheckedState holds a mutable checked flag. Placeholder has no fields.
 */
public class CartCheckStates {

    public static class CheckedState {

        public boolean checked;

        public CheckedState(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Placeholder {}

    /** Posted when the cart's product list has changed. */
    public static class ListChangedEvent {}
}
