/*
 * Contract for objects whose current EditMode can be set and read back.
 */
package com.valsaro.minebex.cart.utils;

public interface Editable {
    void setEditMode(EditMode editMode);

    EditMode getEditMode();
}
