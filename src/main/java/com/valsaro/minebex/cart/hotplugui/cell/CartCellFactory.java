/*
 * Turns one JSON cell description into the matching cart list cell object. The string under
 * "cell_type" is mapped to a CartCellType constant, and a switch picks the cell class whose
 * constructor then reads the rest of the same JsonObject. Two of the types,
 * CART_DOUBLE_COMMISSION_TIP and PAY_LINE, reuse cells from the pay package.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;

public class CartCellFactory {
    public static ItemCell createCell(JsonObject cellInfo) {
        // A null description yields null, the same result as an unmatched type, so callers must
        // handle null either way.
        if(cellInfo == null){
            return null;
        }
        // Gson's get returns null for an absent key, so a description without "cell_type" fails
        // here with an exception instead of reaching the default branch.
        String type = cellInfo.get("cell_type").getAsString();
        CartCellType cellType = CartCellType.getCellTypeByDesc(type);
        // Switching on a null enum throws NullPointerException, so only a lookup that yields a
        // constant reaches a case; a constant with no case falls to default and gives null.
        switch (cellType) {
            case CART_TOP:
                return new CartTopCell(cellInfo);
            case CART_TIP:
                return new CartTipCell(cellInfo);
            case CART_SHOP:
                return new CartShopCell(cellInfo);
            case CART_PRODUCT:
                return new CartProductCell(cellInfo);
            case CART_PRODUCT_PRE:
                return new CartProductPreCell(cellInfo);
            case CART_PRODUCT_INVALID:
                return new CartProductInvalidCell(cellInfo);
            case CART_COUPON:
                return new CartCouponCell(cellInfo);
            case CART_SUMMARY:
                return new CartSummaryCell(cellInfo);
            case CART_OVERSEA_WARNING:
                return new CartOverseaWarningCell(cellInfo);
            case CART_ACTION:
                return new CartActionCell(cellInfo);
            case CART_FOOTER:
                return new CartFooterCell(cellInfo);
            case CART_EXPAND:
                return new CartTipExpandCell(cellInfo);
            case CART_DOUBLE_COMMISSION:
                return new CartDoubleCommissionCell(cellInfo);
            case CART_DOUBLE_COMMISSION_TIP:
                return new PayDoubleCardUsageCell(cellInfo);
            case PAY_LINE:
                return new PayLineCell(cellInfo);
            default:
                return null;
        }
    }
}
