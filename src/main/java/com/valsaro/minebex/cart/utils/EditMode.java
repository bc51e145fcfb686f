/*
 * Enum of cart edit modes, with parse turning a name string into a mode. Example: parse("EDIT")
 * returns EDIT. parse("edit") returns NORMAL and logs the name, because valueOf matches names
 * exactly, including case.
 */
package com.valsaro.minebex.cart.utils;

import com.valsaro.minebex.utils.LogUtils;

/**
 * 编辑状态
 */
public enum EditMode {
    NORMAL, // 正常购物车
    EDIT,
    EDIT_ALL,
    ;

    public static EditMode parse(String str) {
        EditMode status = EditMode.NORMAL;
        try {
            // When valueOf throws IllegalArgumentException, status keeps its NORMAL default.
            status = Enum.valueOf(EditMode.class, str);
        } catch (IllegalArgumentException e) {
            LogUtils.d("EditMode", "wrong edit mode name: " + str);
        }
        return status;
    }
}
