/*
 * Maps the type strings in cart cell JSON to enum constants, each with a numeric code and a string
 * desc, and looks them up by desc with UNKNOWN as the fallback.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ICellType;

import java.util.HashMap;
import java.util.Map;

public enum CartCellType implements ICellType {
    UNKNOWN(0, "unknown"),
    CART_TOP(1, "top"),
    CART_TIP(2, "tips"),
    CART_SHOP(3, "shop"),
    CART_PRODUCT(4, "product"),
    CART_PRODUCT_PRE(5, "product_pre"),
    CART_PRODUCT_INVALID(6, "product_invalid"),
    CART_SUMMARY(7, "summary"),
    CART_ACTION(8, "action"),
    CART_FOOTER(9, "footer"),
    CART_COUPON(10, "coupon"),
    CART_OVERSEA_WARNING(11, "oversea_warning"),
    CART_EXPAND(12, "expand"),
    CART_DOUBLE_COMMISSION(13, "double_commission"),
    PAY_LINE(14, "pay_line"),
    CART_DOUBLE_COMMISSION_TIP(15, "pay_double_commission_tips");

    private int code;
    private String desc;

    private static Map<String, CartCellType> mDescCellTypeMap = new HashMap<>();

    static {
        // Filled once at class load from every constant; all descs are distinct, so no entry
        // overwrites another.
        for (CartCellType cellType : values()) {
            mDescCellTypeMap.put(cellType.desc, cellType);
        }
    }

    CartCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Lookup is exact and case-sensitive: "shop" gives CART_SHOP, while "Shop", null or any
     * unlisted string gives UNKNOWN.
     */
    public static CartCellType getCellTypeByDesc(String desc) {
        CartCellType cellType = mDescCellTypeMap.get(desc);
        if (cellType != null) {
            return cellType;
        }
        return UNKNOWN;
    }

    public String getDesc() {
        return this.desc;
    }
}
